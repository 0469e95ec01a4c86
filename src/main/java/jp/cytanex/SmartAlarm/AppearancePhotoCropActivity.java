/*
 * Lets the user crop a picked image to a fixed aspect ratio, then returns to the caller.
 * createIntent builds the launch intent, using the screen's pixel size as the ratio plus an
 * optional draft id. onCreate picks the file paths, styles the buttons, computes the maximum
 * result size and queues a background task on the single-thread executor; setupCropView then
 * configures the uCrop view and loads sourceFile into it. The imageLoaded, cropInProgress and
 * resultSaved flags drive button state and file cleanup, and cancelCrop ends the activity with a
 * failed result.
 */
package jp.cytanex.SmartAlarm;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Button;

import com.yalantis.ucrop.task.BitmapLoadTask;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.tasks.ConfirmClickListener;
import app.alarm.ui2.CropClickListener;
import app.alarm.ui.CropTransformListener;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.StringUtils;
import app.alarm.ui.ThemeApplier;

public class AppearancePhotoCropActivity extends Activity {

    public static final int RESULT_FAILED;

    static {
        RESULT_FAILED = 0;
    }

    public static Intent createIntent(
            PreferenceActivity context,
            Uri source,
            String draftId) {
        // The crop ratio is the display's pixel width to height, so the result has the screen's
        // shape, e.g. 1080x2400 in portrait.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return createCropIntent(context, source, metrics.widthPixels, metrics.heightPixels)
                .putExtra("alarm_photo_draft", draftId);
    }

    public static Intent createCropIntent(Activity context, Uri source, int aspectX, int aspectY) {
        Intent intent = new Intent(context, AppearancePhotoCropActivity.class);
        intent.setData(source);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Clamped to at least 1 so the ratio never has a zero or negative side; onCreate still
        // treats a missing extra, read as 0, as invalid.
        intent.putExtra("appearance_crop_aspect_width", Math.max(1, aspectX));
        intent.putExtra("appearance_crop_aspect_height", Math.max(1, aspectY));
        return intent;
    }

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public UCropView cropView;
    public GestureCropImageView cropImageView;
    public Button resetButton;
    public Button cancelButton;
    public Button doneButton;
    public File sourceFile;
    public File resultFile;
    public Uri sourceUri;
    public boolean resultSaved;
    public boolean destroyed;
    public boolean imageLoaded;
    public boolean cropInProgress;
    public float aspectRatio;
    public int maxResultWidth;
    public int maxResultHeight;

    @Override
    public final void attachBaseContext(Context base) {
        // The base context goes through SmartAlarmHelper.applyFontScale before the activity
        // attaches to it, so resources loaded by this activity come from the returned context.
        super.attachBaseContext(SmartAlarmHelper.applyFontScale(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        WindowBackgroundHelper.applyDefaultBackground(this);
        setContentView(R.layout.appearance_photo_crop);
        new ThemeApplier(this).apply(findViewById(android.R.id.content));
        SmartAlarmHelper.applyWindowInsets(this, false);
        cropView = (UCropView) findViewById(R.id.appearance_photo_crop_view);
        cropImageView = cropView.getCropImageView();
        resetButton = (Button) findViewById(R.id.appearance_photo_crop_reset);
        cancelButton = (Button) findViewById(R.id.appearance_photo_crop_cancel);
        doneButton = (Button) findViewById(R.id.appearance_photo_crop_done);
        String draftId = getIntent().getStringExtra("alarm_photo_draft");
        // A photo draft id gives per-draft file names, and the result is written straight to the
        // draft's photo file. Otherwise every crop shares the same fixed names in the cache
        // directory.
        if (AlarmAdvancedSettings.isPhoto(draftId)) {
            sourceFile = new File(getCacheDir(), StringUtils.prefixed(
                    "appearance_background_crop_source_", draftId));
            resultFile = AlarmAdvancedSettings.draftPhotoFile(this, draftId);
        } else {
            sourceFile = new File(getCacheDir(), "appearance_background_crop_source");
            resultFile = new File(getCacheDir(), "appearance_background_crop_result.jpg");
        }
        AppHeaderView header = (AppHeaderView) findViewById(R.id.appearance_photo_crop_header);
        header.setTitleText(R.string.appearance_photo_crop_title);
        header.setSubtitleText(R.string.appearance_photo_crop_subtitle);
        header.setCloseButtonVisible(false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int textColor = SmartAlarmHelper.getSettingsTextColor(preferences);
        int shadowColor = SmartAlarmHelper.isTextColorDark(preferences)
                ? Color.argb(119, 255, 255, 255)
                : Color.argb(119, 0, 0, 0);
        styleButton(resetButton, textColor, shadowColor);
        styleButton(cancelButton, textColor, shadowColor);
        styleButton(doneButton, textColor, shadowColor);
        resetButton.setOnClickListener(new CropClickListener(this, 0));
        cancelButton.setOnClickListener(new CropClickListener(this, 1));
        doneButton.setOnClickListener(new CropClickListener(this, 2));
        // Runs while imageLoaded is still false, so reset and done start disabled and cancel
        // starts enabled.
        updateButtonStates();
        Intent intent = getIntent();
        sourceUri = intent != null ? intent.getData() : null;
        int aspectX = intent != null ? intent.getIntExtra("appearance_crop_aspect_width", 0) : 0;
        int aspectY = intent != null ? intent.getIntExtra("appearance_crop_aspect_height", 0) : 0;
        // Without a source Uri, or with a non-positive ratio extra such as an intent lacking both
        // extras, the activity ends at once through cancelCrop.
        if (sourceUri != null && aspectX > 0 && aspectY > 0) {
            aspectRatio = aspectX / (float) aspectY;
            // Turning freestyle mode off keeps the crop frame at the target ratio.
            cropView.getOverlayView().setFreestyleCropMode(0);
            cropView.getOverlayView().setShowCropFrame(true);
            cropView.getOverlayView().setShowCropGrid(true);
            // The longer side of the output is capped at 2560 px and the other side follows the
            // ratio. 1080x2400 gives height 2560 and width round(0.45 * 2560) = 1152; 2400x1080
            // gives width 2560 and height 1152.
            if (aspectY >= aspectX) {
                maxResultHeight = 2560;
                maxResultWidth = Math.max(1, Math.round(aspectRatio * 2560f));
            } else {
                maxResultWidth = 2560;
                maxResultHeight = Math.max(1, Math.round(aspectY / (float) aspectX * 2560f));
            }
            imageLoaded = false;
            updateButtonStates();
            // Files left from an earlier crop are removed before the background task starts.
            deleteFile(sourceFile);
            deleteFile(resultFile);
            // Runs on the single-thread executor, which onDestroy stops with shutdownNow.
            executor.execute(new ConfirmClickListener(11, this));
        } else {
            cancelCrop();
        }
    }

    public final void setupCropView() {
        // The ratio and size caps come from onCreate, so this must run after those fields are set.
        cropImageView.setTargetAspectRatio(aspectRatio);
        cropImageView.setMaxResultImageSizeX(maxResultWidth);
        cropImageView.setMaxResultImageSizeY(maxResultHeight);
        cropImageView.setMaxScaleMultiplier(8f);
        cropImageView.setScaleEnabled(true);
        // Only zoom, up to 8x, and drag gestures are allowed; rotation is off.
        cropImageView.setRotateEnabled(false);
        cropImageView.setGestureEnabled(true);
        cropImageView.setTransformImageListener(new CropTransformListener(this));
        try {
            // Decode the copied source image in the background and hand it to the crop view.
            GestureCropImageView imageView = cropImageView;
            Uri inputUri = Uri.fromFile(sourceFile);
            Uri outputUri = Uri.fromFile(resultFile);
            int maxBitmapSize = imageView.getMaxBitmapSize();
            Context context = imageView.getContext();
            androidx.fragment.app.v_2 loadCallback = new androidx.fragment.app.v_2(19, imageView);
            new BitmapLoadTask(context, inputUri, outputUri, maxBitmapSize, maxBitmapSize, loadCallback)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception e) {
            // Any exception while starting the load ends the activity as a failed crop.
            cancelCrop();
        }
    }

    public final void styleButton(Button button, int textColor, int shadowColor) {
        button.setBackground(SmartAlarmHelper.createButtonBackground(this));
        button.setTextColor(textColor);
        button.setShadowLayer(2, 1, 1, shadowColor);
        button.setAllCaps(false);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(dpToPx(50));
        button.setPadding(dpToPx(8), dpToPx(6), dpToPx(8), dpToPx(6));
        SmartAlarmHelper.fitTextOneLine(button, 10, 16);
    }

    public final void updateButtonStates() {
        // Reset and done need a loaded image and no crop running, while cancel is blocked only
        // during a crop. Disabled buttons are dimmed to 55% opacity.
        boolean ready = imageLoaded && !cropInProgress;
        resetButton.setEnabled(ready);
        resetButton.setAlpha(ready ? 1f : 0.55f);
        doneButton.setEnabled(ready);
        doneButton.setAlpha(ready ? 1f : 0.55f);
        cancelButton.setEnabled(!cropInProgress);
        cancelButton.setAlpha(cropInProgress ? 0.55f : 1f);
    }

    /**
     * Converts dp to whole pixels, e.g. 50 dp at density 2.75 is round(137.5) = 138 px.
     */
    public final int dpToPx(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onDestroy() {
        destroyed = true;
        // shutdownNow interrupts a running task and drops queued ones; destroyed is set before
        // this happens.
        executor.shutdownNow();
        // The copied source is always removed. The result is kept when it was saved, or when the
        // activity is only being recreated for a configuration change.
        deleteFile(sourceFile);
        if (!resultSaved && !isChangingConfigurations()) {
            deleteFile(resultFile);
        }
        super.onDestroy();
    }

    public final void cancelCrop() {
        // Any partial result is deleted before the activity returns RESULT_CANCELED with
        // appearance_crop_failed set to true.
        deleteFile(resultFile);
        Intent intent = new Intent();
        intent.putExtra("appearance_crop_failed", true);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    public static void deleteFile(File file) {
        // Does nothing for null, missing paths or directories, and ignores whether the delete
        // succeeded.
        if (file != null && file.isFile()) {
            // noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }
}
