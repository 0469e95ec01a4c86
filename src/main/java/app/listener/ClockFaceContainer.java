/*
 * The clock dial of the time picker (as material's TimePickerView lays it out): a row with the
 * hour and minute (tap one to edit it) and, in 12-hour format, AM and PM, above a round clock
 * face whose hand the user turns. The controller keeps the row, the face and the time in step.
 */
package app.listener;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.timepicker.ClockFaceView;

import java.text.DateFormatSymbols;

import jp.cytanex.SmartAlarm.R;

public final class ClockFaceContainer extends LinearLayout {
    /**
     * Stays null until a ClockController is built on this view and assigns itself. Before that,
     * the period buttons and dispatchTouchEvent do nothing.
     */
    public ClockController controller;
    public final LinearLayout displayRow;
    public final TextView hourView;
    public final TextView minuteView;
    /**
     * ClockController sets this to GONE when the model's format is 1 (24-hour), so AM and PM only
     * show in 12-hour format.
     */
    public final LinearLayout periodToggle;
    public final TextView amView;
    public final TextView pmView;
    public final ClockFaceView clockFace;

    public ClockFaceContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // This converts dp to pixels. At density 2.0, the 12dp padding becomes 24 px and the 256dp
        // face becomes 512 px.
        float density = context.getResources().getDisplayMetrics().density;

        displayRow = new LinearLayout(context);
        displayRow.setId(R.id.material_clock_display_and_toggle);
        displayRow.setOrientation(HORIZONTAL);
        displayRow.setGravity(Gravity.CENTER);
        // Each chip is tagged under R.id.selection_type with its selection constant: HOUR is 10
        // and MINUTE is 12.
        hourView = createChip(context, ClockTimeModel.HOUR, R.string.material_hour_selection);
        minuteView = createChip(context, ClockTimeModel.MINUTE, R.string.material_minute_selection);
        TextView separator = new TextView(context);
        separator.setText(":");
        separator.setTextSize(44);
        displayRow.addView(hourView);
        displayRow.addView(separator);
        displayRow.addView(minuteView);

        // Index 0 is the locale's AM label and index 1 its PM label. These match the period values
        // 0 and 1 that ClockTimeModel uses.
        String[] amPm = DateFormatSymbols.getInstance().getAmPmStrings();
        periodToggle = new LinearLayout(context);
        periodToggle.setOrientation(VERTICAL);
        periodToggle.setPadding(Math.round(12 * density), 0, 0, 0);
        amView = createPeriodButton(context, amPm[0], 0);
        pmView = createPeriodButton(context, amPm[1], 1);
        periodToggle.addView(amView);
        periodToggle.addView(pmView);
        displayRow.addView(periodToggle);
        // The row is added before the face, so in this vertical layout the face sits below it.
        // dispatchTouchEvent relies on that order.
        addView(displayRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        clockFace = new ClockFaceView(context);
        clockFace.w.setId(R.id.material_clock_hand);
        clockFace.getViewTreeObserver().addOnPreDrawListener(new ClockFacePreDrawListener(clockFace));
        int size = Math.round(256 * density);
        LayoutParams faceParams = new LayoutParams(size, size);
        faceParams.topMargin = Math.round(12 * density);
        addView(clockFace, faceParams);
    }

    private TextView createChip(Context context, int selection, int descriptionRes) {
        TextView chip = new TextView(context);
        chip.setTextSize(44);
        chip.setGravity(Gravity.CENTER);
        chip.setMinWidth(Math.round(72 * context.getResources().getDisplayMetrics().density));
        chip.setTag(R.id.selection_type, selection);
        chip.setContentDescription(context.getString(descriptionRes));
        chip.setOnClickListener(new ClickDispatcher(0, this));
        return chip;
    }

    private TextView createPeriodButton(Context context, String label, int period) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        int padding = Math.round(6 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        // The lambda keeps its own period. In 24-hour format, or when the period is already set,
        // ClockTimeModel.setPeriod changes nothing, and refresh then redraws the AM and PM alpha.
        button.setOnClickListener(v -> {
            if (controller != null) {
                controller.setPeriod(period);
            }
        });
        return button;
    }

    /** Shows which of hour and minute the dial edits. */
    public final void showSelection(int selection) {
        // The chip being edited is bold at full alpha; the other is normal weight at 0.6 alpha.
        hourView.setTypeface(null, selection == ClockTimeModel.HOUR ? Typeface.BOLD : Typeface.NORMAL);
        hourView.setAlpha(selection == ClockTimeModel.HOUR ? 1f : 0.6f);
        minuteView.setTypeface(null, selection == ClockTimeModel.MINUTE ? Typeface.BOLD : Typeface.NORMAL);
        minuteView.setAlpha(selection == ClockTimeModel.MINUTE ? 1f : 0.6f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The children get the event first, and the rotation is read only after that. The handled
        // result is returned unchanged.
        boolean handled = super.dispatchTouchEvent(event);
        // The hand turns itself under the finger; the time follows its rotation.
        ClockController clockController = this.controller;
        // Both values are in this view's coordinates. Touches above the face's top, on the hour,
        // minute and AM/PM row, never change the time.
        if (clockController != null && event.getY() >= clockFace.getTop()) {
            int action = event.getActionMasked();
            // DOWN and MOVE pass fromUser true, which keeps the current selection. UP passes
            // false, which in hour mode moves on to minutes. Other actions, such as CANCEL, are
            // ignored.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                // For example, a rotation of 97 in 24-hour format gives round(97/15) = 6, so the
                // hour is 6 and the rotation snaps to 90. In 12-hour format, round(97/30) = 3.
                clockController.onValueChanged(clockFace.w.rotation, true);
            } else if (action == MotionEvent.ACTION_UP) {
                clockController.onValueChanged(clockFace.w.rotation, false);
            }
        }
        return handled;
    }
}
