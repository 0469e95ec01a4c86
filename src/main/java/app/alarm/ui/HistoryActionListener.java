/*
 * The buttons of the alarm history screen, by the case fixed at construction: 0 and 3 reload the
 * history, 1 and 4 ask before deleting it, 2 closes the screen and 5 resumes recording.
 */
package app.alarm.ui;

import android.view.View;

import jp.cytanex.SmartAlarm.AlarmHistoryActivity;

public final class HistoryActionListener implements View.OnClickListener {
    public final AlarmHistoryActivity activity;
    public final int action;

    public HistoryActionListener(AlarmHistoryActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AlarmHistoryActivity.refresh(activity);
                return;
            case 1:
                AlarmHistoryActivity.requestDelete(activity);
                return;
            case 2:
                activity.finish();
                return;
            case 3:
                AlarmHistoryActivity.reload(activity);
                return;
            case 4:
                AlarmHistoryActivity.promptDelete(activity);
                return;
            default:
                AlarmHistoryActivity.resumeRecording(activity);
                return;
        }
    }
}
