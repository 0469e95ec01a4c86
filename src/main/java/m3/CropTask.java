/*
 * Crops the picture of the appearance crop screen in the background (as uCrop's BitmapCropTask):
 * the part of the shown picture under the crop rectangle is cut out, scaled down to the largest
 * result size and written as a JPEG to the result path. The crop screen then returns the result
 * (RESULT_OK with the result uri), or ends as a failed crop when the cut or the write failed. The
 * picture cannot be turned on that screen, so the state's angle is not applied.
 */
package m3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.alarm.ui2.AppearanceCropListener;
import jp.cytanex.SmartAlarm.AppearancePhotoCropActivity;
import l3.CropImageState;
import l3.CropParams;

public final class CropTask extends AsyncTask<Void, Void, Throwable> {
    public final Context context;
    public final Bitmap viewBitmap;
    public final CropImageState state;
    public final CropParams params;
    public final Object callback;

    public CropTask(Context context, Bitmap viewBitmap, CropImageState state, CropParams params, Object callback) {
        this.context = context;
        this.viewBitmap = viewBitmap;
        this.state = state;
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected Throwable doInBackground(Void... voids) {
        try {
            if (viewBitmap == null || viewBitmap.isRecycled()) {
                throw new IOException("The picture to crop is not loaded");
            }
            RectF crop = state.cropRect;
            RectF image = state.imageRect;
            float scale = state.scale <= 0 ? 1f : state.scale;
            int left = Math.max(0, Math.round((crop.left - image.left) / scale));
            int top = Math.max(0, Math.round((crop.top - image.top) / scale));
            int width = Math.min(viewBitmap.getWidth() - left, Math.round(crop.width() / scale));
            int height = Math.min(viewBitmap.getHeight() - top, Math.round(crop.height() / scale));
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("The crop rectangle lies outside the picture");
            }
            Bitmap cropped = Bitmap.createBitmap(viewBitmap, left, top, width, height);
            int maxWidth = params.maxWidth;
            int maxHeight = params.maxHeight;
            if (maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight)) {
                float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
                Bitmap scaled = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * ratio)),
                        Math.max(1, Math.round(height * ratio)), true);
                if (scaled != cropped) {
                    if (cropped != viewBitmap) {
                        cropped.recycle();
                    }
                    cropped = scaled;
                }
            }
            try (OutputStream out = new FileOutputStream(new File(params.outputPath))) {
                if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("The cropped picture could not be written");
                }
            } finally {
                if (cropped != viewBitmap) {
                    cropped.recycle();
                }
            }
            return null;
        } catch (Throwable throwable) {
            return throwable;
        }
    }

    @Override
    protected void onPostExecute(Throwable failure) {
        if (!(callback instanceof AppearanceCropListener)) {
            return;
        }
        AppearancePhotoCropActivity activity = ((AppearanceCropListener) callback).activity;
        activity.cropInProgress = false;
        if (activity.destroyed) {
            return;
        }
        if (failure != null) {
            activity.cancelCrop();
            return;
        }
        activity.resultSaved = true;
        Uri result = params.outputUri != null ? params.outputUri : Uri.fromFile(new File(params.outputPath));
        activity.setResult(Activity.RESULT_OK, new Intent().setData(result));
        activity.finish();
    }
}
