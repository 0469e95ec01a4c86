/*
 * Builds window background drawables from saved appearance preferences. The constructor reads the
 * color choice and transmittance from default shared preferences and turns them into RGB
 * components and an alpha. createBackgroundDrawable combines these into a tint, drawn alone or
 * over a center-cropped bitmap. applyBackground serves the test activity, where a photo key loads
 * its image on a separate thread after a plain tint is shown. applyDefaultBackground applies the
 * shared background image, if there is one, synchronously.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Window;

import java.io.File;

import app.alarm.ui.BackgroundImageLoader2;
import app.alarm.ui2.AppearanceSettings;
import app.alarm.ui.CenterCropBitmapDrawable;

public final class WindowBackgroundHelper {
    public final Context appContext;
    public final SharedPreferences prefs;
    /**
     * The color components are fixed at construction, so later preference changes need a new
     * helper.
     */
    public final int red;
    public final int green;
    public final int blue;
    /**
     * Opacity from 0 to 255, derived from the transmittance step.
     */
    public int alpha;
    public WindowBackgroundHelper(Activity activity) {
        appContext = activity.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String backgroundKey = "keybackground";
        String transmittanceKey = "keytransmittance";
        // With the defaults, color choice "0" gives black and transmittance "3" gives alpha 102.
        String colorKey = prefs.getString(backgroundKey, "0");
        String alphaKey = prefs.getString(transmittanceKey, "3");
        int color = parseColor(colorKey, prefs.getInt("keycustombackground", Color.BLACK));
        // A non-numeric transmittance throws NumberFormatException out of the constructor. The
        // color choice differs: parseColor maps a non-numeric value to black.
        int opacity = Integer.parseInt(alphaKey);
        red = Color.red(color);
        green = Color.green(color);
        blue = Color.blue(color);
        // Each transmittance step removes 51 from full opacity: 0 gives 255, 3 gives 102 and 5
        // gives 0. Any other number leaves alpha at its field default of 0, fully transparent.
        switch (opacity) {
            case 0:
                alpha = 255;
                break;
            case 1:
                alpha = 204;
                break;
            case 2:
                alpha = 153;
                break;
            case 3:
                alpha = 102;
                break;
            case 4:
                alpha = 51;
                break;
            case 5:
                alpha = 0;
                break;
        }
        Integer.parseInt(alphaKey);
    }
    public static void applyBackground(AlarmTestActivity activity, String colorKey, boolean advanced) {
        WindowBackgroundHelper helper = new WindowBackgroundHelper(activity);
        // A photo key first gets the plain tint, so the window has a background while the image
        // loads.
        if (AlarmAdvancedSettings.isPhoto(colorKey)) {
            activity.getWindow().setBackgroundDrawable(helper.createBackgroundDrawable(null));
            // advanced selects the unsaved draft photo; otherwise the saved photo for this key is
            // used.
            File imageFile = advanced
                    ? AlarmAdvancedSettings.draftPhotoFile(activity, colorKey)
                    : AlarmAdvancedSettings.savedPhotoFile(activity, colorKey);
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            Runnable loader = new BackgroundImageLoader2(imageFile, metrics.widthPixels, metrics.heightPixels, helper, activity);
            // The image loads on a thread named AlarmBackground, and this method returns at once
            // without waiting for it.
            new Thread(loader, "AlarmBackground").start();
            return;
        }

        Window window = activity.getWindow();
        Drawable drawable;
        // The wallpaper key never uses the stored background image, only the tint.
        if ("wallpaper".equals(colorKey)) {
            drawable = helper.createBackgroundDrawable(null);
        } else {
            Bitmap image = null;
            if (AppearanceSettings.load(helper.prefs).isPhotoBackground()) {
                DisplayMetrics displayMetrics = helper.appContext.getResources().getDisplayMetrics();
                Context applicationContext = helper.appContext.getApplicationContext();
                // Each dimension is clamped to at least 1, so zero display metrics never pass 0 as
                // a size.
                int width = Math.max(1, displayMetrics.widthPixels);
                int height = Math.max(1, displayMetrics.heightPixels);
                // The image comes from the app's no-backup files directory under a fixed name, the
                // same file applyDefaultBackground uses.
                image = androidx.emoji2.text.BackgroundPhotoStore.decode(new File(applicationContext.getNoBackupFilesDir(),
                        "appearance_background_image"), width, height);
            }
            drawable = helper.createBackgroundDrawable(image);
        }

        window.setBackgroundDrawable(drawable);
    }
    /**
     * Same as the non-photo, non-wallpaper path of applyBackground, but for any Activity and
     * without handling a color key.
     */
    public static void applyDefaultBackground(Activity activity) {
        WindowBackgroundHelper helper = new WindowBackgroundHelper(activity);
        Window window = activity.getWindow();
        Bitmap image;
        if (!AppearanceSettings.load(helper.prefs).isPhotoBackground()) {
            image = null;
        } else {
            DisplayMetrics displayMetrics = helper.appContext.getResources().getDisplayMetrics();
            Context applicationContext = helper.appContext.getApplicationContext();
            int width = Math.max(1, displayMetrics.widthPixels);
            int height = Math.max(1, displayMetrics.heightPixels);
            image = androidx.emoji2.text.BackgroundPhotoStore.decode(new File(applicationContext.getNoBackupFilesDir(),
                    "appearance_background_image"), width, height);
        }
        window.setBackgroundDrawable(helper.createBackgroundDrawable(image));
    }
    /**
     * Maps the stored color choice to a color. Choices 1 to 4 and 6 to 8 are fixed colors, 5
     * returns customColor, and 0, any other number or a non-numeric string returns black. For
     * example "5" returns whatever customColor holds, and "x" returns black.
     */
    public static int parseColor(String colorKey, int customColor) {
        int key;
        try {
            key = Integer.parseInt(colorKey);
        } catch (NumberFormatException ignored) {
            key = 0;
        }
        switch (key) {
            case 1:
                return Color.rgb(229, 154, 189);
            case 2:
                return Color.rgb(68, 16, 38);
            case 3:
                return Color.rgb(11, 52, 34);
            case 4:
                return Color.rgb(11, 32, 74);
            case 5:
                return customColor;
            case 6:
                return Color.rgb(6, 21, 43);
            case 7:
                return Color.rgb(37, 24, 61);
            case 8:
                return Color.WHITE;
            default:
                return Color.BLACK;
        }
    }
    /**
     * The tint combines the constructor's alpha with its RGB; with the defaults this is black at
     * alpha 102. A non-null image is drawn center-cropped with that tint; otherwise the tint alone
     * fills the window.
     */
    public final Drawable createBackgroundDrawable(Bitmap image) {
        int color = Color.argb(alpha, red, green, blue);
        if (image != null) {
            return new CenterCropBitmapDrawable(image, color);
        }
        return new ColorDrawable(color);
    }
}
