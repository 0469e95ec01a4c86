/*
 * Immutable triple of a sound's Uri, an int repeat mode and its AlarmPlaybackSourceInfo, each set
 * once by the constructor.
 */
package jp.cytanex.SmartAlarm;

import android.net.Uri;

final class AlarmMediaPlayerController$Source {
    public final Uri uri;
    public final int repeatMode;
    public final AlarmPlaybackSourceInfo sourceInfo;

    public AlarmMediaPlayerController$Source(Uri uri, int n, AlarmPlaybackSourceInfo alarmPlaybackSourceInfo) {
        this.uri = uri;
        this.repeatMode = n;
        this.sourceInfo = alarmPlaybackSourceInfo;
    }
}
