/*
 * Opens a rename dialog for an alarm group when a group entry is long-pressed, in one of three
 * settings activities. The action code picks the activity type. Each branch builds the same
 * dialog: a subtitle showing the current name, then a 100-character text field. The dialog's OK
 * button hands the field and group index to a TaskRunnable, and its cancel button runs an
 * activity-specific input action. Index 0 is never renamed. The long press is always reported as
 * handled.
 */
package app.alarm.ui;

import android.preference.PreferenceActivity;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.repeat.TaskRunnable;
import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class GroupNameLongClickListener implements View.OnLongClickListener {
	public final int action;
	/**
	 * Position in the array returned by Alarm.getGrourCharSeq. Position 0 is skipped by every
	 * branch.
	 */
	public final int index;
	/**
	 * The dialog the long press happened in. It is dismissed before the rename dialog opens, so
	 * only one is on screen.
	 */
	public final AlertDialogBuilder dialog;
	public final PreferenceActivity activity;

	public GroupNameLongClickListener(PreferenceActivity activity, int index, AlertDialogBuilder dialog, int action) {
		this.action = action;
		this.index = index;
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View view) {
		int action = this.action;
		PreferenceActivity activity = this.activity;
		AlertDialogBuilder dialog = this.dialog;
		int index = this.index;
		// Action 0 casts the activity to SetAlarm, 1 casts it to SetMultiAlarms, and any other
		// value casts it to SettingAlarm. A mismatched activity throws ClassCastException at the
		// cast.
		switch (action) {
			case 0:
				// Index 0 is left untouched, yet the method still returns true, so the long press
				// is consumed with no visible effect.
				if (index != 0) {
					dialog.dismiss();
					SetAlarm alarm = (SetAlarm) activity;
					int soundId = SetAlarm.soundId;
					ThemeColors themeColors = new ThemeColors(ThemeColors.isLightTheme(alarm));
					// The name is read fresh from the application context each time. An index past
					// the end of the array throws ArrayIndexOutOfBoundsException.
					CharSequence groupName = Alarm.getGrourCharSeq(alarm.getApplicationContext())[index];
					EditText nameInput = SmartAlarmHelper.createEditText(alarm, themeColors);
					nameInput.setInputType(1);
					// The filter caps names at 100 characters. The current name is preloaded and
					// selected so that typing replaces it.
					nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
					nameInput.setText(groupName);
					nameInput.selectAll();
					LinearLayout layout = new LinearLayout(alarm);
					// Orientation 1 is vertical, which stacks the subtitle above the input field.
					layout.setOrientation(1);
					layout.setPadding(
							SmartAlarmHelper.dpToPx(
									alarm,
									20
							),
							SmartAlarmHelper.dpToPx(
									alarm,
									4
							),
							SmartAlarmHelper.dpToPx(
									alarm,
									20
							),
							SmartAlarmHelper.dpToPx(
									alarm,
									12
							)
					);
					TextView subtitleView = SmartAlarmHelper.createHintView(alarm, themeColors);
					// The current name is formatted into the subtitle resource, so the user sees
					// what is being renamed.
					subtitleView.setText(alarm.getString(R.string.group_name_dialog_subtitle, groupName));
					subtitleView.setPadding(
							0,
							0,
							0,
							SmartAlarmHelper.dpToPx(
									alarm,
									16
							)
					);
					layout.addView(subtitleView, new LinearLayout.LayoutParams(-1, -2));
					layout.addView(nameInput, new LinearLayout.LayoutParams(-1, -2));
					// The rename dialog reuses the same theme colors as the field and subtitle, so
					// all three follow the light-theme check made above.
					AlertDialogBuilder nameDialog = new AlertDialogBuilder(alarm, themeColors);
					String title = alarm.getString(R.string.group_name_dialog_title);
					nameDialog.setTitle(title);
					nameDialog.setView(layout);
					String cancelLabel = alarm.getString(R.string.setting_cancel_button);
					// Cancel runs a SetAlarmAction with code 2 that holds the same field the
					// OK action reads.
					nameDialog.setNegativeAction(cancelLabel, new SetAlarmAction(alarm, nameInput, 2));
					String okLabel = alarm.getString(R.string.setting_ok_button);
					// TaskRunnable gets code 2 here. The SetMultiAlarms and SettingAlarm branches
					// pass 3 and 4 with otherwise identical arguments.
					nameDialog.setPositiveAction(
							okLabel,
							new TaskRunnable(
									alarm,
									nameInput,
									index,
									2
							)
					);
					nameDialog.titleSize = 21;
					nameDialog.show();
					// A second input action, with code 3, is posted on the field to run 200 ms
					// after show(), once the dialog has been attached.
					nameInput.postDelayed(new SetAlarmAction(alarm, nameInput, 3), 200L);
				}

				// Returning true marks the long click as handled, so the framework does not also
				// deliver an ordinary click.
				return true;
			case 1:
				// Same flow as case 0, but using SetMultiAlarms, AlarmEditRunnable and
				// TaskRunnable code 3.
				if (index != 0) {
					dialog.dismiss();
					SetMultiAlarms alarms = (SetMultiAlarms) activity;
					int slotCode = SetMultiAlarms.ringtoneSlotCode;
					ThemeColors themeColors = new ThemeColors(ThemeColors.isLightTheme(alarms));
					CharSequence groupName = Alarm.getGrourCharSeq(alarms.getApplicationContext())[index];
					EditText nameInput = SmartAlarmHelper.createEditText(alarms, themeColors);
					nameInput.setInputType(1);
					nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
					nameInput.setText(groupName);
					nameInput.selectAll();
					LinearLayout linearLayout = new LinearLayout(alarms);
					linearLayout.setOrientation(1);
					linearLayout.setPadding(
							SmartAlarmHelper.dpToPx(
									alarms,
									20
							),
							SmartAlarmHelper.dpToPx(
									alarms,
									4
							),
							SmartAlarmHelper.dpToPx(
									alarms,
									20
							),
							SmartAlarmHelper.dpToPx(
									alarms,
									12
							)
					);
					TextView subtitleView = SmartAlarmHelper.createHintView(alarms, themeColors);
					subtitleView.setText(alarms.getString(R.string.group_name_dialog_subtitle, groupName));
					subtitleView.setPadding(
							0,
							0,
							0,
							SmartAlarmHelper.dpToPx(
									alarms,
									16
							)
					);
					linearLayout.addView(subtitleView, new LinearLayout.LayoutParams(-1, -2));
					linearLayout.addView(nameInput, new LinearLayout.LayoutParams(-1, -2));
					AlertDialogBuilder nameDialog = new AlertDialogBuilder(alarms, themeColors);
					String title = alarms.getString(R.string.group_name_dialog_title);
					nameDialog.setTitle(title);
					nameDialog.setView(linearLayout);
					String cancelLabel = alarms.getString(R.string.setting_cancel_button);
					nameDialog.setNegativeAction(cancelLabel, new app.alarm.ui2.AlarmEditRunnable(alarms, nameInput, 2));
					String okLabel = alarms.getString(R.string.setting_ok_button);
					nameDialog.setPositiveAction(
							okLabel,
							new TaskRunnable(
									alarms,
									nameInput,
									index,
									3
							)
					);
					nameDialog.titleSize = 21;
					nameDialog.show();
					nameInput.postDelayed(new app.alarm.ui2.AlarmEditRunnable(alarms, nameInput, 3), 200L);
				}

				return true;
			default:
				// Same flow again for SettingAlarm, using TextDialogListener and TaskRunnable
				// code 4.
				if (index != 0) {
					dialog.dismiss();
					SettingAlarm alarm = (SettingAlarm) activity;
					int soundId = SettingAlarm.alarmSoundId;
					ThemeColors themeColors = new ThemeColors(ThemeColors.isLightTheme(alarm));
					CharSequence groupName = Alarm.getGrourCharSeq(alarm.getApplicationContext())[index];
					EditText nameInput = SmartAlarmHelper.createEditText(alarm, themeColors);
					nameInput.setInputType(1);
					nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
					nameInput.setText(groupName);
					nameInput.selectAll();
					LinearLayout layout = new LinearLayout(alarm);
					layout.setOrientation(1);
					layout.setPadding(
							SmartAlarmHelper.dpToPx(
									alarm,
									20
							),
							SmartAlarmHelper.dpToPx(
									alarm,
									4
							),
							SmartAlarmHelper.dpToPx(
									alarm,
									20
							),
							SmartAlarmHelper.dpToPx(
									alarm,
									12
							)
					);
					TextView subtitleView = SmartAlarmHelper.createHintView(alarm, themeColors);
					subtitleView.setText(alarm.getString(R.string.group_name_dialog_subtitle, groupName));
					subtitleView.setPadding(
							0,
							0,
							0,
							SmartAlarmHelper.dpToPx(
									alarm,
									16
							)
					);
					layout.addView(subtitleView, new LinearLayout.LayoutParams(-1, -2));
					layout.addView(nameInput, new LinearLayout.LayoutParams(-1, -2));
					AlertDialogBuilder nameDialog = new AlertDialogBuilder(alarm, themeColors);
					String title = alarm.getString(R.string.group_name_dialog_title);
					nameDialog.setTitle(title);
					nameDialog.setView(layout);
					String cancelLabel = alarm.getString(R.string.setting_cancel_button);
					nameDialog.setNegativeAction(cancelLabel, new app.alarm.ui2.TextDialogListener(alarm, nameInput, 2));
					String okLabel = alarm.getString(R.string.setting_ok_button);
					nameDialog.setPositiveAction(
							okLabel,
							new TaskRunnable(
									alarm,
									nameInput,
									index,
									4
							)
					);
					nameDialog.titleSize = 21;
					nameDialog.show();
					nameInput.postDelayed(new app.alarm.ui2.TextDialogListener(alarm, nameInput, 3), 200L);
				}

				return true;
		}
	}
}
