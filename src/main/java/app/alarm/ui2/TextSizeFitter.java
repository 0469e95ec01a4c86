/*
 * Tests whether a candidate text size lets a hint string and an am/pm string share a fixed width,
 * acting as the LineFitCheck during a size search. The am/pm text is measured at the scaled size,
 * never below minSize, and the hint gets whatever width is left after it and the padding.
 */
package app.alarm.ui2;

import android.text.TextPaint;

public final class TextSizeFitter implements LineFitCheck {
    public final ClockWidgetUpdater layout;
    public final float scale;
    public final float minSize;
    public final TextPaint paint;
    public final int padding;
    public final int maxWidth;
    public final String hint;
    public final int maxLines;

    public TextSizeFitter(ClockWidgetUpdater layout, float scale, float minSize, TextPaint paint, int padding, int maxWidth, String hint, int maxLines) {
        this.layout = layout;
        this.scale = scale;
        this.minSize = minSize;
        this.paint = paint;
        this.padding = padding;
        this.maxWidth = maxWidth;
        this.hint = hint;
        this.maxLines = maxLines;
    }

    @Override
    public final boolean fits(float candidate, int maxSizePx) {
        // Example: candidate 40, scale 0.5 and minSize 24 give max(20, 24) = 24 for the am/pm
        // text.
        float adjustedSize = Math.max(candidate * scale, minSize);
        paint.setTextSize(adjustedSize);
        int ampmWidth = (int) Math.ceil(paint.measureText(layout.ampmText));
        if (ampmWidth + padding >= maxWidth) {
            return false;
        }
        // With maxWidth 300, padding 10 and am/pm measuring 40.2 (rounded up to 41), the hint must
        // fit in 249 pixels at the unscaled candidate size.
        int availableWidth = Math.max(1, maxWidth - ampmWidth - padding);
        if (!ClockWidgetUpdater.textFits(hint, paint, candidate, availableWidth, maxLines, 1)) {
            return false;
        }
        ClockWidgetUpdater layout = this.layout;
        // An empty am/pm string needs no check; otherwise it must fit within its own measured
        // width at the scaled size.
        if (layout.ampmText.isEmpty() || ClockWidgetUpdater.textFits(layout.ampmText, paint, adjustedSize, Math.max(1, ampmWidth), maxLines, 1)) {
            return true;
        }
        return false;
    }
}
