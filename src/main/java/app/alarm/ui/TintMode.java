/*
 * The blend mode a tint uses when none is given: SRC_IN (the drawable's shape in the tint color),
 * as in AppCompat's tint manager. AlarmSettingsBuilder also locks on this class while it creates a
 * tint filter.
 */
package app.alarm.ui;

import android.graphics.PorterDuff;

public final class TintMode {
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

    private TintMode() {
    }
}
