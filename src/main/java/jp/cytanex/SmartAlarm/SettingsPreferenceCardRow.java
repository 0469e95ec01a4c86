/*
 * Card-style row that, once inflated, gives its surface child a background with separate pressed,
 * focused and normal looks, tinted to contrast with the saved settings text color. It also dims
 * that surface to half opacity whenever the row is disabled.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.alarm.ui2.ThemeColors;
import ui.UiHelper;

public final class SettingsPreferenceCardRow extends LinearLayout {
    public View surface;

    public SettingsPreferenceCardRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Requires a child with id settings_preference_card_surface; it is looked up after
        // super.onFinishInflate, when the children exist.
        surface = findViewById(R.id.settings_preference_card_surface);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        int textColor = UiHelper.getSettingsTextColor(prefs);
        // Dark text gets a translucent white fill and light text a translucent black one, both at
        // alpha 80 of 255.
        boolean dark = ThemeColors.isDarkColor(textColor);
        int rowTint = dark ? Color.argb(34, 0, 0, 0) : Color.argb(34, 255, 255, 255);
        int pressedFill = dark ? Color.argb(48, 0, 0, 0) : Color.argb(48, 255, 255, 255);
        int stroke = dark ? Color.argb(80, 255, 255, 255) : Color.argb(100, 0, 0, 0);
        int focusStroke = Color.argb(99, 255, 255, 255);
        int fill = dark ? Color.argb(80, 255, 255, 255) : Color.argb(80, 0, 0, 0);
        int focusRing = Color.argb(99, 255, 255, 255);
        int accent = UiHelper.getSettingsTextColor(PreferenceManager.getDefaultSharedPreferences(getContext()));
        // The pressed overlay is the settings text color itself at alpha 58, so it follows the
        // user's chosen color.
        int pressedOverlay = Color.argb(58, Color.red(accent), Color.green(accent), Color.blue(accent));
        StateListDrawable drawable = new StateListDrawable();
        int outline = Color.rgb(142, 142, 147);
        float cornerRadius = 0.5f;
        // StateListDrawable uses the first state set that matches, so the empty catch-all set must
        // be added last; the focused state reuses the pressed layers.
        drawable.addState(
                new int[] { android.R.attr.state_pressed },
                new LayerDrawable(new Drawable[] {
                        UiHelper.createRoundedDrawable(getContext(), fill, outline, cornerRadius),
                        UiHelper.createSolidRoundedDrawable(getContext(), pressedOverlay)
                }));
        drawable.addState(
                new int[] { android.R.attr.state_focused },
                new LayerDrawable(new Drawable[] {
                        UiHelper.createRoundedDrawable(getContext(), fill, outline, cornerRadius),
                        UiHelper.createSolidRoundedDrawable(getContext(), pressedOverlay)
                }));
        drawable.addState(
                new int[] {},
                UiHelper.createRoundedDrawable(getContext(), fill, outline, cornerRadius));
        surface.setBackground(drawable);
        // Applied once here because the row may already be disabled when it is inflated.
        updateDisabledAppearance();
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        updateDisabledAppearance();
    }

    private void updateDisabledAppearance() {
        // Guards against calls made before onFinishInflate has set surface.
        if (surface != null) {
            surface.setAlpha(isEnabled() ? 1f : 0.5f);
        }
    }
}
