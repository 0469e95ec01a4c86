/*
 * Callback that fills a RemoteViews for one widget size in a context.
 */
package app.alarm.ui2;

import android.content.Context;
import android.util.SizeF;
import android.widget.RemoteViews;

public interface WidgetSizeUpdater {
    void updateSizedViews(Context context, RemoteViews remoteViews, SizeF sizeF);
}
