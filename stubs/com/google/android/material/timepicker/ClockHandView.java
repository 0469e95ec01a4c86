/*
 * Stand-in for material's timepicker ClockHandView (com.google.android.material:material),
 * because Debian's aapt v1 cannot link material's resources, so the real library cannot be used
 * here. Only material's own listeners reach it (app.listener.ClockFacePreDrawListener,
 * ClockHandAnimatorListener, TimePickerAccessibilityDelegate): a platform View that draws a hand
 * from its centre to a selector circle at the hand's rotation, with the members those call
 * (l the selector radius, u the circle radius, c to turn the hand, a touch turns it too).
 */
package com.google.android.material.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ClockHandView extends View {
    /** Material's default style for the hand; no such style is linked here, so none (0). */
    public static int w = 0;

    /** Radius of the selector circle at the hand's end, in pixels. */
    public int l;
    /** Radius of the circle the hand's end runs on, in pixels. */
    public int u;
    /** Rotation of the hand in degrees, 0 pointing up, clockwise. */
    public float rotation;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClockHandView(Context context) {
        this(context, null);
    }

    public ClockHandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        l = (int) (24 * density);
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xFF1E88E5);
    }

    /** Turns the hand to degrees; animate is taken as done, the hand is redrawn at once. */
    public final void c(float degrees, boolean animate) {
        float normalized = degrees % 360f;
        if (normalized < 0) {
            normalized += 360f;
        }
        rotation = normalized;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        double radians = Math.toRadians(rotation - 90f);
        float ex = cx + (float) (u * Math.cos(radians));
        float ey = cy + (float) (u * Math.sin(radians));
        canvas.drawLine(cx, cy, ex, ey, paint);
        canvas.drawCircle(ex, ey, l, paint);
        canvas.drawCircle(cx, cy, paint.getStrokeWidth() * 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            c((float) Math.toDegrees(Math.atan2(dy, dx)) + 90f, false);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
