/*
 * A runnable whose case, fixed at construction, picks the action. Case 11 copies the photo picked
 * for the appearance crop screen, as ImageLoadTask's case 11 does. Cases 18 and 19 are the OK of
 * the alarm editor's save and delete confirmations: 18 marks the alarm confirmed and saves it,
 * 19 deletes the alarm being edited and closes the editor.
 */
package app.tasks;

import app.alarm.ui.SetAlarmClickListener;
import app.log.ImageLoadTask;
import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.SetAlarm;

public final class ConfirmClickListener implements Runnable {
    public final int action;
    public final Object target;

    public ConfirmClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 11:
                new ImageLoadTask(11, target).run();
                return;
            case 18: {
                SetAlarm alarm = ((SetAlarmClickListener) target).alarm;
                // The flag is set before save, so save sees the alarm as confirmed.
                alarm.confirmed = true;
                alarm.save();
                return;
            }
            case 19: {
                SetAlarm alarm = ((SetAlarmClickListener) target).alarm;
                Alarms.deleteAlarm(alarm, alarm.alarmId, "USER");
                Alarms.checkAlarmsforStatusBarIcon(alarm);
                alarm.setResult(-1);
                alarm.finish();
                return;
            }
        }
    }
}
