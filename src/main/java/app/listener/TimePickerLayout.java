/*
 * Hosts a clock face container and an optional current-time button in a FrameLayout, and shrinks
 * the clock when there is not enough width. onMeasure fixes the clock at 320 dp wide, derives a
 * scale no larger than 1 and reports the scaled size. onLayout then lays the clock out at full
 * size, centres it horizontally and scales it about its top-left corner, and places the button
 * below the display-and-toggle area near the right edge. The time lives in one ClockTimeModel
 * shared with a ClockController, and the controller is rebuilt with the clock view whenever the
 * configuration changes.
 */
package app.listener;

import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import jp.cytanex.SmartAlarm.R;

import theme.ClockThemeContext;

public final class TimePickerLayout extends FrameLayout {
    public ClockFaceContainer clockView;
    public ClockController controller;
    public int clockHeight;
    public int clockWidth;
    public float scale = 1.0f;
    public View currentTimeButton;
    public final ClockTimeModel model;

    public TimePickerLayout(ClockThemeContext context, int hour, int minute, boolean is24Hour) {
        super(context);
        // The last argument is 1 for 24-hour display and 0 otherwise.
        this.model = new ClockTimeModel(hour, minute, 10, is24Hour ? 1 : 0);
        setupClockView();
    }

    public final void setupClockView() {
        ClockFaceContainer clockFaceContainer = new ClockFaceContainer(getContext());
        this.clockView = clockFaceContainer;
        // Index 0 keeps the clock below any button added later; it matches the parent's width,
        // wraps its height and sits at the top.
        addView(clockFaceContainer, 0, new FrameLayout.LayoutParams(-1, -2, 48));
        this.controller = new ClockController(this.clockView, this.model);
        // Keeps scrolling parents from taking drags meant for the clock hand.
        this.clockView.findViewById(R.id.material_clock_hand).setOnTouchListener(new DisallowInterceptTouchListener());
    }

    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final void setTime(int hour, int minute) {
        ClockTimeModel clockTimeModel = this.model;
        // The hour is taken in 24-hour form, so 0 to 11 gives period 0 and 12 or more gives period
        // 1. Minutes wrap mod 60, so 75 is stored as 15.
        clockTimeModel.period = hour < 12 ? 0 : 1;
        clockTimeModel.hour = hour;
        clockTimeModel.minute = minute % 60;
        ClockController clockController = this.controller;
        ClockTimeModel time = clockController.model;
        // Rotations are in degrees: 30 per hour wrapping at 360, and 6 per minute. A display hour
        // of 3 and minute 20 give 90 and 120.
        clockController.hourRotation = (time.getDisplayHour() * 30) % 360;
        clockController.minuteRotation = time.minute * 6;
        // Reapplies the model's current selection, passing false, and refreshes, so the face shows
        // the new time.
        clockController.setSelection(time.selection, false);
        clockController.refresh();
    }

    public int getHour() {
        // Modulo 24 keeps the result in 0 to 23 even if the stored hour is 24 or more.
        return this.model.hour % 24;
    }

    public int getMinute() {
        return this.model.minute;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The old container is thrown away and a new one built for the new configuration, with a
        // new controller; the model is kept, so the time survives.
        removeView(this.clockView);
        setupClockView();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centring offset: in a 400 px wide layout with a 320 px clock at scale 1, the left edge
        // is 40; a negative result is clamped to 0.
        int round = Math.round((getWidth() - (this.clockWidth * this.scale)) / 2.0f);
        int max = Math.max(0, round);
        ClockFaceContainer clockFaceContainer = this.clockView;
        int width0 = this.clockWidth;
        clockFaceContainer.layout(max, 0, width0 + max, this.clockHeight);
        // With the pivot at the top-left, scaling shrinks toward the computed left edge and top 0
        // instead of the clock's centre.
        this.clockView.setPivotX(0.0f);
        this.clockView.setPivotY(0.0f);
        this.clockView.setScaleX(this.scale);
        this.clockView.setScaleY(this.scale);
        View view = this.currentTimeButton;
        if (view != null) {
            // The button's top is the scaled bottom of the display-and-toggle view plus 4 dp, and
            // its right edge sits 8 dp inside the layout's width.
            int round2 = Math.round(this.clockView.findViewById(R.id.material_clock_display_and_toggle).getBottom() * this.scale) + dpToPx(4);
            int width = getWidth() - dpToPx(8);
            View view2 = this.currentTimeButton;
            view2.layout(width - view2.getMeasuredWidth(), round2, width, this.currentTimeButton.getMeasuredHeight() + round2);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.clockWidth = Math.round(320.0f * getResources().getDisplayMetrics().density);
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int availableWidth = this.clockWidth;
        // An UNSPECIFIED width (mode 0) leaves the full clock width, so the scale stays 1;
        // otherwise, for example, 240 px available for a 320 px clock gives a scale of 0.75.
        if (mode != 0) {
            availableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        }
        this.scale = Math.min(1.0f, (float) availableWidth / this.clockWidth);
        // Here the clock is measured at exactly its unscaled width, with height left open; the
        // scale only changes how it is drawn.
        this.clockView.measure(View.MeasureSpec.makeMeasureSpec(this.clockWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
        this.clockHeight = this.clockView.getMeasuredHeight();
        View view = this.currentTimeButton;
        if (view != null) {
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(View.resolveSize(Math.round(this.clockWidth * this.scale), widthMeasureSpec), View.resolveSize(Math.round(this.clockHeight * this.scale), heightMeasureSpec));
    }

    public void setCurrentTimeButton(View view) {
        View view2 = this.currentTimeButton;
        if (view2 != null) {
            removeView(view2);
        }
        this.currentTimeButton = view;
        // Any earlier button is removed first, so at most one is attached, and each new one is 42
        // dp square.
        addView(view, new FrameLayout.LayoutParams(dpToPx(42), dpToPx(42)));
    }
}
