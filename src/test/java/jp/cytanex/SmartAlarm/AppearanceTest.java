/*
 * Tests the appearance screen under Robolectric with native graphics. openAppearance clicks the
 * display category's appearance preference and builds the screen from the intent it started for a
 * result. click and clickInDialog press a view by its text on the screen or in the latest dialog.
 * One test picks a color and the floating add button, then checks the stored key and how the
 * settings and main screens look. The other runs a generated photo through the document picker and
 * the crop screen, then checks the crop's proportions and the stored photo background.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/* The appearance screen, opened from the settings' display category, and its photo crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppearanceTest {

    /**
     * Waits out the program's threads and what they posted after each test, so work from one
     * test's crop or apply cannot reach the next test.
     */
    @After
    public void finishBackgroundWork() {
        BackgroundWork.finish();
    }

    /** The next activity this one started for a result (skipping plain starts). */
    static ShadowActivity.IntentForResult started(Activity activity) {
        ShadowActivity.IntentForResult started;
        // The shadow also records plain starts, with a negative request code; these are skipped
        // until a start for a result. When none is left, started is null and the loop throws.
        do started = shadowOf(activity).getNextStartedActivityForResult(); while (started.requestCode < 0);
        return started;
    }

    static AppearanceSettingsActivity openAppearance(SettingsActivity display) {
        SettingsTest.clickPreference(display, "appearance_settings");
        return Robolectric.buildActivity(AppearanceSettingsActivity.class, started(display).intent).setup().get();
    }

    static void click(Activity activity, int text) {
        // The assertion requires SettingsTest.clickText to report a click, so a label that is
        // missing fails here and not as a later mismatch.
        assertTrue(SettingsTest.clickText(activity.getWindow().getDecorView(), activity.getString(text)));
    }

    static void clickInDialog(Activity activity, String text) {
        assertTrue(SettingsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    @Test
    public void appearanceChangeIsStoredAndAppliedToTheScreens() {
        SettingsActivity display = SettingsTest.openCategory(SettingsTest.openSettings(), R.string.settings_category_display);
        AppearanceSettingsActivity appearance = openAppearance(display);
        click(appearance, R.string.backgroundcolor);
        clickInDialog(appearance, "Pink");
        click(appearance, R.string.appearance_add_button_floating);
        click(appearance, R.string.appearance_apply);
        assertTrue(appearance.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(appearance).getResultCode());
        // The default "0" passed here is not the expected value, so the assertion passes only if
        // the choice was written to the default preferences.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(appearance).getString("keybackground", "0"));
        // The color is checked on a newly opened settings screen and then compared with the main
        // screen. The stored choice must therefore be applied by other screens when they open, not
        // only by the appearance screen.
        ColorDrawable background = (ColorDrawable) SettingsTest.openSettings().getWindow().getDecorView().getBackground();
        assertEquals(Color.argb(102, 229, 154, 189), background.getColor());
        SmartAlarmActivity main = MainScreenTest.start();
        assertEquals(background.getColor(), ((ColorDrawable) main.getWindow().getDecorView().getBackground()).getColor());
        // With the floating add button chosen, the card is gone and the floating button alone
        // starts the alarm editor.
        assertEquals(View.GONE, main.findViewById(R.id.add_alarm_card).getVisibility());
        main.findViewById(R.id.add_alarm_floating).performClick();
        assertEquals(SetAlarm.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPickedPhotoIsCroppedToTheScreenAndBecomesTheBackground() throws Exception {
        // AsyncTasks run at once on the calling thread, so any step the screens start through
        // AsyncTask ends inside the call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SettingsActivity display = SettingsTest.openCategory(SettingsTest.openSettings(), R.string.settings_category_display);
        AppearanceSettingsActivity appearance = openAppearance(display);
        File photo = new File(appearance.getCacheDir(), "picked.png");
        // A 400 by 300 red PNG in the cache folder is the photo that the picker's answer points to
        // through a file uri.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        click(appearance, R.string.appearance_background_source_title);
        clickInDialog(appearance, appearance.getString(R.string.appearance_background_source_photo));
        ShadowActivity.IntentForResult picker = started(appearance);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(appearance).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult cropStart = started(appearance);
        AppearancePhotoCropActivity crop = Robolectric.buildActivity(AppearancePhotoCropActivity.class, cropStart.intent).setup().get();
        // Waits on an empty task given to the crop's executor, then runs what was posted to the
        // main thread. Only after that is the done button expected to be enabled.
        crop.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(crop.doneButton.isEnabled());
        crop.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(crop.resultFile.getPath(), size);
        // Only the bounds are decoded. The saved image's width divided by its height must equal
        // the crop's aspect ratio within 0.02; for example, a ratio of 0.5 accepts 0.48 to 0.52.
        assertEquals(crop.aspectRatio, size.outWidth / (float) size.outHeight, 0.02f);

        // The crop's result intent is handed back to the appearance screen as the answer to the
        // crop start; this is how that screen receives the cropped file.
        shadowOf(appearance).receiveResult(cropStart.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // Follows the same pattern as for the crop: it waits on the appearance screen's executor,
        // then runs what was posted, before Apply is clicked.
        appearance.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        click(appearance, R.string.appearance_apply);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appearance);
        assertEquals(Activity.RESULT_OK, shadowOf(appearance).getResultCode());
        assertTrue(app.alarm.ui2.AppearanceSettings.load(prefs).isPhotoBackground());
        // After Apply, the image is kept under this name in the no-backup files folder, and a
        // newly opened settings screen draws it with the center-crop drawable.
        assertTrue(new File(appearance.getNoBackupFilesDir(), "appearance_background_image").isFile());
        assertTrue(SettingsTest.openSettings().getWindow().getDecorView().getBackground()
                instanceof app.alarm.ui.CenterCropBitmapDrawable);
    }
}
