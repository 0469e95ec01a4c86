/*
 * The locales of a Configuration (API 24 and later).
 */
package locale;

import android.content.res.Configuration;

public final class ConfigurationLocales {
    private ConfigurationLocales() {
    }

    public static LocaleListHolder getLocales(Configuration configuration) {
        return new LocaleListHolder(new PlatformLocaleList(configuration.getLocales()));
    }
}
