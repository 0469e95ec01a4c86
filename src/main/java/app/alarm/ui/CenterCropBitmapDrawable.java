/*
 * Drawable that fills its bounds with a bitmap using center-crop scaling, then paints a flat
 * overlay color on top. The bitmap is scaled until it covers both dimensions, and the overflow is
 * cut equally from both sides. The overlay's own alpha and the drawable alpha are multiplied, so
 * fading the drawable fades image and overlay together.
 */
package app.alarm.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class CenterCropBitmapDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect srcRect = new Rect();
    private final int overlayAlpha;
    private int alpha = 255;

    public CenterCropBitmapDrawable(Bitmap bitmap, int overlayColor) {
        this.bitmap = bitmap;
        // The overlay alpha is stored apart and colorPaint gets only the RGB, so the final scrim
        // alpha can be computed per draw.
        this.overlayAlpha = Color.alpha(overlayColor);
        colorPaint.setColor(Color.rgb(Color.red(overlayColor), Color.green(overlayColor), Color.blue(overlayColor)));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Nothing is drawn for empty bounds or a recycled bitmap.
        if (bounds.isEmpty() || bitmap.isRecycled()) {
            return;
        }

        // Taking the larger ratio makes the bitmap cover the bounds. Example: bitmap 400x200,
        // bounds 100x100 gives scale max(0.25, 0.5) = 0.5, a 200x200 source, left 100, top 0, so
        // columns 100 to 300 are drawn.
        float scale = Math.max(((float) bounds.width()) / bitmap.getWidth(), ((float) bounds.height()) / bitmap.getHeight());
        // Math.max(1, ...) keeps the source rectangle non-empty when rounding gives 0; the min
        // calls below clamp it to the bitmap edges.
        int sourceWidth = Math.max(1, Math.round(bounds.width() / scale));
        int sourceHeight = Math.max(1, Math.round(bounds.height() / scale));
        int left = Math.max(0, (bitmap.getWidth() - sourceWidth) / 2);
        int top = Math.max(0, (bitmap.getHeight() - sourceHeight) / 2);
        int right = Math.min(bitmap.getWidth(), left + sourceWidth);
        int bottom = Math.min(bitmap.getHeight(), top + sourceHeight);

        srcRect.set(left, top, right, bottom);
        maskPaint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, srcRect, bounds, maskPaint);

        // Example: overlayAlpha 128 with alpha 255 gives 128; with alpha 0 it gives 0 and the
        // rectangle is skipped.
        int scrim = overlayAlpha * alpha / 255;
        if (scrim > 0) {
            colorPaint.setAlpha(scrim);
            canvas.drawRect(bounds, colorPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Values outside 0 to 255 are clamped rather than rejected.
        this.alpha = Math.max(0, Math.min(255, alpha));
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter applies only to the bitmap paint; the overlay color is drawn unfiltered.
        maskPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reports TRANSLUCENT, whatever the bitmap or overlay contain.
        return PixelFormat.TRANSLUCENT;
    }
}
