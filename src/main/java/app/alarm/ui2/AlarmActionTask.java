/*
 * Runnable that carries out one choice from an alarm sound dialog. Each branch first dismisses the
 * DialogBuilder, then acts on the SetAlarm screen according to the action code fixed at
 * construction. Actions 0 to 2 open the ringtone picker for slots 1 to 3, action 3 resets one
 * snooze sound slot, actions 4 to 8 call pickMusic and the rest call selectSound. For the picker
 * calls the argument is value plus a fixed offset per action, so one value yields a different code
 * for each action.
 */
package app.alarm.ui2;

import android.net.Uri;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;

public final class AlarmActionTask implements Runnable {
    public final int action;
    public final SetAlarm alarm;
    public final DialogBuilder settings;
    public final int value;

    /**
     * The third argument becomes value and the fourth becomes action, the reverse of the field
     * order.
     */
    public AlarmActionTask(SetAlarm setAlarm, DialogBuilder dialogBuilder, int i, int i2) {
        this.action = i2;
        this.settings = dialogBuilder;
        this.value = i;
        this.alarm = setAlarm;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.settings.dismiss();
                SetAlarm.showRingtonePicker(this.alarm, this.value, 1);
                return;
            case 1:
                this.settings.dismiss();
                SetAlarm.showRingtonePicker(this.alarm, this.value, 2);
                return;
            case 2:
                this.settings.dismiss();
                SetAlarm.showRingtonePicker(this.alarm, this.value, 3);
                return;
            case 3:
                this.settings.dismiss();
                // reset the chosen snooze sound slot to the default sound
                if (this.value == 10) {
                    // Value 10 selects slot 1. Each slot sets its Uri, shows the matching default
                    // summary on its own preference and sets its sound id to 0 together, so the
                    // three stay in step.
                    this.alarm.snoozeSound1 = Uri.parse("default");
                    this.alarm.alarmTestPreference.setSummary(R.string.snooze_alarm_sound1_default);
                    this.alarm.alarmSoundId1 = 0;
                    return;
                } else if (this.value == 20) {
                    this.alarm.snoozeSound2 = Uri.parse("default");
                    this.alarm.deletePreference.setSummary(R.string.snooze_alarm_sound2_default);
                    this.alarm.alarmSoundId2 = 0;
                    return;
                } else if (this.value == 30) {
                    this.alarm.snoozeSound3 = Uri.parse("default");
                    this.alarm.alarmScreenPreference.setSummary(R.string.snooze_alarm_sound3_default);
                    this.alarm.alarmSoundId3 = 0;
                    return;
                } else {
                    // Any other value only dismisses the dialog and leaves every slot unchanged.
                    return;
                }
            case 4:
                this.settings.dismiss();
                // For example, value 10 gives pickMusic the argument 17, while action 7 with the
                // same value gives 112.
                SetAlarm.pickMusic(this.alarm, this.value + 7);
                return;
            case 5:
                this.settings.dismiss();
                SetAlarm.pickMusic(this.alarm, this.value + 8);
                return;
            case 6:
                this.settings.dismiss();
                SetAlarm.pickMusic(this.alarm, this.value + 9);
                return;
            case 7:
                this.settings.dismiss();
                SetAlarm.pickMusic(this.alarm, this.value + 102);
                return;
            case 8:
                this.settings.dismiss();
                SetAlarm.pickMusic(this.alarm, this.value + 6);
                return;
            case 9:
                this.settings.dismiss();
                SetAlarm.selectSound(this.alarm, this.value + 3);
                return;
            case 10:
                this.settings.dismiss();
                SetAlarm.selectSound(this.alarm, this.value + 4);
                return;
            case 11:
                this.settings.dismiss();
                SetAlarm.selectSound(this.alarm, this.value + 5);
                return;
            case 12:
                this.settings.dismiss();
                SetAlarm.selectSound(this.alarm, this.value + 2);
                return;
            // Any action not listed, including codes above 12 or below 0, lands here and uses
            // offset 6.
            default:
                this.settings.dismiss();
                SetAlarm.selectSound(this.alarm, this.value + 6);
                return;
        }
    }
}
