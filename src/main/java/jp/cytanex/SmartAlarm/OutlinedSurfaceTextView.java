/*
 * Text view whose constructors all finish by replacing the background with a rounded, outlined
 * drawable. The outline colour is picked from the text colour saved in settings. Because it runs
 * after the super constructor, it overrides any background set by XML attributes.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.ThemeColors;

public class OutlinedSurfaceTextView extends ConfiguredTextView {

    public OutlinedSurfaceTextView(Context context) {
        super(context);
        applyOutlineBackground(context);
    }

    public OutlinedSurfaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyOutlineBackground(context);
    }

    public OutlinedSurfaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyOutlineBackground(context);
    }

    /**
     * Reads preferences on every call, so calling it again after the setting changes re-applies
     * the outline.
     */
    public final void applyOutlineBackground(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int textColor = SettingsUtils.getSettingsTextColor(prefs);
        boolean isDark = ThemeColors.isDarkColor(textColor);
        int surfaceFill   = isDark ? Color.argb(34,  0,   0,   0  ) : Color.argb(34,  255, 255, 255);
        int surfaceStroke = isDark ? Color.argb(48,  0,   0,   0  ) : Color.argb(48,  255, 255, 255);
        int surfacePress  = isDark ? Color.argb(80,  255, 255, 255) : Color.argb(100, 0,   0,   0  );
        int accentStroke  = Color.argb(99, 255, 255, 255);
        // Dark text gets a white outline, light text a black one, each at alpha 80 of 255.
        int strokeColor = isDark
                ? Color.argb(80, 255, 255, 255)
                : Color.argb(80, 0, 0, 0);
        int accentStroke2 = Color.argb(99, 255, 255, 255);
        // Radius is 10 dp and stroke width 0.5 dp, both converted to pixels for the current
        // display.
        int radius = SettingsUtils.dpToPixels(context, 10);
        int strokeWidth = SettingsUtils.dpToPx(context, 0.5f);
        setBackground(SettingsUtils.createStrokedRoundedDrawable(
        strokeColor, radius, Color.rgb(142, 142, 147), strokeWidth));
    }
}
