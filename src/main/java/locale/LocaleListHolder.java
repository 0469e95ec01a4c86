/*
 * A list of locales (as LocaleListCompat holds one), kept in a PlatformLocaleList.
 */
package locale;

import android.os.LocaleList;

public final class LocaleListHolder {
    public static final LocaleListHolder EMPTY = new LocaleListHolder(new PlatformLocaleList(LocaleList.getEmptyLocaleList()));

    public final PlatformLocaleList locales;

    public LocaleListHolder(PlatformLocaleList locales) {
        this.locales = locales;
    }

    /** The locales named by a comma-separated list of language tags. */
    public static LocaleListHolder forLanguageTags(String languageTags) {
        if (languageTags == null || languageTags.isEmpty()) {
            return EMPTY;
        }
        return new LocaleListHolder(new PlatformLocaleList(LocaleList.forLanguageTags(languageTags)));
    }
}
