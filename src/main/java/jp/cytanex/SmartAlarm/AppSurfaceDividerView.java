/*
 * Gives a plain view a translucent divider colour, picked from the theme stored in the app's
 * default shared preferences. Each constructor applies it once, so a later theme change shows only
 * when updateBackgroundColor is called again.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import z0.DarkThemeChecker;
import z0.PreferenceHelper;

public class AppSurfaceDividerView extends View {
    public AppSurfaceDividerView(Context context) {
        super(context);
        updateBackgroundColor();
    }

    public AppSurfaceDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateBackgroundColor();
    }

    public AppSurfaceDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateBackgroundColor();
    }

    /**
     * Reads the theme afresh on each call. Being final, it cannot be overridden, so the
     * constructors never run subclass code before that subclass has been set up.
     */
    public final void updateBackgroundColor() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        String theme = PreferenceHelper.getThemeValue(pref);
        boolean isDark = DarkThemeChecker.isDarkTheme(theme);

        // Only the divider tone is applied; the other tones are computed but unused.
        int baseTone = isDark ? Color.argb(34, 0, 0, 0) : Color.argb(34, 255, 255, 255);
        // An alpha of 48 out of 255 is about 19 percent opacity, so dark themes get a faint black
        // line and light themes a faint white one.
        int dividerTone = isDark ? Color.argb(48, 0, 0, 0) : Color.argb(48, 255, 255, 255);
        int topShadow = Color.argb(isDark ? 44 : 80, 0, 0, 0);
        int topHighlight = Color.argb(99, 255, 255, 255);
        int bottomShadow = Color.argb(isDark ? 40 : 80, 0, 0, 0);
        int bottomHighlight = Color.argb(99, 255, 255, 255);

        setBackgroundColor(dividerTone);
    }
}
