/*
 * Drawable that fills its bounds with a bitmap scaled to cover them, trimming the overflow equally
 * from both sides, and then lays a flat overlay colour on top. The overlay's alpha is held apart
 * from its RGB, so setAlpha fades the bitmap and the tint together. Drawing is skipped when the
 * bounds are empty or the bitmap has been recycled, and the drawable reports itself as
 * translucent.
 */
package app.alarm.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class CenterCropDrawable extends Drawable {
    public final Bitmap bitmap;
    /**
     * Alpha (0 to 255) taken from the overlay colour; overlayPaint holds only the opaque RGB part.
     */
    public final int overlayAlpha;
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect srcRect = new Rect();
    public int alpha = 255;

    public CenterCropDrawable(Bitmap bitmap, int overlayColor) {
        this.bitmap = bitmap;
        overlayAlpha = Color.alpha(overlayColor);
        overlayPaint.setColor(Color.rgb(Color.red(overlayColor), Color.green(overlayColor), Color.blue(overlayColor)));
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (!bounds.isEmpty()) {
            Bitmap bitmap = this.bitmap;
            if (!bitmap.isRecycled()) {
                // Take the centred part of the bitmap that matches the bounds' aspect ratio
                float scale = Math.max((float) bounds.width() / bitmap.getWidth(), (float) bounds.height() / bitmap.getHeight());
                // Example: bounds 200x100 and bitmap 400x400 give scale = max(0.5, 0.25) = 0.5, so
                // the source is 400x200 with left 0 and top 100, which is the middle band. max(1,
                // ...) keeps the source rectangle from being empty.
                int srcWidth = Math.max(1, Math.round((float) bounds.width() / scale));
                int srcHeight = Math.max(1, Math.round((float) bounds.height() / scale));
                int left = Math.max(0, (bitmap.getWidth() - srcWidth) / 2);
                int top = Math.max(0, (bitmap.getHeight() - srcHeight) / 2);
                // Clamping to the bitmap edges keeps rounding from pushing the source rectangle
                // past the bitmap.
                int right = Math.min(bitmap.getWidth(), left + srcWidth);
                int bottom = Math.min(bitmap.getHeight(), top + srcHeight);
                Rect src = srcRect;
                src.set(left, top, right, bottom);
                int alpha = this.alpha;
                Paint paint = bitmapPaint;
                paint.setAlpha(alpha);
                canvas.drawBitmap(bitmap, src, bounds, paint);
                // Tint with the overlay colour, scaled by the drawable's alpha
                int shade = (overlayAlpha * this.alpha) / 255;
                // A zero shade skips the extra rectangle draw.
                if (shade > 0) {
                    Paint overlayPaint = this.overlayPaint;
                    overlayPaint.setAlpha(shade);
                    canvas.drawRect(bounds, overlayPaint);
                }
            }
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        // Clamps to 0 to 255; for example, 300 becomes 255 and -5 becomes 0.
        this.alpha = Math.max(0, Math.min(255, alpha));
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        // The filter applies only to the bitmap, not to the overlay tint.
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
