/*
 * Runs the handler for one option of a selection dialog on SettingAlarm: every mode first
 * dismisses the dialog and then acts on the clicked position. Modes 0 to 2 choose a sound source
 * for slot 1, 2 or 3; mode 3 resets a snooze sound to the default and saves it; modes 4 to 8 call
 * handleOption, and mode 9 onward handleSecondaryOption, each with the position shifted by a fixed
 * offset per mode.
 */
package app.alarm.ui2;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class SettingAlarmTask implements Runnable {
    public final int mode;
    public final DialogBuilder dialog;
    public final int position;
    public final SettingAlarm alarm;

    public SettingAlarmTask(SettingAlarm alarm, DialogBuilder dialog, int position, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.position = position;
        this.alarm = alarm;
    }

    @Override
    public final void run() {
        int selectedMode = mode;
        int index = position;
        SettingAlarm settingAlarm = alarm;
        DialogBuilder dialogBuilder = dialog;

        // Dismissing comes first in every branch, so the dialog is gone before the handler opens
        // anything else.
        switch (selectedMode) {
            case 0 -> {
                dialogBuilder.dismiss();
                // The position is passed through unchanged; only the source number 1, 2 or 3
                // differs between modes 0 to 2.
                SettingAlarm.chooseSoundSource(settingAlarm, index, 1);
            }
            case 1 -> {
                dialogBuilder.dismiss();
                SettingAlarm.chooseSoundSource(settingAlarm, index, 2);
            }
            case 2 -> {
                dialogBuilder.dismiss();
                SettingAlarm.chooseSoundSource(settingAlarm, index, 3);
            }
            case 3 -> {
                // Resets the snooze sound of slot 10, 20 or 30 to the default sound
                dialogBuilder.dismiss();
                // Any position other than 10, 20 or 30 changes nothing, and the commit then writes
                // no edits.
                settingAlarm.prefEditor = settingAlarm.prefs.edit();
                if (index == 10) {
                    settingAlarm.snoozeUri1 = android.net.Uri.parse("default");
                    settingAlarm.snoozeSound1Pref.setSummary(R.string.snooze_alarm_sound1_default);
                    // With alarmPrefId 5 the key is "keysnoozealarmsound1-5" and the stored value
                    // is "default"; the saved sound id is reset to 0 and its key removed, so no
                    // stale id stays paired with the default sound.
                    settingAlarm.prefEditor.putString("keysnoozealarmsound1-" + settingAlarm.alarmPrefId, settingAlarm.snoozeUri1.toString());
                    settingAlarm.soundId1 = 0;
                    settingAlarm.prefEditor.remove("keyalarmsoundid1-" + settingAlarm.alarmPrefId);
                } else if (index == 20) {
                    settingAlarm.snoozeUri2 = android.net.Uri.parse("default");
                    settingAlarm.snoozeSound2Pref.setSummary(R.string.snooze_alarm_sound2_default);
                    settingAlarm.prefEditor.putString("keysnoozealarmsound2-" + settingAlarm.alarmPrefId, settingAlarm.snoozeUri2.toString());
                    settingAlarm.soundId2 = 0;
                    settingAlarm.prefEditor.remove("keyalarmsoundid2-" + settingAlarm.alarmPrefId);
                } else if (index == 30) {
                    settingAlarm.snoozeUri3 = android.net.Uri.parse("default");
                    settingAlarm.snoozeSound3Pref.setSummary(R.string.snooze_alarm_sound3_default);
                    settingAlarm.prefEditor.putString("keysnoozealarmsound3-" + settingAlarm.alarmPrefId, settingAlarm.snoozeUri3.toString());
                    settingAlarm.soundId3 = 0;
                    settingAlarm.prefEditor.remove("keyalarmsoundid3-" + settingAlarm.alarmPrefId);
                }
                settingAlarm.prefEditor.commit();
            }
            case 4 -> {
                dialogBuilder.dismiss();
                // The option number is position plus a per-mode offset: position 2 here gives 9.
                // Mode 4 position 1 and mode 5 position 0 both give 8, so they reach the same
                // handler case.
                SettingAlarm.handleOption(settingAlarm, index + 7);
            }
            case 5 -> {
                dialogBuilder.dismiss();
                SettingAlarm.handleOption(settingAlarm, index + 8);
            }
            case 6 -> {
                dialogBuilder.dismiss();
                SettingAlarm.handleOption(settingAlarm, index + 9);
            }
            case 7 -> {
                dialogBuilder.dismiss();
                // The offset 102 puts this mode's options far from the small numbers of modes 4 to
                // 8; position 0 gives 102.
                SettingAlarm.handleOption(settingAlarm, index + 102);
            }
            case 8 -> {
                dialogBuilder.dismiss();
                SettingAlarm.handleOption(settingAlarm, index + 6);
            }
            case 9 -> {
                dialogBuilder.dismiss();
                // Offsets overlap here too: mode 9 position 1 and mode 10 position 0 both give 4.
                SettingAlarm.handleSecondaryOption(settingAlarm, index + 3);
            }
            case 10 -> {
                dialogBuilder.dismiss();
                SettingAlarm.handleSecondaryOption(settingAlarm, index + 4);
            }
            case 11 -> {
                dialogBuilder.dismiss();
                SettingAlarm.handleSecondaryOption(settingAlarm, index + 5);
            }
            case 12 -> {
                dialogBuilder.dismiss();
                SettingAlarm.handleSecondaryOption(settingAlarm, index + 2);
            }
            default -> {
                dialogBuilder.dismiss();
                // Reached for mode 13 and above, and for any negative mode, each adding an offset
                // of 6.
                SettingAlarm.handleSecondaryOption(settingAlarm, index + 6);
            }
        }
    }
}
