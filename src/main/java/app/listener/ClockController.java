/*
 * Keeps the clock dial and its time in step (as material's TimePickerClockPresenter does). The
 * face shows the hours or the five-minute marks, the hand points at the value being edited, and
 * turning the hand sets that value: the hour snaps to whole hours, the minute to whole minutes.
 * Letting go of the hand after choosing the hour goes on to the minute.
 */
package app.listener;

import java.util.Locale;

public final class ClockController implements ValueChangeListener {
    private static final String[] HOURS_12 = {"12", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
    private static final String[] HOURS_24 = {"00", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
            "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    private static final String[] MINUTES = {"00", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};

    public final ClockFaceContainer view;
    public final ClockTimeModel model;
    public float hourRotation;
    public float minuteRotation;

    public ClockController(ClockFaceContainer view, ClockTimeModel model) {
        this.view = view;
        this.model = model;
        view.controller = this;
        view.periodToggle.setVisibility(model.format == 1 ? ClockFaceContainer.GONE : ClockFaceContainer.VISIBLE);
        // The hour and minute chips read as "Select hour/minute" actions with the time shown
        view.hourView.setAccessibilityDelegate(new HourMinuteAccessibilityDelegate(this, view.getContext(), 0));
        view.minuteView.setAccessibilityDelegate(new HourMinuteAccessibilityDelegate(this, view.getContext(), 1));
        hourRotation = model.getDisplayHour() * degreesPerHour() % 360;
        minuteRotation = model.minute * 6;
        setSelection(model.selection, false);
        refresh();
    }

    private int degreesPerHour() {
        return model.format == 1 ? 15 : 30;
    }

    public final void setSelection(int selection, boolean animate) {
        model.selection = selection;
        boolean minutes = selection == ClockTimeModel.MINUTE;
        view.clockFace.setValues(minutes ? MINUTES : model.format == 1 ? HOURS_24 : HOURS_12);
        view.clockFace.w.c(minutes ? minuteRotation : hourRotation, animate);
        view.showSelection(selection);
    }

    public final void refresh() {
        view.hourView.setText(model.format == 1
                ? String.format(Locale.getDefault(), "%02d", model.getDisplayHour())
                : String.valueOf(model.getDisplayHour()));
        view.minuteView.setText(String.format(Locale.getDefault(), "%02d", model.minute));
        view.amView.setAlpha(model.period == 0 ? 1f : 0.5f);
        view.pmView.setAlpha(model.period == 1 ? 1f : 0.5f);
    }

    public final void setPeriod(int period) {
        model.setPeriod(period);
        refresh();
    }

    @Override
    public final void onValueChanged(float rotation, boolean fromUser) {
        if (model.selection == ClockTimeModel.HOUR) {
            int perHour = degreesPerHour();
            int steps = 360 / perHour;
            int value = Math.round(rotation / perHour) % steps;
            model.setDisplayHour(value);
            hourRotation = value * perHour;
            view.clockFace.w.c(hourRotation, false);
            refresh();
            if (!fromUser) {
                setSelection(ClockTimeModel.MINUTE, true);
            }
        } else {
            int value = Math.round(rotation / 6f) % 60;
            model.minute = value;
            minuteRotation = value * 6;
            view.clockFace.w.c(minuteRotation, false);
            refresh();
        }
    }
}
