/*
 * Stand-in for uCrop's view.GestureCropImageView (with its CropImageView part), because uCrop
 * (com.github.yalantis:ucrop) is not served from the registries this build reaches. Keeps the crop
 * rectangle v, the target aspect ratio and the result size caps E and F; places a loaded picture
 * so that it covers the crop rectangle; lets the user drag it and pinch-zoom it (up to the scale
 * multiplier); and setImageToWrapCropBounds moves and scales it back over the rectangle. The
 * caller crops getViewBitmap() by v, the picture's corners e and getCurrentScale(). A and B are
 * the pending wrap and zoom runnables, removed before a crop (none is posted here: the picture is
 * moved at once).
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.callback.CropBoundsChangeListener;

public class GestureCropImageView extends TransformImageView {
    public static final float SOURCE_IMAGE_ASPECT_RATIO = 0f;
    public static final float DEFAULT_MAX_SCALE_MULTIPLIER = 10f;

    /** The crop rectangle in this view's coordinates. */
    public final RectF v = new RectF();
    /** Pending wrap-crop-bounds runnable (uCrop's mWrapCropBoundsRunnable). */
    public Runnable A;
    /** Pending zoom runnable (uCrop's mZoomImageToPositionRunnable). */
    public Runnable B;
    /** Largest result width and height. */
    public int E;
    public int F;
    private float targetAspectRatio = SOURCE_IMAGE_ASPECT_RATIO;
    private float maxScaleMultiplier = DEFAULT_MAX_SCALE_MULTIPLIER;
    private float minScale = 1f;
    private float maxScale = DEFAULT_MAX_SCALE_MULTIPLIER;
    private boolean scaleEnabled = true;
    private boolean rotateEnabled = true;
    private boolean gestureEnabled = true;
    private CropBoundsChangeListener cropBoundsChangeListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        cropBoundsChangeListener = listener;
    }

    /** Sets the crop ratio (0: the picture's own) and tells the overlay. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            this.targetAspectRatio = targetAspectRatio;
            return;
        }
        if (targetAspectRatio == SOURCE_IMAGE_ASPECT_RATIO) {
            this.targetAspectRatio = drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
        } else {
            this.targetAspectRatio = targetAspectRatio;
        }
        if (cropBoundsChangeListener != null) {
            cropBoundsChangeListener.onCropAspectRatioChanged(this.targetAspectRatio);
        }
    }

    /** Takes the overlay's rectangle as the crop rectangle and covers it with the picture. */
    public void setCropRect(RectF cropRect) {
        if (cropRect.height() > 0) {
            targetAspectRatio = cropRect.width() / cropRect.height();
        }
        v.set(cropRect.left - getPaddingLeft(), cropRect.top - getPaddingTop(),
                cropRect.right - getPaddingRight(), cropRect.bottom - getPaddingBottom());
        if (getDrawable() != null && bitmapLaidOut) {
            calculateImageScaleBounds();
            setImageToWrapCropBounds(false);
        }
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        E = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        F = maxResultImageSizeY;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    @Override
    protected void onImageLaidOut() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        if (targetAspectRatio == SOURCE_IMAGE_ASPECT_RATIO) {
            targetAspectRatio = drawableWidth / drawableHeight;
        }
        super.onImageLaidOut();
        if (v.isEmpty()) {
            // No overlay has placed a rectangle yet: the largest one of the ratio, centred.
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float height = getHeight() - getPaddingTop() - getPaddingBottom();
            float cropHeight = Math.min(height, width / targetAspectRatio);
            float cropWidth = cropHeight * targetAspectRatio;
            float x = (width - cropWidth) / 2f;
            float y = (height - cropHeight) / 2f;
            v.set(x, y, x + cropWidth, y + cropHeight);
        }
        calculateImageScaleBounds();
        // The picture starts scaled to cover the rectangle and centred on it.
        float scale = Math.max(v.width() / drawableWidth, v.height() / drawableHeight);
        currentImageMatrix.reset();
        currentImageMatrix.postScale(scale, scale);
        currentImageMatrix.postTranslate(v.centerX() - drawableWidth * scale / 2f,
                v.centerY() - drawableHeight * scale / 2f);
        setImageMatrix(currentImageMatrix);
        if (cropBoundsChangeListener != null) {
            cropBoundsChangeListener.onCropAspectRatioChanged(targetAspectRatio);
        }
        if (transformImageListener != null) {
            transformImageListener.onScale(getCurrentScale());
            transformImageListener.onRotate(getCurrentAngle());
        }
    }

    private void calculateImageScaleBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null || v.isEmpty()) {
            return;
        }
        minScale = Math.max(v.width() / drawable.getIntrinsicWidth(), v.height() / drawable.getIntrinsicHeight());
        maxScale = minScale * maxScaleMultiplier;
    }

    /** Scales by deltaScale about (px, py), kept between the smallest and largest scale. */
    public void zoom(float deltaScale, float px, float py) {
        float current = getCurrentScale();
        if (current == 0) {
            return;
        }
        float target = Math.max(minScale, Math.min(maxScale, current * deltaScale));
        postScale(target / current, px, py);
    }

    /** The picture's bounds on screen, from its corners. */
    public RectF imageBounds() {
        RectF bounds = new RectF(e[0], e[1], e[0], e[1]);
        for (int i = 2; i < e.length; i += 2) {
            bounds.union(e[i], e[i + 1]);
        }
        return bounds;
    }

    /** Scales the picture up and moves it, if need be, so that it covers the crop rectangle. */
    public void setImageToWrapCropBounds(boolean animate) {
        if (!bitmapLaidOut || v.isEmpty() || getDrawable() == null) {
            return;
        }
        RectF image = imageBounds();
        if (image.width() <= 0 || image.height() <= 0) {
            return;
        }
        float scaleUp = Math.max(v.width() / image.width(), v.height() / image.height());
        if (scaleUp > 1f) {
            postScale(scaleUp, v.centerX(), v.centerY());
            image = imageBounds();
        }
        float dx = 0;
        if (image.left > v.left) {
            dx = v.left - image.left;
        } else if (image.right < v.right) {
            dx = v.right - image.right;
        }
        float dy = 0;
        if (image.top > v.top) {
            dy = v.top - image.top;
        } else if (image.bottom < v.bottom) {
            dy = v.bottom - image.bottom;
        }
        postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestureEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds(true);
        }
        return true;
    }
}
