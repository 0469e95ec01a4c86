package jp.cytanex.SmartAlarm;

import android.view.View;

import app.alarm.ui2.ActionCallback2;

/**
 * What an alarm screen registers with PlaybackNoticeState to be told of the playback notice: the
 * screen and the view it shows the notice in. PlaybackNoticeState hands both, with the notice's
 * title and message, back to the screen whenever the notice changes.
 */
public final class NoticeListener implements ActionCallback2 {
    public final AlarmTestActivity activity;
    public final View target;

    public NoticeListener(AlarmTestActivity activity, View target) {
        this.activity = activity;
        this.target = target;
    }
}
