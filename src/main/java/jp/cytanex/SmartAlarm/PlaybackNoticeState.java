/*
 * Holds playback notice text and flags in static fields shared across the app. setNotice stores
 * title and message and, if a listener is attached, pushes them to the test activity at once;
 * attachListener registers a listener and immediately pushes the current text. Both cast the
 * listener to NoticeListener, so any other ActionCallback2 causes a ClassCastException.
 */
package jp.cytanex.SmartAlarm;

import app.alarm.ui2.ActionCallback2;

public abstract class PlaybackNoticeState {
    public static volatile AlarmPlaybackNotice playbackNotice;
    public static String noticeTitle = "";
    public static String noticeMessage = "";
    public static boolean ready;
    public static boolean enabled;
    public static volatile ActionCallback2 listener;
    /**
     * Whether playback is running, whether a start is still pending, and whether the sound has
     * played to its end; AlarmKlaxon clears the first two when it stops.
     */
    public static boolean active;
    public static boolean pending;
    public static volatile boolean completed;

    static {
        playbackNotice = AlarmPlaybackNotice.DEFAULT;
    }

    public static void setNotice(String str, String str2) {
        // A null title becomes the empty string, but the message is stored as given, null
        // included.
        noticeTitle = str == null ? "" : str;
        noticeMessage = str2;
        ActionCallback2 listener2 = listener;
        if (listener2 != null) {
            String title = noticeTitle;
            String message = noticeMessage;
            NoticeListener callback = (NoticeListener) listener2;
            AlarmTestActivity._access$300(callback.activity, callback.target, title, message);
        }
    }

    public static void attachListener(ActionCallback2 actionCallback2) {
        listener = actionCallback2;
        String title = noticeTitle;
        String message = noticeMessage;
        NoticeListener callback = (NoticeListener) actionCallback2;
        AlarmTestActivity._access$300(callback.activity, callback.target, title, message);
    }
}
