package locale;

import android.os.LocaleList;

import java.util.Locale;

/**
 * A platform LocaleList, as LocaleListHolder keeps it: whether it is empty and its first
 * (preferred) locale.
 */
public final class PlatformLocaleList {
    public final LocaleList list;

    public PlatformLocaleList(LocaleList list) {
        this.list = list;
    }

    public final boolean isEmpty() {
        return list.isEmpty();
    }

    public final Locale get() {
        return list.get(0);
    }
}
