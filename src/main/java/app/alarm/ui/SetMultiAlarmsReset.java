/*
 * Each instance holds an action code fixed at construction. When run, it writes straight into the
 * fields of one SetMultiAlarms screen, including a few static fields shared by every instance of
 * that class. Several codes also call back into the screen to refresh dependent preferences.
 */
package app.alarm.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class SetMultiAlarmsReset implements Runnable {
	public final int action;
	public final SetMultiAlarms alarms;

	public SetMultiAlarmsReset(SetMultiAlarms alarms, int action) {
		this.action = action;
		this.alarms = alarms;
	}

	/**
	 * 지정된 항목의 변경 플래그와 설정치를 초기화합니다.
	 * 그 밖의 값에서는 배경 이미지 선택 화면을 엽니다.
	 */
	@Override
	public final void run() {
		switch (this.action) {
			case 0: {
				alarms.repeatChanged = false;
				alarms.snoozeChanged = false;
				break;
			}
			case 1: {
				alarms.fadeInChanged = false;
				alarms.fadeInSpeedChanged = false;
				alarms.fadeInEnabled = false;
				alarms.fadeInSpeed = "0";
				// The preference widget is set as well, so the value it shows matches the reset
				// field.
				alarms.fadeInSpeedPref.setValue("0");
				break;
			}
			case 2: {
				alarms.stopMethodChanged = false;
				alarms.mannerMode2Value = "3";
				break;
			}
			case 3: {
				alarms.snoozeMethodChanged = false;
				alarms.stopAlarmValue = "0";
				break;
			}
			case 4: {
				alarms.vibrateModeChanged = false;
				alarms.vibrateModeValue = "0";
				break;
			}
			case 5: {
				alarms.timeChanged = false;
				alarms.alarmHour = 0;
				alarms.alarmMinute = 0;
				break;
			}
			case 6: {
				alarms.durationChanged = false;
				alarms.durationValue = "";
				// This is a static field, so the write is shared by all SetMultiAlarms instances,
				// not just this screen.
				SetMultiAlarms.alarmDurationSeconds = "300";
				break;
			}
			case 7: {
				alarms.screenLightChanged = false;
				alarms.screenLightChoice = "";
				break;
			}
			case 8: {
				alarms.stopAlarmMethodChanged = false;
				alarms.stopAlarmMethodValue = "14";
				break;
			}
			case 9: {
				alarms.snoozeClearMethodChanged = false;
				alarms.snoozeClearMethodValue = "0";
				break;
			}
			case 10: {
				alarms.snoozeChanged = false;
				alarms.snoozeTimesChanged = false;
				alarms.snoozeIntervalChanged = false;
				alarms.snoozeEnabled = false;
				alarms.defaultSnoozeValue = "5";
				// This static write is likewise shared by every SetMultiAlarms instance.
				SetMultiAlarms.customSnoozeInterval = "0";
				alarms.snoozeTimesValue = "0";
				// Runs after every snooze field has been reset, so it sees only the final values.
				alarms.updateEnabledState();
				break;
			}
			case 11: {
				alarms.ringtone3Changed = false;
				alarms.snoozeAlarmSoundCheck.setChecked(false);
				// Passes false directly, matching the check box that was just cleared.
				alarms.updateSnoozePreferences(false);
				break;
			}
			case 12: {
				alarms.snoozeSound1Changed = false;
				alarms.snoozeSoundUri1 = Uri.EMPTY;
				alarms.snoozeSound1Type = 0;
				// Cases 12 to 14 reset one snooze sound slot each in the same way. They leave the
				// check box as it is and refresh using its current state.
				alarms.updateSnoozePreferences(alarms.snoozeAlarmSoundCheck.isChecked());
				break;
			}
			case 13: {
				alarms.snoozeSound2Changed = false;
				alarms.snoozeSoundUri2 = Uri.EMPTY;
				alarms.snoozeSound2Type = 0;
				alarms.updateSnoozePreferences(alarms.snoozeAlarmSoundCheck.isChecked());
				break;
			}
			case 14: {
				alarms.snoozeSound3Changed = false;
				alarms.snoozeSoundUri3 = Uri.EMPTY;
				alarms.snoozeSound3Type = 0;
				alarms.updateSnoozePreferences(alarms.snoozeAlarmSoundCheck.isChecked());
				break;
			}
			case 15: {
				// This case clears a value without touching any changed flag.
				alarms.advancedOutputValue = null;
				break;
			}
			case 16: {
				alarms.volumeChanged = false;
				alarms.customTitle = "";
				break;
			}
			case 17: {
				alarms.mannerChanged = false;
				alarms.mannerValue = "0";
				break;
			}
			case 18: {
				alarms.alarmSoundChanged = false;
				alarms.alarmSoundUri = Uri.EMPTY;
				SetMultiAlarms.ringtoneSlotCode = 0;
				alarms.alarmSoundName = null;
				break;
			}
			default: {
				/**
				 * 문서 선택 화면에서 이미지 파일을 고르게 합니다.
				 */
				Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
				intent.addCategory("android.intent.category.OPENABLE");
				intent.setType("image/*");
				try {
					// The picked document comes back with this request code, so any result handler
					// for it must test the same number.
					this.alarms.startActivityForResult(intent, 170324);
				} catch (ActivityNotFoundException e) {
					ThemeColors colors = new ThemeColors(ThemeColors.resolve(this.alarms));
					SmartAlarmHelper.showMessageDialog(this.alarms, colors, alarms.getString(R.string.appearance_photo_error_title), this.alarms.getString(R.string.appearance_photo_error_message), this.alarms.getString(android.R.string.ok));
				}
				break;
			}
		}
	}
}
