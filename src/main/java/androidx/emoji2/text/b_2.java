/*
 * A call of newer platform API that the shrinker moved out of its callers into
 * androidx.emoji2.text: copying a widget's RemoteViews (API 28).
 */
package androidx.emoji2.text;

import android.widget.RemoteViews;

public final class b_2 {
    private b_2() {
    }

    /** A copy of the views. */
    public static RemoteViews n(RemoteViews views) {
        return new RemoteViews(views);
    }
}
