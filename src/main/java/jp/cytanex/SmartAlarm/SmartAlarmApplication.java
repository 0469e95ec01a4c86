/*
 * Re-applies the app locale at start and on every configuration change, and at start also sets the
 * launcher icon style from preferences.
 */
package jp.cytanex.SmartAlarm;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.util.Log;

import ui.UiHelper;

public class SmartAlarmApplication extends Application {
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UiHelper.migrateAppLocale(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        UiHelper.migrateAppLocale(this);
        applyAppIconStyle(this);
    }

    /**
     * On Android N and later it returns early while the user is still locked, when
     * credential-protected preferences cannot be read; an IllegalStateException from that storage
     * is logged instead of crashing.
     */
    public static void applyAppIconStyle(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (userManager == null || !userManager.isUserUnlocked()) {
                return;
            }
        }
        try {
            UiHelper.resetWallpaperBackgroundIfPending(context);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String resolvedStyle = "default";
            // The stored style is used only if it equals one of the first seven entries of
            // iconStyleNames; an unknown value such as foo falls back to "default".
            String style = preferences.getString("app_icon_style", "default");
            if (style != null) {
                String[] names = UiHelper.iconStyleNames;
                for (int i = 0; i < 7; i++) {
                    if (names[i].equals(style)) {
                        resolvedStyle = style;
                        break;
                    }
                }
            }
            UiHelper.setLauncherIcon(context, resolvedStyle);
        } catch (IllegalStateException e) {
            Log.d("SmartAlarmApplication", "Defer credential storage initialization until user unlock", e);
        }
    }
}
