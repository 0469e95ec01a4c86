/*
 * Click listener for the main alarm screen. Action 0 calls SmartAlarmActivity.addAlarm, and any
 * other action toggles the search bar. Both calls are static methods that take the activity as an
 * argument.
 */
package app.alarm.ui2;

import android.view.View;

import jp.cytanex.SmartAlarm.SmartAlarmActivity;

/**
 * SmartAlarmActivityのボタン操作を振り分ける。
 */
public final class SmartAlarmClickListener implements View.OnClickListener {
    public final int action;
    public final SmartAlarmActivity activity;

    public SmartAlarmClickListener(SmartAlarmActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                SmartAlarmActivity.addAlarm(activity);
                return;
            default:
                SmartAlarmActivity.toggleSearchBar(activity);
                return;
        }
    }
}
