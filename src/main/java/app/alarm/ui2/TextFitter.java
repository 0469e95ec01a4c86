/*
 * Tests whether a string, followed by a smaller suffix, fits a box with a given width, line count
 * and height. The suffix is drawn at baseSize times sizeScale but never below minTextSize. The
 * text wraps in what is left of maxWidth after the suffix and the extra suffixWidth gap.
 * fitsWithin and measureHeight share one TextPaint and reset its size before each measurement, so
 * one instance should not be used from two threads at once.
 */
package app.alarm.ui2;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import scheduling.AlarmScheduler;

public final class TextFitter
{
    public final String text;
    public final TextPaint paint;
    public final String suffix;
    public final int maxWidth;
    public final float sizeScale;
    public final float minTextSize;
    public final int suffixWidth;
    public final int bottomPadding;

    public TextFitter(String text, int maxWidth, float textScaleX, String suffix,
        float sizeScale, float minTextSize, int suffixWidth, int bottomPadding)
    {
        this.text = text;
        this.maxWidth = maxWidth;
        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        this.paint.setTextScaleX(textScaleX);
        this.suffix = suffix;
        this.sizeScale = sizeScale;
        this.minTextSize = minTextSize;
        this.suffixWidth = suffixWidth;
        this.bottomPadding = bottomPadding;
    }

    public final boolean fitsWithin(int lines, float baseSize, int availableHeight)
    {
        paint.setTextSize(Math.max(baseSize * sizeScale, minTextSize));
        int suffixActualWidth = (int) Math.ceil(paint.measureText(suffix));
        // A suffix that fills the width together with its gap leaves no room for text; for example
        // maxWidth 300, suffixWidth 10 and a 40px suffix leave 250px, while a 290px suffix fails
        // here.
        if (suffixActualWidth + suffixWidth >= maxWidth)
        {
            return false;
        }
        paint.setTextSize(Math.max(baseSize * sizeScale, minTextSize));
        int suffixDrawingWidth = (int) Math.ceil(paint.measureText(suffix));
        int textWidth = Math.max(
            1, maxWidth - suffixWidth - suffixDrawingWidth);
        paint.setTextSize(baseSize);
        StaticLayout layout = buildLayout(text, paint, textWidth);
        // Fails when wrapping needs more lines than allowed or when the measured height exceeds
        // availableHeight.
        if (layout.getLineCount() > lines
            || measureHeight(baseSize, lines) > availableHeight)
        {
            return false;
        }
        paint.setTextSize(baseSize);
        for (int i = 0; i < layout.getLineCount(); ++i)
        {
            // Also fails when a line is wider than the wrap width, which happens with a word too
            // long to break.
            if (layout.getLineWidth(i) > layout.getWidth())
            {
                return false;
            }
        }
        return true;
    }

    public final int measureHeight(float baseSize, int lines)
    {
        paint.setTextSize(Math.max(baseSize * sizeScale, minTextSize));
        int suffixDrawingWidth = (int) Math.ceil(paint.measureText(suffix));
        int textWidth = Math.max(
            1, maxWidth - suffixWidth - suffixDrawingWidth);
        paint.setTextSize(baseSize);
        StaticLayout layout = buildLayout(text, paint, textWidth);
        // lines must be at least 1, because the bottom of line clampedLines - 1 is read; only the
        // first lines lines count, even if the text wraps further.
        int clampedLines = Math.min(lines, layout.getLineCount());
        int textBottom = layout.getLineBottom(clampedLines - 1);
        if (!suffix.isEmpty())
        {
            paint.setTextSize(Math.max(baseSize * sizeScale, minTextSize));
            StaticLayout suffixLayout = buildLayout(suffix, paint, maxWidth);
            // The suffix is laid out on its own across the full width, and the taller of the two
            // sets the height.
            textBottom = Math.max(textBottom, suffixLayout.getHeight());
        }
        return textBottom + bottomPadding;
    }

    public static StaticLayout buildLayout(String content, TextPaint textPaint, int width)
    {
        // From API 23 the layout comes from the builder chain; older releases use the constructor
        // with 1x line spacing, no extra spacing and no font padding.
        if (Build.VERSION.SDK_INT >= 23)
        {
            return AlarmScheduler
                .applyFourth(AlarmScheduler.applyThird(AlarmScheduler
                    .applySecond(AlarmScheduler.applyFirst(AlarmScheduler
                        .createBuilder(content, content.length(), textPaint, width)))))
                .build();
        }
        return new StaticLayout(
            content, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }
}
