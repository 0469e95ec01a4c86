/*
 * Stand-in for uCrop's task.BitmapLoadTask, because uCrop (com.github.yalantis:ucrop) is not
 * served from the registries this build reaches. Decodes the picture at the input Uri (file or
 * content) in the background, sampled down to fit the required width and height and turned upright
 * by its EXIF orientation, and hands it to the callback on the main thread, or the failure.
 */
package com.yalantis.ucrop.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;

import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * doInBackground opens the input anew for each of its three reads (bounds, sampled pixels, EXIF),
 * so the input has to be readable three times. The result carries either a picture with its
 * ExifInfo or an exception. onPostExecute picks the callback by whether that exception is null.
 */
public class BitmapLoadTask extends AsyncTask<Void, Void, BitmapLoadTask.BitmapWorkerResult> {

    public static class BitmapWorkerResult {
        Bitmap bitmapResult;
        ExifInfo exifInfo;
        Exception bitmapWorkerException;

        public BitmapWorkerResult(Bitmap bitmapResult, ExifInfo exifInfo) {
            this.bitmapResult = bitmapResult;
            this.exifInfo = exifInfo;
        }

        public BitmapWorkerResult(Exception bitmapWorkerException) {
            this.bitmapWorkerException = bitmapWorkerException;
        }
    }

    private final Context context;
    private final Uri inputUri;
    private final Uri outputUri;
    private final int requiredWidth;
    private final int requiredHeight;
    private final BitmapLoadCallback bitmapLoadCallback;

    public BitmapLoadTask(Context context, Uri inputUri, Uri outputUri, int requiredWidth,
            int requiredHeight, BitmapLoadCallback loadCallback) {
        this.context = context;
        this.inputUri = inputUri;
        this.outputUri = outputUri;
        this.requiredWidth = requiredWidth;
        this.requiredHeight = requiredHeight;
        this.bitmapLoadCallback = loadCallback;
    }

    /**
     * Any scheme but file goes to the content resolver. uCrop first downloads an http or https
     * input to the output Uri, which this stub never does.
     */
    private InputStream open() throws IOException {
        if ("file".equals(inputUri.getScheme())) {
            return new FileInputStream(inputUri.getPath());
        }
        InputStream stream = context.getContentResolver().openInputStream(inputUri);
        if (stream == null) {
            throw new IOException("Cannot open input: " + inputUri);
        }
        return stream;
    }

    @Override
    protected BitmapWorkerResult doInBackground(Void... params) {
        if (inputUri == null) {
            return new BitmapWorkerResult(new NullPointerException("Input Uri cannot be null"));
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream stream = open()) {
                BitmapFactory.decodeStream(stream, null, options);
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return new BitmapWorkerResult(new IllegalArgumentException(
                        "Bounds for bitmap could not be retrieved from the Uri: [" + inputUri + "]"));
            }
            int sampleSize = 1;
            while (options.outWidth / sampleSize > requiredWidth
                    || options.outHeight / sampleSize > requiredHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap decoded;
            try (InputStream stream = open()) {
                decoded = BitmapFactory.decodeStream(stream, null, options);
            }
            if (decoded == null) {
                return new BitmapWorkerResult(new IllegalArgumentException(
                        "Bitmap could not be decoded from the Uri: [" + inputUri + "]"));
            }
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            try (InputStream stream = open()) {
                orientation = new ExifInterface(stream).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException | RuntimeException e) {
                // A picture without readable EXIF counts as upright.
            }
            int degrees = exifToDegrees(orientation);
            int translation = exifToTranslation(orientation);
            Matrix matrix = new Matrix();
            if (degrees != 0) {
                matrix.preRotate(degrees);
            }
            if (translation != 1) {
                matrix.postScale(translation, 1);
            }
            Bitmap upright = matrix.isIdentity() ? decoded : Bitmap.createBitmap(decoded, 0, 0,
                    decoded.getWidth(), decoded.getHeight(), matrix, true);
            return new BitmapWorkerResult(upright, new ExifInfo(orientation, degrees, translation));
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            return new BitmapWorkerResult(e instanceof Exception ? (Exception) e : new IOException(e));
        }
    }

    @Override
    protected void onPostExecute(BitmapWorkerResult result) {
        if (result.bitmapWorkerException == null) {
            bitmapLoadCallback.onBitmapLoaded(result.bitmapResult, result.exifInfo, inputUri, outputUri);
        } else {
            bitmapLoadCallback.onFailure(result.bitmapWorkerException);
        }
    }

    public static int exifToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            default:
                return 0;
        }
    }

    public static int exifToTranslation(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return -1;
            default:
                return 1;
        }
    }
}
