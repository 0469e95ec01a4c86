/*
 * Colors a preference row's text from the shared settings and adds a contrasting shadow. Each
 * constructor calls applyTextStyle after the superclass has applied its attributes, so the theme's
 * text color is already in place when it is read.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.TextView;

import ui.UiHelper;

public class PreferenceRowTextView extends TextView {

    public PreferenceRowTextView(Context context) {
        super(context);
        applyTextStyle(context);
    }

    public PreferenceRowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextStyle(context);
    }

    public PreferenceRowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTextStyle(context);
    }

    /**
     * Rows with the summary id take their color from the keysettingstextcolor setting; every other
     * row uses the general settings text color.
     */
    public final void applyTextStyle(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int textColor = UiHelper.getSettingsTextColor(preferences);
        if (getId() == android.R.id.summary) {
            String selectedTextColor = preferences.getString("keysettingstextcolor", "0");
            int customTextColor = UiHelper.getCustomTextColor(preferences);
            // Read before setTextColor runs, so this is still the color that the theme or XML gave
            // the view.
            int defaultTextColor = getCurrentTextColor();
            int colorMode = 0;
            try {
                colorMode = Integer.parseInt(selectedTextColor);
                // Text that is not a number or falls outside 0 to 9, such as "12", drops to mode
                // 0.
                if (colorMode < 0 || colorMode > 9) {
                    colorMode = 0;
                }
            } catch (NumberFormatException ignored) {
                colorMode = 0;
            }
            // Mode 0 keeps the theme's color, mode 1 is a fixed dark gray
            textColor = colorMode == 0 ? defaultTextColor
                    : colorMode == 1 ? -14540254
                    : UiHelper.mapTextColorSetting(selectedTextColor, customTextColor);
        }
        setTextColor(textColor);
        setShadowLayer(2, 1, 1, UiHelper.isTextColorDark(preferences)
                ? Color.argb(119, 255, 255, 255)
                : Color.argb(119, 0, 0, 0));
    }
}
