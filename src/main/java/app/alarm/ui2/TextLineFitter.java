/*
 * Adapts ClockWidgetUpdater.textFits to LineFitCheck using fixed text, paint, width and line
 * limit.
 */
package app.alarm.ui2;

import android.text.TextPaint;

public final class TextLineFitter implements LineFitCheck {
        public final int mode;
        public final String text;
        public final TextPaint paint;
        public final int width;
        public final int maxLines;

        public TextLineFitter(ClockWidgetUpdater renderer, String text, TextPaint paint, int width, int maxLines, int mode) {
            this.mode = mode;
            this.text = text;
            this.paint = paint;
            this.width = width;
            this.maxLines = maxLines;
        }

        @Override
    public final boolean fits(float paintSize, int paddingPx) {
            switch (mode) {
                case  0: return ClockWidgetUpdater.textFits(text, paint, paintSize, width, maxLines, paddingPx);
                default: return ClockWidgetUpdater.textFits(text, paint, paintSize, width, maxLines, 1);
            }
        }
    }
