package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.ThemeUtils;

/**
 * Theme colours for the tint lists that AlarmSettingsBuilder makes: a colour attribute of the
 * context's theme, its disabled form, its colour state list, and the view state sets the lists
 * are keyed on.
 */
public final class AlarmRepository {

    public static final int[] stateDisabled = {-android.R.attr.state_enabled};
    public static final int[] stateFocused = {android.R.attr.state_focused};
    public static final int[] statePressed = {android.R.attr.state_pressed};
    public static final int[] stateChecked = {android.R.attr.state_checked};
    public static final int[] stateDefault = new int[0];

    private AlarmRepository() {
    }

    /** The colour of the theme attribute {@code attr}. */
    public static int getThemeColor(Context context, int attr) {
        return ThemeUtils.getThemeAttrColor(context, attr);
    }

    /** The colour of the theme attribute {@code attr} as a disabled view shows it. */
    public static int getDisabledThemeColor(Context context, int attr) {
        return ThemeUtils.getDisabledThemeAttrColor(context, attr);
    }

    /** The colour state list of the theme attribute {@code attr}, or null. */
    public static ColorStateList getThemeColorStateList(Context context, int attr) {
        return ThemeUtils.getThemeAttrColorStateList(context, attr);
    }
}
