/*
 * Stand-in for uCrop's view.TransformImageView, because uCrop (com.github.yalantis:ucrop) is not
 * served from the registries this build reaches. A platform ImageView drawn through a matrix: it
 * takes the picture that task.BitmapLoadTask decoded (as its BitmapLoadCallback), keeps the
 * picture's input and output Uris, paths and EXIF info, tracks the picture's corners e on screen,
 * and tells its TransformImageListener when the picture is laid out, fails to load, or is scaled
 * or turned.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;

/**
 * The post methods change currentImageMatrix and hand it to setImageMatrix. That method copies
 * whatever matrix it gets and maps initialImageCorners and initialImageCenter into e and centre,
 * so those arrays follow the picture only after onImageLaidOut has filled the initial ones.
 * postScale and postRotate report the new scale or angle to the listener; postTranslate reports
 * nothing.
 */
public class TransformImageView extends ImageView implements BitmapLoadCallback {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    /** The picture's four corners on screen (x, y pairs), as the matrix places them. */
    public final float[] e = new float[8];
    /** The picture's centre on screen. */
    public final float[] centre = new float[2];
    protected final float[] initialImageCorners = new float[8];
    protected final float[] initialImageCenter = new float[2];
    protected final Matrix currentImageMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    protected TransformImageListener transformImageListener;
    protected boolean bitmapDecoded;
    protected boolean bitmapLaidOut;
    private int maxBitmapSize;
    private Uri imageInputUri;
    private Uri imageOutputUri;
    private ExifInfo exifInfo;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setScaleType is not overridden, so a later call can switch away from MATRIX. uCrop's
        // view ignores any type but MATRIX and logs a warning.
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    /** The longest side a loaded picture may have: the screen's diagonal, at most 4096. */
    public int getMaxBitmapSize() {
        // The fixed cap of 4096 stands in for uCrop's limit, which is the smaller of the canvas's
        // and the GL texture's largest sizes.
        if (maxBitmapSize <= 0) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            double diagonal = Math.sqrt(Math.pow(metrics.widthPixels, 2) + Math.pow(metrics.heightPixels, 2));
            maxBitmapSize = Math.max(1, Math.min(4096, (int) diagonal));
        }
        return maxBitmapSize;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ExifInfo exifInfo, Uri imageInputUri, Uri imageOutputUri) {
        this.imageInputUri = imageInputUri;
        this.imageOutputUri = imageOutputUri;
        this.exifInfo = exifInfo;
        bitmapDecoded = true;
        setImageBitmap(bitmap);
    }

    @Override
    public void onFailure(Exception bitmapWorkerException) {
        if (transformImageListener != null) {
            transformImageListener.onLoadFailure(bitmapWorkerException);
        }
    }

    public Uri getImageInputUri() {
        return imageInputUri;
    }

    public Uri getImageOutputUri() {
        return imageOutputUri;
    }

    public String getImageInputPath() {
        return imageInputUri == null ? null : imageInputUri.getPath();
    }

    public String getImageOutputPath() {
        return imageOutputUri == null ? null : imageOutputUri.getPath();
    }

    public ExifInfo getExifInfo() {
        return exifInfo;
    }

    /** The loaded picture, or null before one is loaded. */
    public Bitmap getViewBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmapLaidOut = false;
        if (drawable != null && getWidth() > 0) {
            onImageLaidOut();
        } else {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if ((changed || bitmapDecoded && !bitmapLaidOut) && getDrawable() != null) {
            onImageLaidOut();
        }
    }

    /** The picture has a size on screen now: its corners start at its own bounds. */
    protected void onImageLaidOut() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        RectF bounds = new RectF(0, 0, w, h);
        float[] corners = {bounds.left, bounds.top, bounds.right, bounds.top,
                bounds.right, bounds.bottom, bounds.left, bounds.bottom};
        System.arraycopy(corners, 0, initialImageCorners, 0, 8);
        initialImageCenter[0] = bounds.centerX();
        initialImageCenter[1] = bounds.centerY();
        bitmapLaidOut = true;
        if (transformImageListener != null) {
            transformImageListener.onLoadComplete();
        }
    }

    public float getCurrentScale() {
        currentImageMatrix.getValues(matrixValues);
        return (float) Math.sqrt(Math.pow(matrixValues[Matrix.MSCALE_X], 2)
                + Math.pow(matrixValues[Matrix.MSKEW_Y], 2));
    }

    public float getCurrentAngle() {
        currentImageMatrix.getValues(matrixValues);
        return (float) -(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X])
                * (180 / Math.PI));
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            currentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(currentImageMatrix);
        }
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            currentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(currentImageMatrix);
            if (transformImageListener != null) {
                transformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            currentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(currentImageMatrix);
            if (transformImageListener != null) {
                transformImageListener.onRotate(getCurrentAngle());
            }
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        currentImageMatrix.set(matrix);
        currentImageMatrix.mapPoints(e, initialImageCorners);
        currentImageMatrix.mapPoints(centre, initialImageCenter);
    }
}
