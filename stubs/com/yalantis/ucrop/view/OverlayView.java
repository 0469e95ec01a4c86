/*
 * Stand-in for uCrop's view.OverlayView, because uCrop (com.github.yalantis:ucrop) is not served
 * from the registries this build reaches. A platform View over the crop image: it places the crop
 * rectangle at the target aspect ratio, centred in its padded bounds, dims what lies outside,
 * draws the frame and a 3x3 grid, and tells its OverlayViewChangeListener where the rectangle
 * lies.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.yalantis.ucrop.callback.OverlayViewChangeListener;

/**
 * The crop rectangle is worked out in setupCropBounds. onLayout calls it when the size changes,
 * and setTargetAspectRatio calls it once the view has a width. onDraw works only from that
 * rectangle and draws nothing while it is empty.
 */
public class OverlayView extends View {
    public static final int FREESTYLE_CROP_MODE_DISABLE = 0;
    public static final int FREESTYLE_CROP_MODE_ENABLE = 1;

    private final RectF cropViewRect = new RectF();
    private final Path path = new Path();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float targetAspectRatio;
    private int freestyleCropMode = FREESTYLE_CROP_MODE_DISABLE;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private int dimmedColor = Color.argb(0x8c, 0, 0, 0);
    private OverlayViewChangeListener callback;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(Math.max(1, density));
        framePaint.setColor(Color.WHITE);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(Math.max(1, density / 2));
        gridPaint.setColor(Color.argb(0x80, 255, 255, 255));
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener callback) {
        this.callback = callback;
    }

    public RectF getCropViewRect() {
        return cropViewRect;
    }

    /**
     * The mode is only stored, and this view handles no touches, so the rectangle can never be
     * dragged or resized. uCrop's overlay lets the user resize it in freestyle mode.
     */
    public void setFreestyleCropMode(int mode) {
        freestyleCropMode = mode;
        postInvalidate();
    }

    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
        postInvalidate();
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
        postInvalidate();
    }

    /** Sets the ratio of width to height and places the crop rectangle anew. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        if (getWidth() > 0) {
            setupCropBounds();
            postInvalidate();
        }
    }

    /** The largest rectangle of the target ratio that fits the padded bounds, centred. */
    public void setupCropBounds() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : width / height;
        float cropWidth = width;
        float cropHeight = width / ratio;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * ratio;
        }
        float x = left + (width - cropWidth) / 2f;
        float y = top + (height - cropHeight) / 2f;
        cropViewRect.set(x, y, x + cropWidth, y + cropHeight);
        if (callback != null) {
            callback.onCropRectUpdated(cropViewRect);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            setupCropBounds();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropViewRect.isEmpty()) {
            return;
        }
        canvas.save();
        path.reset();
        path.addRect(cropViewRect, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawColor(dimmedColor);
        canvas.restore();
        if (showCropGrid) {
            for (int i = 1; i < 3; i++) {
                float x = cropViewRect.left + cropViewRect.width() * i / 3f;
                float y = cropViewRect.top + cropViewRect.height() * i / 3f;
                canvas.drawLine(x, cropViewRect.top, x, cropViewRect.bottom, gridPaint);
                canvas.drawLine(cropViewRect.left, y, cropViewRect.right, y, gridPaint);
            }
        }
        if (showCropFrame) {
            canvas.drawRect(cropViewRect, framePaint);
        }
    }
}
