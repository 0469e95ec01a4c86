/*
 * Stand-in for material's timepicker ClockFaceView (com.google.android.material:material),
 * because Debian's aapt v1 cannot link material's resources, so the real library cannot be used
 * here. Only material's own listeners reach it (app.listener.ClockFacePreDrawListener,
 * TaskRunnable case 0, TimePickerAccessibilityDelegate): a platform FrameLayout holding its
 * ClockHandView w and the value labels A, which i lays out on the circle of radius u.
 */
package com.google.android.material.timepicker;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ClockFaceView extends FrameLayout {
    /** The hand. */
    public final ClockHandView w;
    /** Scratch rectangle for hit tests. */
    public final Rect x = new Rect();
    /** The value labels, clockwise from the top. */
    public final List<TextView> A = new ArrayList<>();
    /** Radius of the label circle, in pixels. */
    public int u;
    /** Gap between the label circle and the edge, in pixels (material's clockHandPadding). */
    public int E;

    public ClockFaceView(Context context) {
        this(context, null);
    }

    public ClockFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        w = new ClockHandView(context);
        addView(w, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        E = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /** Shows these values as labels, clockwise from the top. */
    public void setValues(String[] values) {
        for (TextView label : A) {
            removeView(label);
        }
        A.clear();
        for (String value : values) {
            TextView label = new TextView(getContext());
            label.setText(value);
            label.setGravity(Gravity.CENTER);
            A.add(label);
            addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        i();
    }

    /** Places every label on the circle of radius u around the centre. */
    public final void i() {
        int count = A.size();
        for (int index = 0; index < count; index++) {
            double radians = Math.toRadians(index * 360.0 / count - 90.0);
            TextView label = A.get(index);
            label.setTranslationX((float) (u * Math.cos(radians)));
            label.setTranslationY((float) (u * Math.sin(radians)));
        }
        w.u = u;
        w.invalidate();
    }
}
