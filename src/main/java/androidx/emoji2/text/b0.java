/*
 * Calls of newer platform API that the shrinker moved out of their callers into
 * androidx.emoji2.text, so that older devices never load them: the first locale of a list
 * (API 24), the English-only locale list the app language "en" sets (API 33 callers), the
 * count-down flag of a widget chronometer (API 24) and handing a result to a Consumer (API 24).
 */
package androidx.emoji2.text;

import android.os.LocaleList;
import android.widget.RemoteViews;

import java.util.Locale;
import java.util.function.Consumer;

import jp.cytanex.SmartAlarm.R;

public final class b0 {
    private b0() {
    }

    /** The English locale list. */
    public static LocaleList e() {
        return new LocaleList(Locale.ENGLISH);
    }

    /** The first locale of the list. */
    public static Locale k(LocaleList locales) {
        return locales.get(0);
    }

    /** Makes the widget's timer text chronometer count down. */
    public static void q(RemoteViews views) {
        views.setChronometerCountDown(R.id.timertext, true);
    }

    /** Hands the value to the consumer. */
    public static void r(Object value, Consumer consumer) {
        consumer.accept(value);
    }
}
