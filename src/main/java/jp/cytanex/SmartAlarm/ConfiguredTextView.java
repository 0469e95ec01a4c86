/*
 * A TextView whose text color and a one-pixel-offset translucent shadow are read from the default
 * shared preferences through SettingsUtils when it is constructed. The shadow is light when the
 * text color counts as dark, and dark otherwise, so the text stands out.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.TextView;

import app.alarm.ui2.SettingsUtils;

public class ConfiguredTextView extends TextView {
    public ConfiguredTextView(Context context) {
        super(context);
        applyPreferences(context);
    }

    public ConfiguredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyPreferences(context);
    }

    public ConfiguredTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyPreferences(context);
    }

    /**
     * Public, so it can be called again to re-read the preferences later; the shadow alpha is 119
     * out of 255, with a radius of 2.
     */
    public final void applyPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        setTextColor(SettingsUtils.getSettingsTextColor(sp));
        setShadowLayer(2.0f, 1.0f, 1.0f,
                SettingsUtils.isTextColorDark(sp) ? Color.argb(119, 255, 255, 255) : Color.argb(119, 0, 0, 0));
    }
}
