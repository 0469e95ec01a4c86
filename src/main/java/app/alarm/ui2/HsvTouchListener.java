/*
 * Turns touches into HSV values written straight into the picker's hsv array, which both modes
 * share. It then moves the picker's marker and repaints the new-color swatch from the whole array.
 * Only down, up and move events are handled and consumed; any other action returns false.
 */
package app.alarm.ui2;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the HSV color picker dialog: mode 0 drives the hue bar,
 * any other mode drives the saturation/brightness panel.
 */
public final class HsvTouchListener implements View.OnTouchListener {
    public final int mode;
    public final ColorPickerDialog picker;

    public HsvTouchListener(ColorPickerDialog picker, int mode) {
        this.mode = mode;
        this.picker = picker;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.mode) {
            case 0: {
                float[] hsv2 = this.picker.hsv;
                View hueView = this.picker.hueView;
                float y = event.getY();
                // Action codes 0, 1 and 2 are MotionEvent's ACTION_DOWN, ACTION_UP and
                // ACTION_MOVE.
                if (event.getAction() == 2 || event.getAction() == 0 || event.getAction() == 1) {
                    if (y < 0.0f) {
                        y = 0.0f;
                    }
                    if (y > hueView.getMeasuredHeight()) {
                        // Clamped just below the height so the hue formula stays above 0 at the
                        // bottom edge.
                        y = hueView.getMeasuredHeight() - 0.001f;
                    }
                    // The top maps to 360 and the bottom toward 0. With a 360 px bar, y 90 gives
                    // hue 270 and y 0 gives 360, which is folded to 0 below.
                    float hue = 360.0f - (y * (360.0f / hueView.getMeasuredHeight()));
                    if (hue == 360.0f) {
                        hue = 0.0f;
                    }
                    hsv2[0] = hue;
                    // The saturation/brightness panel is given the new hue as well.
                    this.picker.satBriView.setHue(hue);
                    this.picker.updateHuePosition();
                    this.picker.newColorView.setBackgroundColor(Color.HSVToColor(hsv2));
                    return true;
                }
                return false;
            }
            default: {
                float[] hsv = this.picker.hsv;
                View satBriView = this.picker.satBriView;
                if (event.getAction() == 2 || event.getAction() == 0 || event.getAction() == 1) {
                    float x = event.getX();
                    float y2 = event.getY();
                    if (x < 0.0f) {
                        x = 0.0f;
                    }
                    if (x > satBriView.getMeasuredWidth()) {
                        x = satBriView.getMeasuredWidth();
                    }
                    if (y2 < 0.0f) {
                        y2 = 0.0f;
                    }
                    if (y2 > satBriView.getMeasuredHeight()) {
                        y2 = satBriView.getMeasuredHeight();
                    }
                    // Saturation grows left to right and brightness falls top to bottom. A 200 by
                    // 100 panel touched at x 50, y 25 gives saturation 0.25 and brightness 0.75.
                    hsv[1] = (1.0f / satBriView.getMeasuredWidth()) * x;
                    hsv[2] = 1.0f - ((1.0f / satBriView.getMeasuredHeight()) * y2);
                    this.picker.updateSatBriPosition();
                    this.picker.newColorView.setBackgroundColor(Color.HSVToColor(hsv));
                    return true;
                }
                return false;
            }
        }
    }
}
