/*
 * Switches a date entry between two pickers while carrying the chosen date across. On each click
 * it reads the picker the shared flag selects, sets that day to local midnight, stores it in one
 * of three AlarmSettings fields depending on the mode, shows it in the label, copies it into the
 * other picker, then flips the flag and swaps the two panels, the label padding and the button
 * text. The flag sits in a one-element array, so every listener built on the same array sees the
 * others' flips.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;

public final class DatePickerToggleListener2 implements View.OnClickListener {
    public final int mode;
    /**
     * One-element array read and flipped on every click; it chooses the source picker before the
     * flip and the visible panel after it.
     */
    public final boolean[] toggled;
    public final DatePicker startPicker;
    public final DatePicker endPicker;
    /**
     * Receives the picked date: dateMillis in mode 0, startDateMillis in mode 1, repeatStartDate
     * otherwise.
     */
    public final AlarmSettings dateHolder;
    public final TextView dateLabel;
    public final LinearLayout panelA;
    public final LinearLayout panelB;
    public final TextView toggleButton;
    public final SetAlarm activity;

    public DatePickerToggleListener2(SetAlarm activity, boolean[] toggled, DatePicker startPicker, DatePicker endPicker, AlarmSettings dateHolder, TextView dateLabel, LinearLayout panelA, LinearLayout panelB, TextView toggleButton, int mode) { this.mode = mode; this.activity = activity; this.toggled = toggled; this.startPicker = startPicker; this.endPicker = endPicker; this.dateHolder = dateHolder; this.dateLabel = dateLabel; this.panelA = panelA; this.panelB = panelB; this.toggleButton = toggleButton; }

    @Override
    public final void onClick(View v) {
        // The three branches differ only in the field written and in how the label formats the
        // date.
        switch (this.mode) {
            case 0:
            {
                // When the flag is true the date is read from startPicker and copied to endPicker,
                // otherwise the reverse.
                boolean showingStart = this.toggled[0];
                DatePicker source = showingStart ? startPicker : endPicker;
                DatePicker other = showingStart ? endPicker : startPicker;
                // Clearing focus first commits a value still being typed into the picker before it
                // is read.
                source.clearFocus();
                Calendar calendar = Calendar.getInstance();
                // Hours, minutes and seconds are set to zero, so a picked day of Y, M, D becomes
                // Y-M-D 00:00:00 local time.
                calendar.set(source.getYear(), source.getMonth(), source.getDayOfMonth(), 0, 0, 0);
                // Field 14 is Calendar.MILLISECOND; zeroing it makes the stored millis fall
                // exactly on midnight.
                calendar.set(14, 0);
                dateLabel.setText(SetAlarm.formatDateOrTomorrow(dateHolder.dateMillis = calendar.getTimeInMillis()));
                // Fields 1, 2 and 5 are year, zero-based month and day of month, matching what
                // updateDate expects.
                other.updateDate(calendar.get(1), calendar.get(2), calendar.get(5));
                this.toggled[0] = !this.toggled[0];
                // After the flip, a true flag shows panelB and hides panelA, and a false flag does
                // the reverse.
                panelA.setVisibility(this.toggled[0] ? View.GONE : View.VISIBLE);
                panelB.setVisibility(this.toggled[0] ? View.VISIBLE : View.GONE);
                // Top padding is 10dp only while the flag is false; bottom padding stays at 4dp.
                dateLabel.setPadding(0, this.toggled[0] ? 0 : UiHelper.dpToPixels(activity, 10), 0, UiHelper.dpToPixels(activity, 4));
                toggleButton.setText(this.toggled[0] ? activity.getString(R.string.date_dial_button) : activity.getString(R.string.calendar_button));
                break;
            }
            case 1:
            {
                boolean showingStart = this.toggled[0];
                DatePicker source = showingStart ? startPicker : endPicker;
                DatePicker other = showingStart ? endPicker : startPicker;
                source.clearFocus();
                Calendar calendar = Calendar.getInstance();
                calendar.set(source.getYear(), source.getMonth(), source.getDayOfMonth(), 0, 0, 0);
                calendar.set(14, 0);
                // Mode 1 prefixes the date with the "from" string and formats it without the
                // tomorrow wording.
                dateLabel.setText(activity.getString(R.string.from, SetAlarm.formatDate(dateHolder.startDateMillis = calendar.getTimeInMillis())));
                other.updateDate(calendar.get(1), calendar.get(2), calendar.get(5));
                this.toggled[0] = !this.toggled[0];
                panelA.setVisibility(this.toggled[0] ? View.GONE : View.VISIBLE);
                panelB.setVisibility(this.toggled[0] ? View.VISIBLE : View.GONE);
                dateLabel.setPadding(0, this.toggled[0] ? 0 : UiHelper.dpToPixels(activity, 10), 0, UiHelper.dpToPixels(activity, 4));
                toggleButton.setText(this.toggled[0] ? activity.getString(R.string.date_dial_button) : activity.getString(R.string.calendar_button));
                break;
            }
            default:
            {
                boolean showingStart = this.toggled[0];
                DatePicker source = showingStart ? startPicker : endPicker;
                DatePicker other = showingStart ? endPicker : startPicker;
                source.clearFocus();
                Calendar calendar = Calendar.getInstance();
                calendar.set(source.getYear(), source.getMonth(), source.getDayOfMonth(), 0, 0, 0);
                calendar.set(14, 0);
                // Default mode also uses the "from" prefix but formats with the today variant.
                dateLabel.setText(activity.getString(R.string.from, SetAlarm.formatDateOrToday(dateHolder.repeatStartDate = calendar.getTimeInMillis())));
                other.updateDate(calendar.get(1), calendar.get(2), calendar.get(5));
                this.toggled[0] = !this.toggled[0];
                panelA.setVisibility(this.toggled[0] ? View.GONE : View.VISIBLE);
                panelB.setVisibility(this.toggled[0] ? View.VISIBLE : View.GONE);
                dateLabel.setPadding(0, this.toggled[0] ? 0 : UiHelper.dpToPixels(activity, 10), 0, UiHelper.dpToPixels(activity, 4));
                toggleButton.setText(this.toggled[0] ? activity.getString(R.string.date_dial_button) : activity.getString(R.string.calendar_button));
                break;
            }
        }
    }
}
