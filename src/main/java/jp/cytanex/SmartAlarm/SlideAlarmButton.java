/*
 * Every touch only moves knobOffset, which onDraw turns into the filled part and the knob
 * position, kept between 0 and maxOffset. A release near the end, or a click, goes through
 * complete(). complete() sets done, so the action runs at most once and later touches are refused.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

/**
 * The alarm screen's slide-to-stop control: a rounded track showing the hint, with a knob in the
 * accent colour that the user drags to the far end. Releasing it there runs the action once;
 * releasing it earlier lets the knob return. The filled part behind the knob uses the slider
 * colour of the alarm's theme. A click (for example from accessibility) also runs the action.
 */
public final class SlideAlarmButton extends View {
    public final Object owner;
    public final int kind;
    /**
     * Picks the colour of the filled part through AlarmSupport.getSliderProgressColor.
     */
    public final String themeIndex;
    public final String title;
    public final String hint;
    public final int accentColor;
    public final Runnable action;
    public final boolean hapticFeedback;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Left edge of the knob in pixels, from 0 to maxOffset(); the fill runs from 0 to knobOffset +
     * height.
     */
    private float knobOffset;
    /**
     * Finger x minus knobOffset at touch-down, so the knob keeps the grabbed point under the
     * finger while dragging.
     */
    private float touchStartX;
    private boolean dragging;
    private boolean done;

    public SlideAlarmButton(Context context, Object owner, int kind, String themeIndex, String title, String hint,
                            int accentColor, Runnable action, boolean hapticFeedback) {
        super(context);
        this.owner = owner;
        this.kind = kind;
        this.themeIndex = themeIndex;
        this.title = title;
        this.hint = hint;
        this.accentColor = accentColor;
        this.action = action;
        this.hapticFeedback = hapticFeedback;
        // The track is the accent colour at alpha 40 of 255, a faint version of the knob.
        trackPaint.setColor(Color.argb(40, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor)));
        fillPaint.setColor(AlarmSupport.getSliderProgressColor(themeIndex));
        knobPaint.setColor(accentColor);
        textPaint.setColor(accentColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 16 scaled pixels, so the hint follows the user's font size.
        textPaint.setTextSize(16.0F * context.getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
        setFocusable(true);
        setContentDescription(title + ", " + hint);
    }

    /**
     * The knob is a circle as wide as the view is tall, so it can travel width minus height: a 600
     * by 100 view gives 500. A view narrower than it is tall gives 0.
     */
    private float maxOffset() {
        return Math.max(0.0F, getWidth() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2.0F;
        rect.set(0.0F, 0.0F, getWidth(), height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (knobOffset > 0.0F) {
            rect.set(0.0F, 0.0F, knobOffset + height, height);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
        // ascent is negative, so subtracting the mean of descent and ascent from the centre line
        // puts the glyphs' middle at half the height.
        float textY = radius - (textPaint.descent() + textPaint.ascent()) / 2.0F;
        // The hint is shifted right of the centre by a quarter of the height, away from the knob
        // at rest.
        canvas.drawText(hint, getWidth() / 2.0F + radius / 2.0F, textY, textPaint);
        // The knob is inset by 8% of the height: a 100-pixel view gives a knob radius of 50 - 8 =
        // 42.
        float inset = height * 0.08F;
        canvas.drawCircle(knobOffset + radius, radius, radius - inset, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (done || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag only starts on the knob itself, anywhere up to knobOffset + height; a
                // touch further right returns false.
                if (event.getX() > knobOffset + getHeight()) {
                    return false;
                }
                dragging = true;
                touchStartX = event.getX() - knobOffset;
                // This keeps a scrolling parent from taking over the sideways drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    knobOffset = Math.max(0.0F, Math.min(maxOffset(), event.getX() - touchStartX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                // A release at 90% of the travel or more counts: with 500 pixels of travel, 450
                // snaps to 500 and completes. maxOffset() > 0 keeps a view with no travel from
                // counting 0 >= 0 as done. CANCEL always sends the knob back.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && knobOffset >= maxOffset() * 0.9F && maxOffset() > 0.0F) {
                    knobOffset = maxOffset();
                    invalidate();
                    complete();
                } else {
                    knobOffset = 0.0F;
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // A click that arrives during a drag is ignored; otherwise it runs the action directly.
        if (!dragging) {
            complete();
        }
        return true;
    }

    private void complete() {
        if (done) {
            return;
        }
        done = true;
        if (hapticFeedback) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
        action.run();
    }
}
