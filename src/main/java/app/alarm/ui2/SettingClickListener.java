/*
 * Handles a click on one of several alarm preferences: the int mode fixed at construction either
 * forwards the click to a SettingAlarm method or builds and shows a custom dialog for one setting.
 * Each dialog branch makes a DialogTheme from DialogTheme.isLightTheme(alarm), fills a
 * LinearLayout with rows or buttons, gives it to a DialogBuilder as the body with a Cancel button
 * that has no action, caps the width and calls show(). Choices reach the activity through small
 * runnables and listeners built with the activity, the chosen value and the builder or shared
 * one-element holder arrays. onPreferenceClick returns true on every path.
 */
package app.alarm.ui2;

import static app.alarm.ui2.SettingsUtils.dpToPixels;

import android.content.res.Resources;
import android.os.Build;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SettingAlarm;
import app.layout.LayoutHelper;
import app.listener.ClickDispatcher;

/**
 * One listener class serves many preferences; the mode field picks the branch, so each preference
 * gets its own instance with its own mode.
 */
public final class SettingClickListener implements Preference.OnPreferenceClickListener
{
    /**
     * The settings activity: it is the Context for every view created here, the source of the
     * current values that decide which option shows as selected, and the target of the actions.
     */
    public final SettingAlarm alarm;
    /**
     * Modes 0 through 11 have their own branches; any other value, including negatives, falls to
     * the default alarm-duration dialog.
     */
    public final int mode;
    public SettingClickListener(SettingAlarm alarm, int i) {
        mode = i;
        this.alarm = alarm;
    }
    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        switch (mode) {
            case 0: {
				DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(alarm));
				// entries holds the visible labels and entryValues the stored values as parallel
				// arrays; the loop runs over entryValues.length, so entries must be at least that
				// long.
				CharSequence[] entries = alarm.getResources().getTextArray(R.array.alarmscreenlight_entries);
				CharSequence[] entryValues = alarm.getResources().getTextArray(R.array.alarmscreenlight_Values);
				DialogBuilder dialogBuilder = new DialogBuilder(alarm, dialogTheme);
				LinearLayout dLayout = ViewHelpers.newSettingAlarmLayout(alarm, 1);
				// Padding is given in dp and converted to pixels; for example, 20 dp at a 2.0
				// density becomes 40 px.
				dLayout.setPadding(dpToPixels(alarm, 20), dpToPixels(alarm, 4), dpToPixels(alarm, 20), dpToPixels(alarm, 12));
				int i = 0;
				while (i < entryValues.length) {
					String value = entryValues[i].toString();
					// Only the option whose stored value is "2" gets the extra info text; every
					// other option gets an empty string, which makes the check further down skip
					// the subtitle view.
					String safeIndex = "2".equals(value) ? alarm.getString(R.string.alarmscreenlight_info_off) : "";
					String labelEntries = entries[i].toString();
					// Marks the row that matches the current screenLight value. If the stored
					// value matches no entry, no row is shown as checked.
					boolean enable = value.equals(alarm.screenLight);
					// Each row gets its own SettingChangeRunnable carrying that row's value and
					// this dialog's builder; the trailing 0 sets this use apart from the vibrate
					// (1), vibrate mode (2) and manner mode (3) lists further down.
					SettingChangeRunnable enableAction = new SettingChangeRunnable(alarm, value, dialogBuilder, 0);
					LinearLayout row = new LinearLayout(alarm);
					// Orientation 0 is LinearLayout.HORIZONTAL and gravity 16 is
					// Gravity.CENTER_VERTICAL, so the text and the check box line up on one row.
					row.setOrientation(0);
					row.setGravity(16);
					row.setPadding(dpToPixels(alarm, 16), dpToPixels(alarm, 10), dpToPixels(alarm, 10), dpToPixels(alarm, 10));
					SettingsUtils.applyCheckBackground(alarm, row, dialogTheme, enable);
					row.setClickable(true);
					// The whole row is clickable, so a tap anywhere on it, not only on the check
					// box, runs the row's action.
					row.setOnClickListener(new ClickDispatcher(18, enableAction));
					LinearLayout textColumn = new LinearLayout(alarm);
					textColumn.setOrientation(1);
					textColumn.setGravity(16);
					TextView titleView = new TextView(alarm);
					titleView.setText(labelEntries);
					titleView.setTextColor(dialogTheme.titleColor);
					titleView.setTextSize(16.0F);
					// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
					textColumn.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
					if (safeIndex != null && safeIndex.length() > 0) {
						TextView subtitleView = new TextView(alarm);
						subtitleView.setText(safeIndex);
						subtitleView.setTextColor(dialogTheme.dividerColor);
						subtitleView.setTextSize(12.0F);
						subtitleView.setLineSpacing(dpToPixels(alarm, 2), 1.0F);
						LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(-1, -2);
						subtitleParams.setMargins(0, dpToPixels(alarm, 6), 0, 0);
						textColumn.addView(subtitleView, subtitleParams);
					}
					// Width 0 with weight 1 lets the text column take all the width that remains
					// after the fixed 20 dp check box and its 12 dp margin.
					row.addView(textColumn, new LinearLayout.LayoutParams(0, -2, 1.0F));
					TextView checkView = SettingsUtils.createCheckBoxView(alarm, dialogTheme, enable);
					LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(dpToPixels(alarm, 20), dpToPixels(alarm, 20));
					checkParams.leftMargin = dpToPixels(alarm, 12);
					// The helper receives the row, the check box and its params, and returns the
					// margin params that are then used to add the row to the dialog body.
					ViewGroup.MarginLayoutParams rowParams = LayoutHelper.layoutParams(row, checkView, checkParams, -1, -2);
					rowParams.setMargins(0, dpToPixels(alarm, 3), 0, dpToPixels(alarm, 3));
					dLayout.addView(row, rowParams);
					i++;
				}
				// This dialog has no OK button; picking a row is the only way to change the value.
				dialogBuilder.setTitle(alarm.getString(R.string.alarmscreenlight));
				dialogBuilder.setBody(dLayout);
				dialogBuilder.addButton(alarm.getString(R.string.setting_cancel_button), null);
				dialogBuilder.maxWidthDp = 420;
				dialogBuilder.horizontalMarginDp = 38;
				dialogBuilder.show();
				break;
			}

            case 1: {
				SettingAlarm alarm = this.alarm;
				DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(alarm));
				// Each one-element array is a mutable holder shared by the content updater and the
				// OK action, so edits made while the dialog is open are the values the OK action
				// receives.
				boolean[] snooze = new boolean[]{alarm.snoozeEnabled};
				String[] snoozeSound = new String[]{alarm.snoozeInterval};
				String[] snoozeInterval = new String[]{SettingAlarm.customSnoozeInterval};
				String[] snoozeCount = new String[]{alarm.snoozeTimes};
				LinearLayout snoozeRootLayout = alarm.createBoxLayout();
				LinearLayout snoozeContentLayout = ViewHelpers.newSettingAlarmLayout(alarm, 1);
				LayoutHelper.addPair(-1, -2, snoozeRootLayout, snoozeContentLayout);
				// The updater rebuilds the content through this reference
				Runnable[] rebuildRef = new Runnable[1];
				// The trailing 5 is passed both here and to the PendingAction below.
				Runnable runsSnoozeSummary = new AlarmClearUpdater(alarm, snoozeContentLayout, dialogTheme, snooze, rebuildRef, snoozeSound, snoozeInterval, snoozeCount, 5);
				rebuildRef[0] = runsSnoozeSummary;
				// The first run fills the content layout before the dialog is built, so it never
				// opens empty.
				runsSnoozeSummary.run();
				DialogBuilder dialogBuilder = new DialogBuilder(alarm, dialogTheme);
				dialogBuilder.setTitle(alarm.getString(R.string.snooze_preference));
				dialogBuilder.setBody(snoozeRootLayout);
				dialogBuilder.addButton(alarm.getString(R.string.setting_cancel_button), null);
				// Only the OK button gets the holders; Cancel is given null, so the values edited
				// in the holders are handed to no action when the user cancels.
				PendingAction selectedSoundUri = new PendingAction(alarm, snooze, snoozeSound, snoozeInterval, snoozeCount, 5);
				dialogBuilder.setPrimaryButton(alarm.getString(R.string.setting_ok_button), selectedSoundUri);
				dialogBuilder.maxWidthDp = 420;
				dialogBuilder.horizontalMarginDp = 38;
				dialogBuilder.show();
				break;
			}
            case 2:
				// Modes 2 and 3 share one handler and differ only in the boolean they pass.
				SettingAlarm.handleToggle(alarm, true);
				return true;
            case 3:
				SettingAlarm.handleToggle(alarm, false);
				return true;
            case 4: {
				DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(alarm));
				EditText input = SettingsUtils.createInputField(alarm, dialogTheme);
				input.setSingleLine(false);
				input.setMinLines(1);
				input.setHorizontallyScrolling(false);
				// Gravity 51 is TOP | LEFT, so multi-line text starts in the top-left corner
				// instead of being centred.
				input.setGravity(51);
				// 131073 is TYPE_CLASS_TEXT combined with TYPE_TEXT_FLAG_MULTI_LINE, which matches
				// the setSingleLine(false) call above.
				input.setInputType(131073);
				input.setText(alarm.savedLabel);
				// Selecting the saved label means the first keystroke replaces it instead of
				// appending to it.
				input.selectAll();
				LinearLayout root = new LinearLayout(alarm);
				root.setOrientation(1);
				root.setPadding(dpToPixels(alarm, 20), dpToPixels(alarm, 4), dpToPixels(alarm, 20), dpToPixels(alarm, 12));
				TextView subtitle = SettingsUtils.createDescriptionView(alarm, dialogTheme);
				// Quick-timer IDs get the timer wording for the subtitle and, further down, for
				// the title; all other alarms get the plain label wording.
				subtitle.setText(Alarms.isQuickTimerId(alarm.alarmPrefId) ? R.string.timer_label_subtitle : R.string.label_subtitle);
				LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(-1, -2);
				// The helper adds the subtitle to root and returns params that are then reused to
				// add the input field below it.
				ViewGroup.MarginLayoutParams labelParams = LayoutHelper.layoutParams(root, subtitle, subtitleParams, -1, -2);
				root.addView(input, labelParams);
				// A ScrollView wraps the content so a long multi-line label can still be reached
				// when the keyboard shrinks the dialog.
				ScrollView scroll = new ScrollView(alarm);
				scroll.setFillViewport(false);
				scroll.addView(root, new FrameLayout.LayoutParams(-1, -2));
				DialogBuilder dialogBuilder = new DialogBuilder(alarm, dialogTheme);
				dialogBuilder.setTitle(alarm.getString(Alarms.isQuickTimerId(alarm.alarmPrefId) ? R.string.timer_label : R.string.label));
				dialogBuilder.setBody(scroll);
				dialogBuilder.addButton(alarm.getString(R.string.setting_cancel_button), null);
				TextDialogListener saveLabel = new TextDialogListener(alarm, input, 0);
				dialogBuilder.setPrimaryButton(alarm.getString(R.string.setting_ok_button), saveLabel);
				// 21 is SOFT_INPUT_STATE_ALWAYS_VISIBLE (5) combined with SOFT_INPUT_ADJUST_RESIZE
				// (16).
				dialogBuilder.softInputMode = 21;
				dialogBuilder.maxWidthDp = 380;
				dialogBuilder.horizontalMarginDp = 38;
				dialogBuilder.show();
				// A second TextDialogListener with mode 1 is posted on the input view, so it runs
				// on the UI thread about 200 ms after show() has returned.
				Runnable showKeyboard = new TextDialogListener(alarm, input, 1);
				input.postDelayed(showKeyboard, 200L);
				return true;
			}
            case 5: {
                SettingAlarm.handlePreferenceClick(alarm);
                return true;
            }
            case 6: {
                this.alarm.showSoundPicker(0);
                return true;
            }
            case 7:
				this.alarm.showVolumePreview();
				return true;

            case 8: {
				DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(alarm));
				LinearLayout root = ViewHelpers.newSettingAlarmLayout(alarm, 1);
				root.setPadding(dpToPixels(alarm, 20), dpToPixels(alarm, 4), dpToPixels(alarm, 20), dpToPixels(alarm, 12));
				DialogBuilder dialogBuilder = new DialogBuilder(alarm, dialogTheme);
				dialogBuilder.setTitle(alarm.getString(R.string.alarm_fadein));
				dialogBuilder.setBody(root);
				dialogBuilder.addButton(alarm.getString(android.R.string.cancel), null);
				dialogBuilder.maxWidthDp = 420;
				dialogBuilder.horizontalMarginDp = 38;

				TextView subtitle = SettingsUtils.createDescriptionView(alarm, dialogTheme);
				subtitle.setText(alarm.getString(R.string.alarm_fadein_dialog_subtitle));
				root.addView(subtitle, new LinearLayout.LayoutParams(-1, -2));
				// OFF is shown as selected exactly when fade-in is disabled; the speed buttons
				// below can only be selected while fade-in is on.
				boolean offSelected = !alarm.fadeIn;
				// The OFF action gets the builder and behaviour code 11 and no value, because
				// turning fade-in off needs no speed.
				DeferredActionRunnable2 offAction = new DeferredActionRunnable2(alarm, dialogBuilder, 11);
				View offActivtyCtr = alarm.createLabelButton(dialogTheme, "OFF", offSelected);
				offActivtyCtr.setOnClickListener(new ClickDispatcher(20, offAction));
				LinearLayout.LayoutParams offParams = new LinearLayout.LayoutParams(-1, -2);
				offParams.setMargins(0, dpToPixels(alarm, 4), 0, dpToPixels(alarm, 4));
				root.addView(offActivtyCtr, offParams);
				// The speed labels and values come from the fadeInSpeedPref preference itself, so
				// the dialog offers the same choices as that preference.
				CharSequence[] speedEntries = alarm.fadeInSpeedPref.getEntries();
				CharSequence[] speedValues = alarm.fadeInSpeedPref.getEntryValues();
				// Speed buttons in rows of three; empty cells pad the last row
				for (int index = 0; index < speedEntries.length; index += 3) {
					LinearLayout row = ViewHelpers.newSettingAlarmLayout(alarm, 0);
					LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
					// The first row gets a 12 dp top margin to separate it from the OFF button;
					// later rows get 4 dp.
					rowParams.setMargins(0, dpToPixels(alarm, index == 0 ? 12 : 4), 0, 0);
					root.addView(row, rowParams);
					for (int column = 0; column < 3; column++) {
						int targetIndex = index + column;
						if (targetIndex >= speedEntries.length) {
							row.addView(new TextView(alarm), new LinearLayout.LayoutParams(0, -2, 1.0F));
						} else {
							String speedSummary = speedValues[targetIndex].toString();
							// A speed counts as selected only when fade-in is on and its value
							// equals the stored fadeInSpeed, so a stored speed left over from
							// before fade-in was turned off is not highlighted.
							boolean speedSelected = alarm.fadeIn && speedSummary.equals(alarm.fadeInSpeed);
							View speedButton = alarm.createLabelButton(dialogTheme, speedEntries[targetIndex].toString(), speedSelected);
							ActionClickListener whoTheHellCalls = new ActionClickListener(alarm, speedSummary, dialogBuilder, 8);
							speedButton.setOnClickListener(whoTheHellCalls);
							LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
							if (column > 0) {
								buttonParams.leftMargin = dpToPixels(alarm, 8);
							}
							row.addView(speedButton, buttonParams);
						}
					}
				}
				dialogBuilder.show();
				return true;
			}

            case 10: {
				DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(alarm));
				CharSequence[] entries = alarm.getResources().getTextArray(R.array.vibrate_entries);
				CharSequence[] entryValues = alarm.getResources().getTextArray(R.array.vibrate_Values);
				CharSequence[] shortDetails = alarm.getResources().getTextArray(R.array.vibrate_short_detail_entries);
				LinearLayout root = ViewHelpers.newSettingAlarmLayout(alarm, 1);
				root.setPadding(dpToPixels(alarm, 20), dpToPixels(alarm, 4), dpToPixels(alarm, 20), dpToPixels(alarm, 12));
				DialogBuilder dialogBuilder = new DialogBuilder(alarm, dialogTheme);
				dialogBuilder.setTitle(alarm.getString(R.string.alarm_vibrate));
				dialogBuilder.setBody(root);
				dialogBuilder.addButton(alarm.getString(R.string.setting_cancel_button), null);
				dialogBuilder.maxWidthDp = 420;
				dialogBuilder.horizontalMarginDp = 38;
				for (int index = 0; index < entries.length; index++) {
					String value = entryValues[index].toString();
					// The short-detail array may be shorter than the entries; options without a
					// detail get an empty string instead of an out-of-bounds read.
					String detail = index < shortDetails.length ? shortDetails[index].toString() : "";
					String label = entries[index].toString();
					boolean selected = value.equals(alarm.vibrate);
					SettingChangeRunnable action = new SettingChangeRunnable(alarm, value, dialogBuilder, 1);
					alarm.addTwoLineRow(root, dialogTheme, label, detail, selected, action);
				}
				dialogBuilder.show();
                return true;
			}

            case 9: {
				DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(alarm));
				CharSequence[] entries = alarm.getResources().getTextArray(R.array.mannermode2_entries);
				CharSequence[] _enTest = alarm.getResources().getTextArray(R.array.mannermode2_Values);
				LinearLayout root = ViewHelpers.newSettingAlarmLayout(alarm, 1);
				root.setPadding(dpToPixels(alarm, 20), dpToPixels(alarm, 4), dpToPixels(alarm, 20), dpToPixels(alarm, 12));
				LinearLayout optionList = ViewHelpers.newSettingAlarmLayout(alarm, 1);
				// The option list sits in a ScrollView inside the padded root, so a long list
				// scrolls while the dialog padding stays fixed.
				ScrollView scroll = new ScrollView(alarm);
				scroll.setFillViewport(false);
				scroll.addView(optionList, new FrameLayout.LayoutParams(-1, -2));
				LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -2);
				root.addView(scroll, listParams);
				DialogBuilder dialogBuilder = new DialogBuilder(alarm, dialogTheme);
				dialogBuilder.setTitle(alarm.getString(R.string.mannermode));
				dialogBuilder.setBody(root);
				dialogBuilder.addButton(alarm.getString(R.string.setting_cancel_button), null);
				dialogBuilder.maxWidthDp = 420;
				dialogBuilder.horizontalMarginDp = 38;
				for (int index = 0; index < entries.length; index++) {
					String value = _enTest[index].toString();
					String site = entries[index].toString();
					boolean shortDetail = value.equals(alarm.manner);
					SettingChangeRunnable selectedDetail = new SettingChangeRunnable(alarm, value, dialogBuilder, 3);
					LinearLayout item = new LinearLayout(alarm);
					item.setOrientation(0);
					item.setGravity(16);
					item.setPadding(dpToPixels(alarm, 16), dpToPixels(alarm, 12), dpToPixels(alarm, 10), dpToPixels(alarm, 12));
					// The 54 dp minimum height keeps single-line options as tall as wrapped ones.
					item.setMinimumHeight(dpToPixels(alarm, 54));
					SettingsUtils.applyCheckBackground(alarm, item, dialogTheme, shortDetail);
					item.setClickable(true);
					item.setOnClickListener(new ClickDispatcher(19, selectedDetail));
					TextView siteView = new TextView(alarm);
					siteView.setText(site);
					siteView.setTextColor(dialogTheme.titleColor);
					siteView.setTextSize(16.0F);
					siteView.setGravity(16);
					siteView.setSingleLine(false);
					siteView.setLineSpacing(dpToPixels(alarm, 2), 1.0F);
					TextView checkView = SettingsUtils.createCheckBoxView(alarm, dialogTheme, shortDetail);
					item.addView(siteView, new LinearLayout.LayoutParams(0, -2, 1.0F));
					LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(dpToPixels(alarm, 20), dpToPixels(alarm, 20));
					checkParams.leftMargin = dpToPixels(alarm, 10);
					ViewGroup.MarginLayoutParams itemParams = LayoutHelper.layoutParams(item, checkView, checkParams, -1, -2);
					itemParams.setMargins(0, dpToPixels(alarm, 3), 0, dpToPixels(alarm, 3));
					optionList.addView(item, itemParams);
				}
				dialogBuilder.show();
				return true;
			}

            case 11: {
				DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(alarm));
				Resources resources = alarm.getResources();
				int sdkInt = Build.VERSION.SDK_INT;
				// On API levels above 29 a different pair of arrays is loaded, and the two-grid
				// dialog below is shown instead of the plain list.
				CharSequence[] entries = resources.getTextArray(sdkInt > 29 ? R.array.vibratemode_entries_oleo : R.array.vibratemode_entries);
				CharSequence[] entryValues = alarm.getResources().getTextArray(sdkInt > 29 ? R.array.vibratemode_Values_oleo : R.array.vibratemode_Values);
				if (sdkInt > 29) {
					// These holders are shared by the grid listeners, the test button, the OK
					// action and the dismiss listener, so all of them see the same current choice
					// and test state.
					final String[] vibrateMode = new String[]{alarm.vibrateMode};
					boolean[] playTest = new boolean[]{false};
					LinearLayout root = ViewHelpers.newSettingAlarmLayout(alarm, 1);
					root.setPadding(dpToPixels(alarm, 20), dpToPixels(alarm, 4), dpToPixels(alarm, 20), dpToPixels(alarm, 12));
					ArrayList patternViews = new ArrayList();
					ArrayList intensityViews = new ArrayList();
					// Values are ordered as pattern * 3 + strength
					String currentPattern = vibrateMode[0];
					int patternIndex = -1;
					for (int patternIndex2 = 0; patternIndex2 < entryValues.length; patternIndex2++) {
						if (entryValues[patternIndex2].toString().equals(currentPattern)) {
							patternIndex = patternIndex2;
							break;
						}
					}
					if (patternIndex < 0) {
						patternIndex = 0;
					}
					// Worked example: if the stored value is found at index 7, the pattern becomes
					// 7 / 3 = 2 and, below, the strength becomes 7 % 3 = 1. A value that is not
					// found falls back to index 0, meaning pattern 0 and strength 0.
					final int[] selectedPattern = new int[]{patternIndex / 3};
					currentPattern = vibrateMode[0];
					int intensityIndex = -1;
					// This search repeats the one above for the same value, so intensityIndex
					// always ends up equal to patternIndex.
					for (int intensityIndex2 = 0; intensityIndex2 < entryValues.length; intensityIndex2++) {
						if (entryValues[intensityIndex2].toString().equals(currentPattern)) {
							intensityIndex = intensityIndex2;
							break;
						}
					}
					if (intensityIndex < 0) {
						intensityIndex = 0;
					}
					final int[] selectedIntensity = new int[]{intensityIndex % 3};
					View patternLabel = alarm.createNoteText(dialogTheme, alarm.getString(R.string.repeat_pattern));
					root.addView(patternLabel, new LinearLayout.LayoutParams(-1, -2));
					LinearLayout patternGrid = new LinearLayout(alarm);
					patternGrid.setOrientation(0);
					patternGrid.setPadding(dpToPixels(alarm, 8), 0, dpToPixels(alarm, 8), 0);
					for (int patternIndex2 = 0; patternIndex2 < 3; patternIndex2++) {
						// The labels are read on every pass, and the bounds check leaves the
						// button text empty if the array has fewer than three labels.
						CharSequence[] patternLabels = alarm.getResources().getTextArray(R.array.vibratemode_pattern_labels);
						String patternText = "";
						if (patternIndex2 >= 0 && patternIndex2 < patternLabels.length) {
							patternText = patternLabels[patternIndex2].toString();
						}
						boolean isPatternSelected = selectedPattern[0] == patternIndex2;
						final View patternButton = alarm.createChoiceButton(dialogTheme, patternText, isPatternSelected);
						patternViews.add(patternButton);
						// The pattern listener gets its own holder first and the strength holder
						// later in the argument list; the strength listener below swaps the two,
						// and the trailing 0 or 1 tells them apart.
						AlarmOptionClickListener patternClickListener = new AlarmOptionClickListener(alarm, selectedPattern, patternIndex2, vibrateMode, entryValues, selectedIntensity, dialogTheme, patternViews, playTest, 0);
						patternButton.setOnClickListener(patternClickListener);
						LinearLayout.LayoutParams patternButtonParams = new LinearLayout.LayoutParams(0, dpToPixels(alarm, 48), 1.0F);
						if (patternIndex2 > 0) {
							patternButtonParams.leftMargin = dpToPixels(alarm, 8);
						}
						patternGrid.addView(patternButton, patternButtonParams);
					}
					root.addView(patternGrid, new LinearLayout.LayoutParams(-1, -2));
					LinearLayout.LayoutParams patternGridParams = new LinearLayout.LayoutParams(-1, -2);
					// Despite the name, these params give the strength heading a 14 dp gap below
					// the pattern grid.
					patternGridParams.topMargin = dpToPixels(alarm, 14);
					View intensityLabel = alarm.createNoteText(dialogTheme, alarm.getString(R.string.vibrate_strength_category));
					root.addView(intensityLabel, patternGridParams);
					LinearLayout intensityGrid = ViewHelpers.newSettingAlarmLayout(alarm, 0);
					intensityGrid.setPadding(dpToPixels(alarm, 8), 0, dpToPixels(alarm, 8), 0);
					for (int intensityIndex2 = 0; intensityIndex2 < 3; intensityIndex2++) {
						CharSequence[] labels = alarm.getResources().getTextArray(R.array.vibratemode_strength_labels);
						String patternText;
						if (intensityIndex2 >= 0) {
							if (intensityIndex2 < labels.length) {
								patternText = labels[intensityIndex2].toString();
							} else {
								patternText = "";
							}
						} else {
							patternText = "";
						}
						boolean isIntensitySelected = selectedIntensity[0] == intensityIndex2;
						final View intensityButton = alarm.createChoiceButton(dialogTheme, patternText, isIntensitySelected);
						intensityViews.add(intensityButton);
						AlarmOptionClickListener intensityClickListener = new AlarmOptionClickListener(alarm, selectedIntensity, intensityIndex2, vibrateMode, entryValues, selectedPattern, dialogTheme, intensityViews, playTest, 1);
						intensityButton.setOnClickListener(intensityClickListener);
						LinearLayout.LayoutParams intensityButtonParams = new LinearLayout.LayoutParams(0, dpToPixels(alarm, 48), 1.0F);
						if (intensityIndex2 > 0) {
							intensityButtonParams.leftMargin = dpToPixels(alarm, 8);
						}
						intensityGrid.addView(intensityButton, intensityButtonParams);
					}
					LayoutHelper.addPair(-1, -2, root, intensityGrid);
					TextView testButton = alarm.createChoiceButton(dialogTheme, alarm.getString(R.string.test), false);
					int testButtonMargin = dpToPixels(alarm, 10);
					LinearLayout.LayoutParams testButtonParams = new LinearLayout.LayoutParams(-1, -2);
					testButtonParams.setMargins(testButtonMargin, dpToPixels(alarm, 22), testButtonMargin, 0);
					root.addView(testButton, testButtonParams);
					// The test button shares the playTest flag and the vibrateMode holder, so it
					// works with the combination currently picked, even before OK is pressed.
					testButton.setOnClickListener(new AlarmTimeClickListener(alarm, playTest, testButton, vibrateMode, 4));
					DialogBuilder dialogBuilder = new DialogBuilder(alarm, dialogTheme);
					dialogBuilder.setTitle(alarm.getString(R.string.alarm_vibratemode_oleo));
					dialogBuilder.setBody(root);
					dialogBuilder.addButton(alarm.getString(R.string.setting_cancel_button), null);
					// The OK action receives only the vibrateMode holder; the grid listeners are
					// expected to keep that holder in step with the pattern and strength
					// selection.
					DeferredActionRunnable2 okAction = new DeferredActionRunnable2(alarm, vibrateMode, 9);
					dialogBuilder.setPrimaryButton(alarm.getString(R.string.setting_ok_button), okAction);
					dialogBuilder.maxWidthDp = 420;
					dialogBuilder.horizontalMarginDp = 38;
					// The dismiss listener also gets playTest, so it runs with the dialog's test
					// state whichever way the dialog is closed.
					dialogBuilder.dismissListener = new app.alarm.ui.AlarmDismissListener(alarm, playTest, 2);
					dialogBuilder.show();
					return true;
				} else {
					// On API 29 and below the vibration modes appear as a single list of two-line
					// rows with no detail text; each row commits its value directly.
					LinearLayout root = ViewHelpers.newSettingAlarmLayout(alarm, 1);
					root.setPadding(dpToPixels(alarm, 20), dpToPixels(alarm, 4), dpToPixels(alarm, 20), dpToPixels(alarm, 12));
					DialogBuilder dialogBuilder = new DialogBuilder(alarm, dialogTheme);
					dialogBuilder.setTitle(alarm.getString(R.string.alarm_vibratemode));
					dialogBuilder.setBody(root);
					dialogBuilder.addButton(alarm.getString(R.string.setting_cancel_button), null);
					dialogBuilder.maxWidthDp = 420;
					dialogBuilder.horizontalMarginDp = 38;
					for (int index = 0; index < entries.length; index++) {
						String value = entryValues[index].toString();
						String site = entries[index].toString();
						boolean selected = value.equals(alarm.vibrateMode);
						SettingChangeRunnable action2 = new SettingChangeRunnable(alarm, value, dialogBuilder, 2);
						alarm.addTwoLineRow(root, dialogTheme, site, "", selected, action2);
					}
					dialogBuilder.show();
					return true;
				}
			}

            default: {
				final DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(alarm));
				CharSequence[] value = alarm.getResources().getTextArray(R.array.alarmduration_entries);
				CharSequence[] alarmduration_values = alarm.getResources().getTextArray(R.array.alarmduration_Values);
				final LinearLayout root = ViewHelpers.newSettingAlarmLayout(alarm, 1);
				root.setPadding(dpToPixels(alarm, 20), dpToPixels(alarm, 4), dpToPixels(alarm, 20), dpToPixels(alarm, 12));
				// The builder is held in a one-element array because the button listeners are
				// created before the builder exists; the slot is filled just before show(), so it
				// is set by the time any button can be tapped.
				final DialogBuilder[] dialogBuilder = new DialogBuilder[1];
				// Entry indices shown as a 4x3 grid of preset buttons
				final int[] presetValues = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 13};
				for(int rowIndex = 0; rowIndex < 4; rowIndex++) {
					ViewGroup row = ViewHelpers.newSettingAlarmLayout(alarm, 0);
					for(int colIndex = 0; colIndex < 3; colIndex++) {
						int itemIndex = presetValues[rowIndex * 3 + colIndex];
						String name = alarmduration_values[itemIndex].toString();
						String label = value[itemIndex].toString();
						// durationValue is a static field of SettingAlarm rather than an instance
						// field, and the preset whose value equals it is drawn as selected.
						View button = alarm.createCenteredButton(dialogTheme, label, name.equals(SettingAlarm.durationValue));
						button.setOnClickListener(new ActionClickListener(alarm, name, dialogBuilder, 7));
						LinearLayout.LayoutParams gp1 = new LinearLayout.LayoutParams(0, -2, 1.0F);
						if(colIndex > 0) {
							gp1.leftMargin = dpToPixels(alarm, 8);
						}
						row.addView(button, gp1);
					}
					ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
					layoutParams.setMargins(0, dpToPixels(alarm, rowIndex == 0 ? 0 : 4), 0, 0);
					root.addView(row, layoutParams);
				}
				// Entry 12 becomes a separate picker button and is selected when the stored value
				// is "-2"; it is added before entry 11, which is selected for "-1".
				String advValue = value[12].toString();
				boolean advUniformSelected = "-2".equals(SettingAlarm.durationValue);
				// The two picker buttons share the builder holder and differ only in the trailing
				// 0 or 1.
				DurationPickerRunnable advPicker = new DurationPickerRunnable(alarm, dialogBuilder, 0);
				alarm.addButton(root, dialogTheme, advValue, advUniformSelected, advPicker);
				String nextAdvValue = value[11].toString();
				boolean nextAdvUniformSelected = "-1".equals(SettingAlarm.durationValue);
				DurationPickerRunnable nextAdvPicker = new DurationPickerRunnable(alarm, dialogBuilder, 1);
				alarm.addButton(root, dialogTheme, nextAdvValue, nextAdvUniformSelected, nextAdvPicker);
				DialogBuilder durationDialog = new DialogBuilder(alarm, dialogTheme);
				durationDialog.setTitle(alarm.getString(R.string.alarmduration));
				durationDialog.setBody(root);
				durationDialog.addButton(alarm.getString(R.string.setting_cancel_button), null);
				durationDialog.maxWidthDp = 420;
				durationDialog.horizontalMarginDp = 38;
				dialogBuilder[0] = durationDialog;
				durationDialog.show();
				break;
			}

        }
        // Modes 0 and 1 and the default branch break out of the switch to reach this return; every
        // other branch returns from inside its case.
        return true;
    }

}
