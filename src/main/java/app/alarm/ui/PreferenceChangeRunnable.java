/*
 * Applies a choice picked in a SetMultiAlarms selection dialog and then dismisses that dialog,
 * with the mode choosing which setting is written. Modes 0 and 1 store the value on the activity,
 * look up its display label in paired resource arrays and set that label as the preference
 * summary. Mode 2 hands off to a static helper. The remaining mode handles the manner-mode setting
 * and may open follow-up dialogs, depending on the value and the system state. Every mode except 2
 * also marks the activity as having unsaved changes and raises a changed flag for its own setting.
 */
package app.alarm.ui;

import android.app.NotificationManager;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class PreferenceChangeRunnable implements Runnable {
	public final SetMultiAlarms activity;
	public final String value;
	public final int mode;
	public final AlertDialogBuilder dialog;
	public PreferenceChangeRunnable(SetMultiAlarms activity, String value, AlertDialogBuilder dialog, int mode) {
		this.mode = mode;
		this.value = value;
		this.dialog = dialog;
		this.activity = activity;
	}
	@Override
	public final void run() {
		switch (mode) {
		case 0: {
			activity.screenLightChoice = value;
			Preference preference = activity.screenLightPref;
			
			CharSequence[] entries = activity.getResources().getTextArray(R.array.alarmscreenlight_entries);
			CharSequence[] entryValues = activity.getResources().getTextArray(R.array.alarmscreenlight_Values);

			CharSequence summary = "";
			// Entries and values are paired by index: a value found at entryValues[1] shows
			// entries[1], and a value with no match leaves an empty summary.
			for (int index = 0; index < entryValues.length; ++index) {
				if (entryValues[index].toString().equals(value)) {
					summary = entries[index].toString();
					break;
				}
			}
			preference.setSummary(summary);
			activity.hasUnsavedChanges = true;
			activity.screenLightOptionChanged = true;
			dialog.dismiss();
			break;
		}
			
		case 1: {
			activity.stopAlarmValue = value;
			Preference preference = activity.vibratePref;

			// Same index lookup as mode 0, done against the vibrate arrays; a value missing from
			// them leaves an empty summary.
			CharSequence[] entries = activity.getResources().getTextArray(R.array.vibrate_entries);
			CharSequence[] entryValues = activity.getResources().getTextArray(R.array.vibrate_Values);

			CharSequence summary = "";
			for (int index = 0; index < entryValues.length; ++index) {
				if (entryValues[index].toString().equals(value)) {
					summary = entries[index].toString();
					break;
				}
			}
			preference.setSummary(summary);
			activity.hasUnsavedChanges = true;
			activity.snoozeMethodChanged = true;
			dialog.dismiss();
			break;
		}
			
		case 2: {
			SetMultiAlarms.updateVibrateModeSummary(activity, value);
			dialog.dismiss();
			break;
		}
			
		default: {
			activity.mannerMode2Value = value;
			final NotificationManager notificationManager;
			// The summary and change flags are updated before any follow-up dialog, so they hold
			// even if the user just closes that dialog.
			activity.updateMannerModeSummary();
			activity.hasUnsavedChanges = true;
			activity.stopMethodChanged = true;
			// The access check runs only above API level M, and only for values "0" and "2". When
			// notification policy access is missing, a dialog explains this, and its OK button
			// runs MultiAlarmActionRunnable in mode 3.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				if ("0".equals(value) || "2".equals(value)) {
					final android.content.Context appContext = activity.getApplicationContext();
					notificationManager = (NotificationManager)
							appContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

					if (notificationManager != null) {
						if (!notificationManager.isNotificationPolicyAccessGranted()) {
							final ThemeColors tc = new ThemeColors(ThemeColors.resolveTheme(activity));
							final TextView messageView =
								SmartAlarmHelper.createMessageView(activity, tc);
							messageView.setText(R.string.dont_disturb_access_message);
							messageView.setGravity(Gravity.LEFT);
							AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity, tc);
							dialogBuilder.setTitle(activity.getString(R.string.mannermode));
							dialogBuilder.setView(messageView);
							dialogBuilder.setPositiveButton(activity.getString(R.string.setting_ok_button),
									new app.alarm.ui2.MultiAlarmActionRunnable(activity, 3));
							dialogBuilder.show();
						}
					}
				}
			}
			if (("3").equals(value)) {
				// If the preference "HIDE_MANNER_MODE_WITHOUT_CANCEL_NOTE" is true, the note is
				// not shown. It defaults to false, so the note appears until that preference is
				// set.
				boolean notCloseNotification = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("HIDE_MANNER_MODE_WITHOUT_CANCEL_NOTE", false);
				if (!notCloseNotification) {
					final ThemeColors tc = new ThemeColors(ThemeColors.resolveTheme(activity));
					final LinearLayout layout =
						StringUtils.createLinearLayout(activity, LinearLayout.VERTICAL);
					// Pads the content by 22 dp at the sides and 8 dp at top and bottom; the
					// message's extra 12 dp of bottom padding separates it from the checkbox.
					layout.setPadding(SmartAlarmHelper.dpToPx(activity, 22), SmartAlarmHelper.dpToPx(activity, 8), SmartAlarmHelper.dpToPx(activity, 22), SmartAlarmHelper.dpToPx(activity, 8));
					final TextView messageView =
						SmartAlarmHelper.createMessageView(activity, tc);
					messageView.setText(R.string.mannermodewithoutcancelnote);
					messageView.setGravity(Gravity.LEFT);
					messageView.setPadding(0, 0, 0, SmartAlarmHelper.dpToPx(activity, 12));
					layout.addView(messageView, new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					final CheckBox doNotShowCheckBox = new CheckBox(activity);
					SmartAlarmHelper.tintCheckBox(doNotShowCheckBox, tc);
					doNotShowCheckBox.setText(R.string.do_not_show_again);
					doNotShowCheckBox.setTextColor(tc.textColor);
					doNotShowCheckBox.setTextSize(14f);
					layout.addView(doNotShowCheckBox, new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity, tc);
					dialogBuilder.setTitle(activity.getString(R.string.mannermode));
					dialogBuilder.setView(layout);
					dialogBuilder.setPositiveButton(activity.getString(R.string.setting_ok_button),
							new app.alarm.ui2.DeferredActionRunnable2(activity, doNotShowCheckBox, 6));
					dialogBuilder.show();
				}
			}
			// Value "4" gets an informational dialog whose button has no listener and only closes
			// it.
			if (("4").equals(value)) {
				final ThemeColors tc = new ThemeColors(ThemeColors.resolveTheme(activity));
				final TextView messageView =
					SmartAlarmHelper.createMessageView(activity, tc);
				messageView.setText(R.string.only_headphone_message);
				messageView.setGravity(Gravity.LEFT);
				AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity, tc);
				dialogBuilder.setTitle(activity.getString(R.string.mannermode));
				dialogBuilder.setView(messageView);
				dialogBuilder.setPositiveButton("OK", null);
				dialogBuilder.show();
			}
			// The selection dialog is dismissed last in this branch; any follow-up dialog has
			// already been shown above.
			dialog.dismiss();
			break;
		}
		}
	}
}
