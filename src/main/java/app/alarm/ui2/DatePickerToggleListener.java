/*
 * Click handler that switches a dialog between two date pickers. On each click it reads the date
 * from the picker chosen by a shared one-element flag and passes it to the callback as midnight in
 * milliseconds. It then copies that date into the other picker and flips the flag. Finally it sets
 * both layouts' visibility, the label's padding and the label's text from the new flag value.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public final class DatePickerToggleListener implements View.OnClickListener {
    /**
     * Shared toggle: when true the click reads startPicker and copies into endPicker; when false
     * it does the reverse.
     */
    public final boolean[] showingFirst;
    public final DatePicker startPicker;
    public final DatePicker endPicker;
    public final DurationCallback callback;
    public final LinearLayout startLayout;
    public final LinearLayout endLayout;
    public final TextView labelContainer;
    public final Context context;
    public final TextView label;
    public final String startLabel;
    public final String endLabel;

    public DatePickerToggleListener(boolean[] showingFirst, DatePicker startPicker, DatePicker endPicker,
                             DurationCallback callback, LinearLayout startLayout, LinearLayout endLayout,
                             TextView labelContainer, Context context, TextView label,
                             String startLabel, String endLabel) {
        this.showingFirst = showingFirst;
        this.startPicker = startPicker;
        this.endPicker = endPicker;
        this.callback = callback;
        this.startLayout = startLayout;
        this.endLayout = endLayout;
        this.labelContainer = labelContainer;
        this.context = context;
        this.label = label;
        this.startLabel = startLabel;
        this.endLabel = endLabel;
    }

    @Override
    public final void onClick(View view) {
        boolean[] showingFirst = this.showingFirst;
        boolean first = showingFirst[0];
        DatePicker endPicker = this.endPicker;
        DatePicker startPicker = this.startPicker;
        DatePicker picker;
        if (first) {
            picker = startPicker;
        } else {
            picker = endPicker;
        }
        DatePicker otherPicker;
        if (!first) {
            otherPicker = startPicker;
        } else {
            otherPicker = endPicker;
        }
        // Report the visible picker's date and copy it to the other picker before switching
        picker.clearFocus();
        Calendar calendar = Calendar.getInstance();
        // Hour, minute and second are set to 0, and the millisecond field is cleared next, so the
        // value reported is local midnight of the picked day.
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        callback.onDurationSet(calendar.getTimeInMillis());
        // The date is read back from the calendar, so both pickers show the same day after the
        // switch.
        otherPicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        boolean wasFirst = showingFirst[0];
        // Flipped only after the date is reported, so the picker choice above used the value from
        // before this click.
        showingFirst[0] = !wasFirst;
        int startVisibility;
        if (!wasFirst) {
            // 8 is View.GONE and 0 is View.VISIBLE; the two layouts always end up with opposite
            // visibility.
            startVisibility = 8;
        } else {
            startVisibility = 0;
        }
        startLayout.setVisibility(startVisibility);
        int endVisibility;
        if (showingFirst[0]) {
            endVisibility = 0;
        } else {
            endVisibility = 8;
        }
        endLayout.setVisibility(endVisibility);
        boolean nowFirst = showingFirst[0];
        Context context = this.context;
        int topPadding;
        // A true flag gives no top padding and false gives 10dp; the 4dp bottom padding is the
        // same either way.
        if (nowFirst) {
            topPadding = 0;
        } else {
            topPadding = UiHelper.dpToPixels(context, 10);
        }
        int bottomPadding = UiHelper.dpToPixels(context, 4);
        labelContainer.setPadding(0, topPadding, 0, bottomPadding);
        String text;
        if (showingFirst[0]) {
            text = startLabel;
        } else {
            text = endLabel;
        }
        label.setText(text);
    }
}
