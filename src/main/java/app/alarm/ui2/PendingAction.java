/*
 * A Runnable that carries five untyped arguments and, by mode, builds a snooze interval dialog,
 * applies picked snooze settings to an alarm screen, or saves a specified day entry. Modes 0, 2
 * and 4 build the same three-column interval grid for SetAlarm, SetMultiAlarms and SettingAlarm.
 * Modes 1, 3 and 5 copy chosen values into the matching screen. Any other mode saves a specified
 * day. Each branch casts host, state, values, extraValues and payload to its own types, so a
 * caller must pass exactly what that mode expects or run() throws ClassCastException.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.specifiedday.SpecifiedDayFragment;
import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.AlarmUpdateDiagnostics$Trigger;
import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;
import app.alarm.widget.DaySelectionLayout;

/**
 * Holds every argument in a final field and reads them only in run(), so the same instance can be
 * posted and run more than once with the same inputs.
 */
public final class PendingAction implements Runnable {
	/**
	 * Picks the branch in run(): 0 to 5 are handled one by one, and any other value falls to the
	 * specified-day branch.
	 */
	public final int mode;
	public final Object state;
	public final Object values;
	public final Object extraValues;
	public final Serializable payload;
	public final Object host;

	public PendingAction(Object host, Object state, Object values, Object extraValues, Serializable payload, int mode) {
		this.mode = mode;
		this.host = host;
		this.state = state;
		this.values = values;
		this.extraValues = extraValues;
		this.payload = payload;
	}

	/**
	 * Each case returns on its own, and no branch falls through into the next.
	 */
	@Override public void run() {
		switch (mode) {
			case 0: {
				// Here the host is an AlarmClearUpdater whose activity must be a SetAlarm; mode 1
				// instead takes the SetAlarm itself as host.
				final SetAlarm activity = (SetAlarm) ((AlarmClearUpdater) host).activity;
				final DialogTheme theme = (DialogTheme) state;
				// One-element arrays that hold the current interval value and custom duration at
				// index 0. They are passed by reference to every click listener, so the listeners
				// and this dialog share the same cells.
				final String[] durationValues = (String[]) values;
				final String[] customDurations = (String[]) extraValues;
				// Unlike modes 2 and 4, which take reopen[0] directly, this mode wraps the whole
				// payload array in a DeferredRunnable.
				final DeferredRunnable reopen = new DeferredRunnable((Runnable[]) payload, 0);
				// Filled only at the end, just before show(). The listeners are built earlier in
				// the loop, so they get this holder rather than the builder itself.
				final DialogBuilder[] intervalRef = new DialogBuilder[1];

				CharSequence[] intervalLabels = activity.getResources().getTextArray(R.array.snooze_inter_entries);
				CharSequence[] intervalValues = activity.getResources().getTextArray(R.array.snooze_inter_Values);
				android.widget.LinearLayout bodyLayout = ViewHelpers.newAlarmLayout(activity, 1);
				bodyLayout.setPadding(SettingsUtils.dpToPixels(activity, 20), SettingsUtils.dpToPixels(activity, 4),
						SettingsUtils.dpToPixels(activity, 20), SettingsUtils.dpToPixels(activity, 12));
				// The last entry of the values array belongs to the separate custom button below,
				// so the grid shows only the entries before it; Math.max keeps the count at 0 for
				// an empty array.
				int presetCount = Math.max(0, intervalValues.length - 1);
				// Ceiling division into rows of three: 7 presets give (7+2)/3 = 3 rows, with index
				// 6 filled and cells 7 and 8 padded.
				int rows = (presetCount + 2) / 3;

				for (int row = 0; row < rows; row++) {
					android.widget.LinearLayout rowLayout = ViewHelpers.newAlarmLayout(activity, 0);
					for (int col = 0; col < 3; col++) {
						int index = row * 3 + col;
						// Pads the last row with blank TextViews so it still has three cells and
						// its buttons line up with the columns above.
						if (index >= presetCount) {
							android.view.View empty = new TextView(activity);
							rowLayout.addView(empty, activity.createWeightParams(col));
						} else {
							String value = intervalValues[index].toString();
							// "-2" marks a custom interval. When both the cell value and the
							// current selection are "-2", the label shows the formatted custom
							// duration instead of the plain entry label.
							String buttonText = "-2".equals(value) && "-2".equals(durationValues[0])
									? activity.formatSnoozeInterval(value, customDurations[0])
									: intervalLabels[index].toString();
							android.view.View button = activity.createOptionButton(theme, buttonText,
									value.equals(durationValues[0]));
							button.setOnClickListener(new ButtonClickListener(activity, intervalValues, index, intervalRef,
									theme, durationValues, customDurations, reopen, 1));
							rowLayout.addView(button, activity.createWeightParams(col));
						}
					}
					android.widget.LinearLayout.LayoutParams rowParams = new android.widget.LinearLayout.LayoutParams(-1, -2);
					// Only the first row has no top gap; each later row is pushed down 4dp.
					rowParams.setMargins(0, SettingsUtils.dpToPixels(activity, row == 0 ? 0 : 4), 0, 0);
					bodyLayout.addView(rowLayout, rowParams);
				}

				// The custom button uses the last array entry. Its label shows the stored custom
				// duration while "-2" is selected, and it is drawn as selected in that case.
				int customIndex = intervalValues.length - 1;
				String customLabel = "-2".equals(durationValues[0])
						? activity.formatSnoozeInterval("-2", customDurations[0])
						: intervalLabels[customIndex].toString();
				android.view.View customButton = activity.createOptionButton(theme, customLabel,
						"-2".equals(durationValues[0]));
				customButton.setOnClickListener(new DurationPickerClickListener(activity, intervalRef, theme,
						durationValues, customDurations, reopen, 0));
				android.widget.LinearLayout.LayoutParams customParams = new android.widget.LinearLayout.LayoutParams(-1, -2);
				customParams.setMargins(0, SettingsUtils.dpToPixels(activity, 8), 0, 0);
				bodyLayout.addView(customButton, customParams);

				DialogBuilder builder = new DialogBuilder(activity, theme);
				builder.setTitle(activity.getString(R.string.snooze_inter));
				builder.setBody(bodyLayout);
				builder.addButton(activity.getString(R.string.setting_cancel_button), null);
				builder.maxWidthDp = 420;
				builder.horizontalMarginDp = 38;
				// Set before show() so the shared holder points at this builder by the time any
				// button can be tapped.
				intervalRef[0] = builder;
				builder.show();
				return;
			}
			case 1: {
				final SetAlarm activity = (SetAlarm) host;
				// Every argument is a one-element array, and only index 0 is read.
				final boolean enabled = ((boolean[]) state)[0];
				final String interval = ((String[]) values)[0];
				final String durationInput = ((String[]) extraValues)[0];
				final String repeat = ((String[]) payload)[0];

				activity.snoozeEnabled = enabled;
				activity.snoozeInterval = interval;
				// For a preset, the custom field is overwritten with the value times 60: "10"
				// becomes "600". A non-numeric value makes Integer.parseInt throw
				// NumberFormatException.
				if ("-2".equals(activity.snoozeInterval)) {
					SetAlarm.customSnoozeInterval = durationInput;
				} else {
					SetAlarm.customSnoozeInterval = String.valueOf(
							Integer.parseInt(activity.snoozeInterval) * 60);
				}
				activity.snoozeTimes = repeat;
				activity.updateSnoozeRepeatSummary();
				activity.updateSnoozeEnabledState();
				// Marks the screen as edited; nothing is saved here.
				activity.changed = true;
				return;
			}
			case 2: {
				// Same dialog as mode 0, built with the SetMultiAlarms layout helpers and
				// checkable text views. Its listeners get mode 0 for the grid and mode 1 for the
				// custom button.
				final SetMultiAlarms activity = (SetMultiAlarms) ((AlarmClearUpdater) host).activity;
				final DialogTheme theme = (DialogTheme) state;
				final String[] intervalValue = (String[]) values;
				final String[] customValue = (String[]) extraValues;
				final Runnable[] reopen = (Runnable[]) payload;
				final Runnable reopenOnce = reopen[0];
				final DialogBuilder[] pourRef = new DialogBuilder[1];

				CharSequence[] intervalEntries = activity.getResources().getTextArray(R.array.snooze_inter_entries);
				CharSequence[] intervalEntryValues = activity.getResources().getTextArray(R.array.snooze_inter_Values);
				android.widget.LinearLayout intervalLayout = activity.buildSectionLayout();
				int menuCount = Math.max(0, intervalEntryValues.length - 1);
				int intervalRows = (menuCount + 2) / 3;

				for (int row = 0; row < intervalRows; row++) {
					android.widget.LinearLayout rowLayout = ViewHelpers.newMultiAlarmLayout(activity, 0);
					for (int col = 0; col < 3; col++) {
						int index = row * 3 + col;
						if (index >= menuCount) {
							android.view.View empty = new TextView(activity);
							LinearLayout.LayoutParams colLp = activity.createWeightParams(col);
							rowLayout.addView(empty, colLp);
						} else {
							android.view.View btn = activity.buildCheckableText(theme, intervalEntries[index].toString(),
									intervalEntryValues[index].toString().equals(intervalValue[0]));
							btn.setOnClickListener(new SelectionClickListener2(intervalValue, intervalEntryValues, index,
									customValue, pourRef, reopenOnce, 0));
							LinearLayout.LayoutParams colLp = activity.createWeightParams(col);
							rowLayout.addView(btn, colLp);
						}
					}
					android.widget.LinearLayout.LayoutParams intervalRowLp = new android.widget.LinearLayout.LayoutParams(-1, -2);
					intervalRowLp.setMargins(0, SettingsUtils.dpToPixels(activity, row == 0 ? 0 : 4),
							0,
							0);
					intervalLayout.addView(rowLayout, intervalRowLp);
				}

				int customIdx = intervalEntryValues.length - 1;
				String label = "-2".equals(intervalValue[0])
						? activity.snoozeIntervalLabel("-2", customValue[0])
						: intervalEntries[customIdx].toString();
				android.view.View custom = activity.buildCheckableText(theme, label,
						"-2".equals(intervalValue[0]));
				custom.setOnClickListener(new DurationPickerClickListener(activity, pourRef, theme,
						intervalValue, customValue, reopenOnce, 1));
				android.widget.LinearLayout.LayoutParams customLp = new android.widget.LinearLayout.LayoutParams(-1, -2);
				customLp.setMargins(0, SettingsUtils.dpToPixels(activity, 8), 0, 0);
				intervalLayout.addView(custom, customLp);

				DialogBuilder builder = new DialogBuilder(activity, theme);
				builder.setTitle(activity.getString(R.string.snooze_inter));
				builder.setBody(intervalLayout);
				builder.addButton(activity.getString(R.string.setting_cancel_button), null);
				builder.maxWidthDp = 420;
				builder.horizontalMarginDp = 38;
				pourRef[0] = builder;
				builder.show();
				return;
			}
			case 3: {
				final SetMultiAlarms activity = (SetMultiAlarms) host;
				final boolean enabled = ((boolean[]) state)[0];
				final String interval = ((String[]) values)[0];
				final String durationInput = ((String[]) extraValues)[0];
				final String repeat = ((String[]) payload)[0];

				// Same mapping as mode 1: "-2" keeps the typed custom duration, and any other
				// interval is stored as value*60.
				activity.sharedSettingsEnabled = enabled;
				activity.snoozeInterval = interval;
				SetMultiAlarms.defaultSnoozeValue = !"-2".equals(interval)
						? String.valueOf(Integer.parseInt(activity.snoozeInterval) * 60)
						: durationInput;
				activity.snoozeTimesValue = repeat;
				// Set before clearEnable is computed. With it true, !(true && !prefEnable) reduces
				// to prefEnable, so the clear preference follows the enabled switch.
				activity.multiAlarmLocked = true;
				activity.ringtone1Changed = true;
				activity.ringtone2Changed = true;
				// The summary reads "off" when disabled. Otherwise it shows the interval label, "
				// / ", and the repeat label looked up from the times arrays.
				activity.snoozeSettingPreference.setSummary(!activity.sharedSettingsEnabled
						? activity.getString(R.string.off)
						: activity.snoozeIntervalLabel(activity.snoozeInterval, SetMultiAlarms.defaultSnoozeValue)
								+ " / "
								+ activity.lookupArrayLabel(R.array.snooze_times_entries, R.array.snooze_times_Values,
										activity.snoozeTimesValue));

				// Each dependent preference gets both setEnabled and a matching layout, so a
				// disabled row also uses the disabled layout.
				int selectable = activity.defaultPrefLayout;
				int disabled = R.layout.custom_pref_layout_disable;
				boolean prefEnable = activity.sharedSettingsEnabled;
				int prefLayout = prefEnable ? selectable : disabled;
				boolean clearEnable = !(activity.multiAlarmLocked && !prefEnable);
				activity.snoozeClearPreference.setEnabled(clearEnable);
				activity.snoozeClearPreference.setLayoutResource(!clearEnable ? disabled : selectable);
				activity.snoozeAlarmSoundCheck.setEnabled(prefEnable);
				activity.snoozeSound1Preference.setEnabled(prefEnable);
				activity.snoozeSound2Preference.setEnabled(prefEnable);
				activity.snoozeSound3Preference.setEnabled(prefEnable);
				activity.snoozeAlarmSoundCheck.setLayoutResource(prefLayout);
				activity.snoozeSound1Preference.setLayoutResource(prefLayout);
				activity.snoozeSound2Preference.setLayoutResource(prefLayout);
				activity.snoozeSound3Preference.setLayoutResource(prefLayout);
				// Marks the shared settings as changed; nothing is written to storage here.
				activity.settingsDirty = true;
				return;
			}
			case 4: {
				// Same dialog as mode 0 for SettingAlarm. Its listeners get mode 1 for the grid
				// and mode 2 for the custom button.
				final SettingAlarm activity = (SettingAlarm) ((AlarmClearUpdater) host).activity;
				final DialogTheme theme = (DialogTheme) state;
				final String[] intervalValue = (String[]) values;
				final String[] customValue = (String[]) extraValues;
				final Runnable[] reopen = (Runnable[]) payload;
				final Runnable reopenOnce = reopen[0];
				final DialogBuilder[] pourRef = new DialogBuilder[1];

				CharSequence[] intervalEntries = activity.getResources().getTextArray(R.array.snooze_inter_entries);
				CharSequence[] intervalEntryValues = activity.getResources().getTextArray(R.array.snooze_inter_Values);
				android.widget.LinearLayout intervalLayout = activity.createBoxLayout();
				int menuCount = Math.max(0, intervalEntryValues.length - 1);
				int intervalRows = (menuCount + 2) / 3;

				for (int row = 0; row < intervalRows; row++) {
					android.widget.LinearLayout rowLayout = ViewHelpers.newSettingAlarmLayout(activity, 0);
					for (int col = 0; col < 3; col++) {
						int index = row * 3 + col;
						if (index >= menuCount) {
							android.view.View empty = new TextView(activity);
							LinearLayout.LayoutParams colLp = activity.createWeightParams(col);
							rowLayout.addView(empty, colLp);
						} else {
							android.view.View btn = activity.createOptionButton(theme, intervalEntries[index].toString(),
									intervalEntryValues[index].toString().equals(intervalValue[0]));
							btn.setOnClickListener(new SelectionClickListener2(intervalValue, intervalEntryValues, index,
									customValue, pourRef, reopenOnce, 1));
							LinearLayout.LayoutParams colLp = activity.createWeightParams(col);
							rowLayout.addView(btn, colLp);
						}
					}
					android.widget.LinearLayout.LayoutParams intervalRowLp = new android.widget.LinearLayout.LayoutParams(-1, -2);
					intervalRowLp.setMargins(0, SettingsUtils.dpToPixels(activity, row == 0 ? 0 : 4),
							0,
							0);
					intervalLayout.addView(rowLayout, intervalRowLp);
				}

				int customIdx = intervalEntryValues.length - 1;
				String label = "-2".equals(intervalValue[0])
						? activity.formatSnoozeInterval("-2", customValue[0])
						: intervalEntries[customIdx].toString();
				android.view.View custom = activity.createOptionButton(theme, label,
						"-2".equals(intervalValue[0]));
				custom.setOnClickListener(new DurationPickerClickListener(activity, pourRef, theme,
						intervalValue, customValue, reopenOnce, 2));
				android.widget.LinearLayout.LayoutParams customLp = new android.widget.LinearLayout.LayoutParams(-1, -2);
				customLp.setMargins(0, SettingsUtils.dpToPixels(activity, 8), 0, 0);
				intervalLayout.addView(custom, customLp);

				DialogBuilder builder = new DialogBuilder(activity, theme);
				builder.setTitle(activity.getString(R.string.snooze_inter));
				builder.setBody(intervalLayout);
				builder.addButton(activity.getString(R.string.setting_cancel_button), null);
				builder.maxWidthDp = 420;
				builder.horizontalMarginDp = 38;
				pourRef[0] = builder;
				builder.show();
				return;
			}
			case 5: {
				final SettingAlarm activity = (SettingAlarm) host;
				final boolean enabled = ((boolean[]) state)[0];
				final String interval = ((String[]) values)[0];
				final String durationInput = ((String[]) extraValues)[0];
				final String repeat = ((String[]) payload)[0];

				activity.snoozeEnabled = enabled;
				activity.snoozeInterval = interval;
				// Same mapping as modes 1 and 3, e.g. "5" is stored as "300", and "-2" keeps
				// durationInput.
				SettingAlarm.customSnoozeInterval = !"-2".equals(interval)
						? String.valueOf(Integer.parseInt(activity.snoozeInterval) * 60)
						: durationInput;
				activity.snoozeTimes = repeat;
				activity.updateSnoozeSummary();
				activity.updateEnabledStates();
				// Unlike modes 1 and 3, this mode saves at once. Each key ends with alarmPrefId so
				// every alarm keeps its own snooze values, and commit() writes synchronously
				// before run() returns.
				activity.prefEditor = activity.prefs.edit();
				activity.prefEditor.putBoolean("keysnooze" + activity.alarmPrefId, activity.snoozeEnabled);
				activity.prefEditor.putString("keysnoozeinter" + activity.alarmPrefId, activity.snoozeInterval);
				activity.prefEditor.putString("keycustomsnoozeinter" + activity.alarmPrefId,
						SettingAlarm.customSnoozeInterval);
				activity.prefEditor.putString("keysnoozetimes" + activity.alarmPrefId, activity.snoozeTimes);
				activity.prefEditor.commit();
				return;
			}
			default: {
				// For any other mode, state is the day dialog, values is the range checker,
				// extraValues is the Activity and payload is the previously saved date key.
				final SpecifiedDayFragment fragment = (SpecifiedDayFragment) host;
				final DaySelectionLayout dialog = (DaySelectionLayout) state;
				final BackupData trackAccess = (BackupData) values;
				final Activity activity = (Activity) extraValues;
				final String previousKey = (String) payload;
				Calendar cal = SpecifiedDayFragment.getPickerDate(fragment, (DatePicker) dialog.datePicker);

				// A date outside the allowed range only shows the over_year message; nothing is
				// written or refreshed.
				if (!trackAccess.isWithinRange(cal)) {
					SpecifiedDayFragment.showCannotRegisterDialog(fragment, R.string.over_year);
				} else {
					String name = ((EditText) dialog.nameInput).getText().toString();
					// An empty name falls back to the built-in name list entry at the fragment's
					// selected index.
					if (name.length() == 0) {
						name = Alarm.getSPNameCharSeq(activity)[fragment.getSelectedIndex()].toString();
					}
					// The formatted date is the storage key; the pattern leaves month and day
					// unpadded.
					SimpleDateFormat format = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
					String calendarString = format.format(cal.getTime());
					fragment.editor = fragment.prefs.edit();
					// When the date changed, the name, day and every-year entries under the old
					// key are removed, so the entry moves rather than being left behind twice.
					if (!previousKey.equals(calendarString)) {
						fragment.editor.remove(fragment.getNamePrefix().concat(previousKey));
						fragment.editor.remove(fragment.getSpecifiedDayPrefix().concat(previousKey));
						fragment.editor.remove(fragment.getEveryYearsPrefix().concat(previousKey));
					}
					fragment.saveSpecifiedDay(fragment.editor, cal, name, ((CheckBox) dialog.checkBox).isChecked());
					fragment.editor.commit();
					fragment.refreshList();
					// The list is refreshed and alarms are rescheduled only after commit(), so
					// both see the saved entry.
					Alarms.updateAllalarms(activity, 1, null, null,
							AlarmUpdateDiagnostics$Trigger.SPECIFIED_DAYS_CHANGED);
				}
				return;
			}
		}
	}
}
