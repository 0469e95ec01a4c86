/*
 * Caches a playlist row's title, summary and menu button between binds.
 */
package app.alarm.ui2;

import android.widget.ImageButton;
import android.widget.TextView;

public final class PlaylistRowHolder {
        public TextView title;
        public TextView summary;
        public ImageButton menuButton;
    }
