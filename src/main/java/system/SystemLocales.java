package system;

import android.app.LocaleManager;
import android.os.LocaleList;

/**
 * The device's own locales (API 33), read from the LocaleManager system service.
 */
public final class SystemLocales {
    private SystemLocales() {
    }

    public static LocaleList getSystemLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getSystemLocales();
    }
}
