/*
 * Performs one dialog choice on a SetMultiAlarms screen, picked by the mode fixed at construction.
 * Every branch first dismisses the dialog. It then opens a ringtone picker, a music picker or a
 * sound-slot picker with a value derived from offset, or, in mode 3, resets one snooze sound to
 * the default. Modes 0 to 12 each have a branch, and any other value takes the default one.
 */
package app.alarm.ui2;

import android.net.Uri;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class SnoozeSoundRunnable implements Runnable {
    public final int mode;
    public final DialogBuilder task;
    /**
     * Meaning depends on mode: passed unchanged in modes 0 to 2, a snooze slot in mode 3, and a
     * base to which a fixed amount is added in the other modes.
     */
    public final int offset;
    public final SetMultiAlarms alarms;

    public SnoozeSoundRunnable(SetMultiAlarms activity, DialogBuilder builder, int value, int mode) {
        this.mode = mode;
        this.task = builder;
        this.offset = value;
        this.alarms = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.task.dismiss();
                // Modes 0, 1 and 2 differ only in the last argument, 1, 2 or 3, passed with the
                // unchanged offset.
                SetMultiAlarms.openRingtonePicker(this.alarms, this.offset, 1);
                return;
            case 1:
                this.task.dismiss();
                SetMultiAlarms.openRingtonePicker(this.alarms, this.offset, 2);
                return;
            case 2:
                this.task.dismiss();
                SetMultiAlarms.openRingtonePicker(this.alarms, this.offset, 3);
                return;
            case 3: {
                this.task.dismiss();
                // Here the offset holds the snooze sound slot (10, 20 or 30)
                int slot = this.offset;
                // A slot of 10, 20 or 30 resets the first, second or third snooze sound; any other
                // value changes none of them, yet settingsDirty below is still set.
                if (slot != 10) {
                    if (slot != 20) {
                        if (slot == 30) {
                            // Resetting a slot sets four things together: a default URI, the
                            // matching default summary, type 0 and the changed flag.
                            this.alarms.snoozeSoundUri3 = Uri.parse("default");
                            this.alarms.snoozeSound3Preference.setSummary(R.string.snooze_alarm_sound3_default);
                            this.alarms.snoozeSound3Type = 0;
                            this.alarms.snoozeSound3Changed = true;
                        }
                    } else {
                        this.alarms.snoozeSoundUri2 = Uri.parse("default");
                        this.alarms.snoozeSound2Preference.setSummary(R.string.snooze_alarm_sound2_default);
                        this.alarms.snoozeSound2Type = 0;
                        this.alarms.snoozeSound2Changed = true;
                    }
                } else {
                    this.alarms.snoozeSoundUri1 = Uri.parse("default");
                    this.alarms.snoozeSound1Preference.setSummary(R.string.snooze_alarm_sound1_default);
                    this.alarms.snoozeSound1Type = 0;
                    this.alarms.snoozeSound1Changed = true;
                }
                this.alarms.settingsDirty = true;
                return;
            }
            case 4:
                this.task.dismiss();
                // Music picker values are shifted per mode, e.g. mode 4 with offset 1 passes 8,
                // and mode 7 with offset 1 passes 103.
                SetMultiAlarms.openMusicPicker(this.alarms, this.offset + 7);
                return;
            case 5:
                this.task.dismiss();
                SetMultiAlarms.openMusicPicker(this.alarms, this.offset + 8);
                return;
            case 6:
                this.task.dismiss();
                SetMultiAlarms.openMusicPicker(this.alarms, this.offset + 9);
                return;
            case 7:
                this.task.dismiss();
                SetMultiAlarms.openMusicPicker(this.alarms, this.offset + 102);
                return;
            case 8:
                this.task.dismiss();
                // Adds 6 like the default branch, but opens the music picker rather than the slot
                // picker.
                SetMultiAlarms.openMusicPicker(this.alarms, this.offset + 6);
                return;
            case 9:
                this.task.dismiss();
                // Modes 9 to 12 add 3, 4, 5 and 2 before choosing a slot; the default branch adds
                // 6.
                SetMultiAlarms.pickSoundForSlot(this.alarms, this.offset + 3);
                return;
            case 10:
                this.task.dismiss();
                SetMultiAlarms.pickSoundForSlot(this.alarms, this.offset + 4);
                return;
            case 11:
                this.task.dismiss();
                SetMultiAlarms.pickSoundForSlot(this.alarms, this.offset + 5);
                return;
            case 12:
                this.task.dismiss();
                SetMultiAlarms.pickSoundForSlot(this.alarms, this.offset + 2);
                return;
            default:
                this.task.dismiss();
                SetMultiAlarms.pickSoundForSlot(this.alarms, this.offset + 6);
                return;
        }
    }
}
