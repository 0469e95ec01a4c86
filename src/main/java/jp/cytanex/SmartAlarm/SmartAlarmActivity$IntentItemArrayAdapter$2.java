/*
 * Long press on a row's on/off icon: skips the next ring of a repeating alarm that is on, or takes the skip
 * off again. A press that closes a swiped-open row does nothing else; a locked alarm only shows
 * the lock message.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.ImageView;

final class SmartAlarmActivity$IntentItemArrayAdapter$2 implements View.OnLongClickListener {
    public final SmartAlarmActivity$IntentItemArrayAdapter adapter;
    public final SmartAlarmActivity$IntentItem item;
    public final ImageView icon;

    public SmartAlarmActivity$IntentItemArrayAdapter$2(SmartAlarmActivity$IntentItemArrayAdapter adapter,
                                                       SmartAlarmActivity$IntentItem item, ImageView icon) {
        this.adapter = adapter;
        this.item = item;
        this.icon = icon;
    }

    @Override
    public final boolean onLongClick(View view) {
        SmartAlarmActivity activity = adapter.activity;
        if (activity.closeOpenSwipeRow(true)) {
            return true;
        }
        String alarmId = item.alarmId;
        if (Alarms.isQuickTimerId(Integer.parseInt(alarmId)) || !AlarmSupport.canChange(activity.preferences, Integer.parseInt(alarmId))) {
            return false;
        }
        Alarm alarm = new Alarm(activity, alarmId);
        if (alarm.snoozeOnOffLock) {
            activity.showAlarmActionMessage(activity.getString(R.string.lock_message));
            return true;
        }
        boolean skip = !alarm.skipAlarm;
        Alarm.enableskipalarm(skip, alarmId, activity);
        Alarms.setNextAlert(alarm.alarmId, activity, "SCHEDULE_CHANGED");
        icon.setImageResource(skip ? R.drawable.alarm_btn_timer_check2_disable_skip_on_holo_dark2
                : R.drawable.alarm_btn_timer_check2_disable_on_holo_dark2);
        activity.refreshAlarmRowsAfterChange();
        activity.showAlarmActionMessage(activity.getString(skip ? R.string.done_skip : R.string.cancel_skip));
        return true;
    }
}
