/*
 * Handles the three buttons of the photo crop screen, with the action number choosing the branch.
 * Action 0 rebuilds the crop image view, action 1 deletes the result file and finishes as
 * cancelled, and any other value starts a background crop. All branches share the activity's
 * imageLoaded and cropInProgress flags. These flags gate each click, so nothing runs while a crop
 * is under way, and reset and done need a loaded image.
 */
package app.alarm.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.view.View;

import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

import jp.cytanex.SmartAlarm.AppearancePhotoCropActivity;
import l3.CropImageState;
import l3.CropParams;
import m3.CropTask;
import o3.CropBoundsListener;
import w1.AutoSizeHelper;

/**
 * Click listeners for the photo crop screen: reset, cancel and done.
 */
public final class CropClickListener implements View.OnClickListener {

    public final int action;
    public final AppearancePhotoCropActivity activity;

    public CropClickListener(AppearancePhotoCropActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                AppearancePhotoCropActivity acRotate = activity;
                if (acRotate.imageLoaded && !acRotate.cropInProgress) {
                    // Clearing imageLoaded before the rebuild makes further reset and done clicks
                    // no-ops until the flag is set again; updateButtonStates then refreshes the
                    // buttons from the flags.
                    acRotate.imageLoaded = false;
                    acRotate.updateButtonStates();
                    // replace the crop image view with a fresh one
                    UCropView cropView = acRotate.cropView;
                    cropView.removeView(cropView.b);
                    Context viewContext = cropView.getContext();
                    (cropView.b = new GestureCropImageView(viewContext)).setCropBoundsChangeListener(new CropBoundsListener(cropView));
                    cropView.c.setOverlayViewChangeListener(new CropBoundsListener(cropView));
                    // The new view takes the overlay's current crop rectangle so image and frame
                    // agree before any image is set.
                    cropView.b.setCropRect(cropView.getOverlayView().getCropViewRect());
                    // Inserting at index 0 makes the image view the first child, so it draws
                    // behind the other children, including the overlay.
                    cropView.addView(cropView.b, 0);
                    // The activity's cached view must be refreshed because the old one was
                    // removed, and the done branch reads cropImageView.
                    acRotate.cropImageView = acRotate.cropView.getCropImageView();
                    acRotate.setupCropView();
                }
                break;
            case 1:
                AppearancePhotoCropActivity acCancel = activity;
                if (!acCancel.cropInProgress) {
                    AppearancePhotoCropActivity.deleteFile(acCancel.resultFile);
                    acCancel.setResult(AppearancePhotoCropActivity.RESULT_CANCELED);
                    acCancel.finish();
                }
                break;
            default:
                AppearancePhotoCropActivity acDone = activity;
                if (acDone.imageLoaded && !acDone.cropInProgress) {
                    // Setting cropInProgress before anything else makes every branch ignore clicks
                    // until the flag is cleared again, so a second done click cannot start another
                    // crop.
                    acDone.cropInProgress = true;
                    AppearancePhotoCropActivity.deleteFile(acDone.resultFile);
                    acDone.updateButtonStates();
                    GestureCropImageView gc = acDone.cropImageView;
                    Bitmap.CompressFormat fmt = Bitmap.CompressFormat.JPEG;
                    AppearanceCropListener callback = new AppearanceCropListener(acDone);
                    // Pending callbacks posted on the view are removed and the image is fitted to
                    // the crop bounds, so the rectangles, scale and angle read next describe a
                    // settled image.
                    gc.removeCallbacks(gc.A);
                    gc.removeCallbacks(gc.B);
                    gc.setImageToWrapCropBounds(false);
                    RectF cropRect = gc.v;
                    RectF imageRect = AutoSizeHelper.cornersToRect(gc.e);
                    float currentScale = gc.getCurrentScale();
                    float currentAngle = gc.getCurrentAngle();
                    CropImageState state = new CropImageState();
                    state.cropRect = cropRect;
                    state.imageRect = imageRect;
                    state.scale = currentScale;
                    state.angle = currentAngle;
                    int maxWidth = gc.E;
                    int maxHeight = gc.F;
                    String inputPath = gc.getImageInputPath();
                    String outputPath = gc.getImageOutputPath();
                    gc.getExifInfo();
                    CropParams params = new CropParams();
                    params.maxWidth = maxWidth;
                    params.maxHeight = maxHeight;
                    params.inputPath = inputPath;
                    params.outputPath = outputPath;
                    params.inputUri = gc.getImageInputUri();
                    params.outputUri = gc.getImageOutputUri();
                    Context cropContext = gc.getContext();
                    Bitmap viewBitmap = gc.getViewBitmap();
                    // crop and save the visible image in the background
                    new CropTask(cropContext, viewBitmap, state, params, callback)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
                break;
        }
    }
}
