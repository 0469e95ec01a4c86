/*
 * Text span that draws a square icon in place of its characters, sized to the larger of iconSize
 * and the rounded-up text size. It is centred on the midpoint of the font's ascent and descent and
 * tinted with the paint color; getSize widens the line metrics to fit the icon.
 */
package jp.cytanex.SmartAlarm;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

final class AlarmTemplateInfoPreference$TemplateIconSpan
extends ReplacementSpan {
    public final int iconSize;
    public final Drawable icon;

    public AlarmTemplateInfoPreference$TemplateIconSpan(Drawable drawable, int n) {
        this.icon = drawable;
        this.iconSize = n;
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int n = (int)Math.ceil(paint.getTextSize());
        // The square's side is the larger of iconSize and the rounded-up text size, so a 48 px
        // icon beside 40 px text stays 48.
        int n2 = Math.max(this.iconSize, n);
        if (fm != null) {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Top offset that centres the square on the ascent/descent midpoint; ascent -28,
            // descent 7 and side 48 give floor(-69 / 2) = -35.
            int n3 = (int)Math.floor((float)(fontMetricsInt.ascent + fontMetricsInt.descent - n2) / 2.0f);
            // Following that example, ascent becomes min(-28, -35) = -35 and descent becomes
            // max(7, -35 + 48) = 13, so the line grows and the icon is not clipped.
            fm.ascent = Math.min(fontMetricsInt.ascent, n3);
            fm.descent = Math.max(fontMetricsInt.descent, n3 + n2);
            fm.top = Math.min(fontMetricsInt.top, fm.ascent);
            fm.bottom = Math.max(fontMetricsInt.bottom, fm.descent);
            fm.leading = fontMetricsInt.leading;
        }
        return n2;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int n = (int)Math.ceil(paint.getTextSize());
        int n2 = Math.max(this.iconSize, n);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // This is the same centring offset as in getSize, left unfloored and added to the baseline
        // y.
        float f = (float)y + (float)(fontMetricsInt.ascent + fontMetricsInt.descent - n2) / 2.0f;
        Drawable drawable = this.icon;
        drawable.setBounds(0, 0, n2, n2);
        // Tinting changes the drawable itself, so the icon follows the current text color.
        drawable.setTint(paint.getColor());
        // Saving and restoring the canvas keeps the translate from shifting anything drawn after
        // the span.
        int n3 = canvas.save();
        canvas.translate(x, f);
        drawable.draw(canvas);
        canvas.restoreToCount(n3);
    }
}
