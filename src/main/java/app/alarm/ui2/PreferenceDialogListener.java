/*
 * Opens one of several alarm setting dialogs when a preference row is tapped, choosing which one
 * from the integer type fixed at construction. Each branch builds its dialog body in code: themed
 * rows, chips or a seek bar, sized with SettingsUtils.dpToPixels. It passes one-element arrays to
 * the listeners and the OK action so they share the values being edited. Choices are stored only
 * when a row, chip or OK button runs its task; Cancel has no action. Two types go straight to
 * static SetMultiAlarms dialogs. Every branch reports the click as handled.
 */
package app.alarm.ui2;

import android.content.res.Resources;
import android.os.Build;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import app.layout.LayoutHelper;
import app.listener.ClickDispatcher;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

/**
 * One instance serves one preference, and its type decides which dialog a click opens; the
 * activity supplies the current values, resources and helper builders.
 */
public final class PreferenceDialogListener implements Preference.OnPreferenceClickListener {

    /**
     * Branch selector for onPreferenceClick: 0 to 9 pick a dialog, and any other value opens the
     * stop-method dialog with true.
     */
    public final int type;

    public final SetMultiAlarms activity;

    public PreferenceDialogListener(SetMultiAlarms activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * Returns true from every branch, so Android performs no default handling of the click.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int action = this.type;
        SetMultiAlarms activity = this.activity;
        switch (action) {
            // Same static dialog as the default branch, but with false as its second argument.
            case 0:
                SetMultiAlarms.showStopMethodDialog(activity, false);
                return true;
            case 1:
                int mannerDialogState = SetMultiAlarms.dialogState;
                DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));
                // Labels and values are parallel arrays; the loop below reads entryValues at each
                // index of entries, so it must be at least as long.
                CharSequence[] entries = activity.getResources().getTextArray(R.array.mannermode2_entries);
                CharSequence[] entryValues = activity.getResources().getTextArray(R.array.mannermode2_Values);
                LinearLayout body = ViewHelpers.newMultiAlarmLayout(activity, 1);
                body.setPadding(
                    SettingsUtils.dpToPixels(activity, 20),
                    SettingsUtils.dpToPixels(activity, 4),
                    SettingsUtils.dpToPixels(activity, 20),
                    SettingsUtils.dpToPixels(activity, 12)
                );
                // Rows go into rowGroup, which sits inside a ScrollView so a long list scrolls
                // within the dialog body; -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                ViewGroup rowGroup = ViewHelpers.newMultiAlarmLayout(activity, 1);
                ScrollView scrollView = new ScrollView(activity);
                scrollView.setFillViewport(false);
                scrollView.addView(rowGroup, new FrameLayout.LayoutParams(-1, -2));
                body.addView(scrollView, new LinearLayout.LayoutParams(-1, -2));
                DialogBuilder dialog = new DialogBuilder(activity, theme);
                dialog.setTitle(activity.getString(R.string.mannermode));
                dialog.setBody(body);
                dialog.addButton(activity.getString(R.string.setting_cancel_button), null);
                // Caps the dialog width at 420dp and keeps 38dp from each screen side; the other
                // dialogs use the same values, except the label dialog at 380dp.
                dialog.maxWidthDp = 420;
                dialog.horizontalMarginDp = 38;
                int entryIndex = 0;
                while (entryIndex < entries.length) {
                    String value = entryValues[entryIndex].toString();
                    String label = entries[entryIndex].toString();
                    // Exactly the row whose value equals mannerMode2Value is marked; if no value
                    // matches, no row is checked.
                    boolean selected = value.equals(activity.mannerMode2Value);
                    // The task gets the dialog it belongs to, and it is handed to the row's
                    // ClickDispatcher below.
                    PreferenceChangeTask task = new PreferenceChangeTask(activity, value, dialog, 3);
                    LinearLayout row = new LinearLayout(activity);
                    row.setOrientation(0);
                    row.setGravity(16);
                    row.setPadding(
                        SettingsUtils.dpToPixels(activity, 16),
                        SettingsUtils.dpToPixels(activity, 12),
                        SettingsUtils.dpToPixels(activity, 10),
                        SettingsUtils.dpToPixels(activity, 12)
                    );
                    row.setMinimumHeight(SettingsUtils.dpToPixels(activity, 54));
                    SettingsUtils.applyCheckBackground(activity, row, theme, selected);
                    row.setClickable(true);
                    row.setOnClickListener(new ClickDispatcher(12, task));
                    TextView titleView = new TextView(activity);
                    titleView.setText(label);
                    titleView.setTextColor(theme.titleColor);
                    titleView.setTextSize(16.0f);
                    titleView.setGravity(16);
                    titleView.setSingleLine(false);
                    titleView.setLineSpacing(SettingsUtils.dpToPixels(activity, 2), 1.0f);
                    TextView checkView = SettingsUtils.createCheckBoxView(activity, theme, selected);
                    // Weight 1 with width 0 lets the label take all space left after the fixed
                    // 20dp check box, wrapping over several lines if needed.
                    row.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
                        SettingsUtils.dpToPixels(activity, 20),
                        SettingsUtils.dpToPixels(activity, 20)
                    );
                    checkParams.leftMargin = SettingsUtils.dpToPixels(activity, 10);
                    // The helper receives the row, the check view and its 20dp params; the params
                    // it returns place the row itself in rowGroup, with a 3dp top and bottom
                    // margin.
                    ViewGroup.MarginLayoutParams rowParams = LayoutHelper.addViewAndNewParams(row, checkView, checkParams, -1, -2);
                    rowParams.setMargins(
                        0,
                        SettingsUtils.dpToPixels(activity, 3),
                        0,
                        SettingsUtils.dpToPixels(activity, 3)
                    );
                    rowGroup.addView(row, rowParams);
                    entryIndex++;
                }
                // Shown only after all rows are built, so the dialog opens with the full list.
                dialog.show();
                return true;
            case 2:
                int snoozeDialogState = SetMultiAlarms.dialogState;
                DialogTheme theme2 = new DialogTheme(DialogTheme.isLightTheme(activity));
                // Each value is a one-element array, so the updater and the OK action both read
                // and write the same slots while the dialog is open; the activity fields
                // themselves are left untouched here.
                boolean[] snoozeChanged = {activity.sharedSettingsEnabled};
                String[] snoozeSound = {activity.snoozeInterval};
                String[] snoozeDefault = {SetMultiAlarms.defaultSnoozeValue};
                String[] snoozeMode = {activity.snoozeTimesValue};
                LinearLayout dialogBody = activity.buildSectionLayout();
                LinearLayout snoozeGroup = ViewHelpers.newMultiAlarmLayout(activity, 1);
                LayoutHelper.addViewWithSize(
                    -1,
                    -2,
                    dialogBody,
                    snoozeGroup
                );
                // The updater gets a holder for itself, so code it runs can rerun the rebuild; the
                // holder is filled before the first run so it is never empty when read.
                Runnable[] rebuildRef = new Runnable[1];
                AlarmClearUpdater updater = new AlarmClearUpdater(activity, snoozeGroup, theme2, snoozeChanged, rebuildRef, snoozeSound, snoozeDefault, snoozeMode, 3);
                rebuildRef[0] = updater;
                // First run fills snoozeGroup with the current values before the dialog is shown.
                updater.run();
                DialogBuilder snoozeDialog = new DialogBuilder(activity, theme2);
                snoozeDialog.setTitle(activity.getString(R.string.snooze_preference));
                snoozeDialog.setBody(dialogBody);
                snoozeDialog.addButton(activity.getString(R.string.setting_cancel_button), null);
                // OK hands the same four holders to PendingAction, so whatever was edited in the
                // dialog is what gets applied.
                snoozeDialog.setPrimaryButton(
                    activity.getString(R.string.setting_ok_button),
                    new PendingAction(activity, snoozeChanged, snoozeSound, snoozeDefault, snoozeMode, 3)
                );
                snoozeDialog.maxWidthDp = 420;
                snoozeDialog.horizontalMarginDp = 38;
                snoozeDialog.show();
                return true;
            case 3:
                int labelDialogState = SetMultiAlarms.dialogState;
                DialogTheme theme3 = new DialogTheme(DialogTheme.isLightTheme(activity));
                EditText input = SettingsUtils.createInputField(activity, theme3);
                input.setSingleLine(false);
                input.setMinLines(1);
                input.setHorizontallyScrolling(false);
                // Gravity 51 is TOP|LEFT, so multi-line text starts at the top-left corner.
                input.setGravity(51);
                // 131073 is TYPE_CLASS_TEXT with TYPE_TEXT_FLAG_MULTI_LINE, which matches
                // setSingleLine(false) above.
                input.setInputType(131073);
                input.setText(activity.customTitle);
                // Pre-selects the current title so typing replaces it at once.
                input.selectAll();
                LinearLayout inputLayout = new LinearLayout(activity);
                inputLayout.setOrientation(1);
                inputLayout.setPadding(
                    SettingsUtils.dpToPixels(activity, 20),
                    SettingsUtils.dpToPixels(activity, 4),
                    SettingsUtils.dpToPixels(activity, 20),
                    SettingsUtils.dpToPixels(activity, 12)
                );
                TextView hintView = SettingsUtils.createDescriptionView(activity, theme3);
                hintView.setText(R.string.label_subtitle);
                // Java evaluates the helper call first, so whatever it adds to inputLayout (the
                // hint view is passed to it) goes in before the input field, which is then added
                // with the params the helper returns.
                inputLayout.addView(
                    input,
                    LayoutHelper.addViewAndNewParams(inputLayout, hintView, new LinearLayout.LayoutParams(-1, -2), -1, -2)
                );
                ScrollView inputScroll = new ScrollView(activity);
                inputScroll.setFillViewport(false);
                inputScroll.addView(inputLayout, new FrameLayout.LayoutParams(-1, -2));
                DialogBuilder labelDialog = new DialogBuilder(activity, theme3);
                labelDialog.setTitle(activity.getString(R.string.label));
                labelDialog.setBody(inputScroll);
                labelDialog.addButton(activity.getString(R.string.setting_cancel_button), null);
                // The runnable with mode 0 reads the input on OK; the one with mode 1 below is a
                // separate instance for the same field.
                labelDialog.setPrimaryButton(
                    activity.getString(R.string.setting_ok_button),
                    new AlarmEditRunnable(activity, input, 0)
                );
                labelDialog.softInputMode = 21;
                labelDialog.maxWidthDp = 380;
                labelDialog.horizontalMarginDp = 38;
                labelDialog.show();
                // Runs 200ms after show, giving the dialog time to be laid out before acting on
                // the input field.
                input.postDelayed(new AlarmEditRunnable(activity, input, 1), 200L);
                return true;
            case 4:
                SetMultiAlarms.showAlarmGroupDialog(activity);
                return true;
            case 5:
                int volumeDialogState = SetMultiAlarms.dialogState;
                DialogTheme theme4 = new DialogTheme(DialogTheme.isLightTheme(activity));
                // Starts from the stored volume only when vibrateChanged is set, otherwise from
                // 10; for example a stored 7 with the flag clear still shows 10.
                int[] volumeValue = {activity.vibrateChanged ? activity.alarmVolume : 10};
                LinearLayout contentLayout = ViewHelpers.newMultiAlarmLayout(activity, 1);
                contentLayout.setPadding(
                    SettingsUtils.dpToPixels(activity, 22),
                    SettingsUtils.dpToPixels(activity, 4),
                    SettingsUtils.dpToPixels(activity, 22),
                    SettingsUtils.dpToPixels(activity, 12)
                );
                TextView volumeView = new TextView(activity);
                volumeView.setGravity(17);
                volumeView.setTextColor(theme4.titleColor);
                volumeView.setTextSize(34.0f);
                volumeView.setText(activity.formatVolume(volumeValue[0]));
                contentLayout.addView(volumeView, new LinearLayout.LayoutParams(-1, -2));
                SeekBar volumeSeekBar = new SeekBar(activity);
                // Seek range is 0 to 20, and the initial value is used both as progress and for
                // the big label.
                volumeSeekBar.setMax(20);
                volumeSeekBar.setProgress(volumeValue[0]);
                LinearLayout.LayoutParams seekParams = new LinearLayout.LayoutParams(-1, -2);
                seekParams.setMargins(
                    0,
                    SettingsUtils.dpToPixels(activity, 12),
                    0,
                    SettingsUtils.dpToPixels(activity, 4)
                );
                contentLayout.addView(volumeSeekBar, seekParams);
                DialogBuilder volumeDialog = new DialogBuilder(activity, theme4);
                volumeDialog.setTitle(activity.getString(R.string.alamevolumetitle));
                volumeDialog.setBody(contentLayout);
                volumeDialog.addButton(activity.getString(R.string.setting_cancel_button), null);
                // The OK action and the seek listener share volumeValue, so OK applies whatever
                // position the bar was last moved to.
                volumeDialog.setPrimaryButton(
                    activity.getString(R.string.setting_ok_button),
                    new DeferredActionRunnable2(activity, volumeValue, 4)
                );
                volumeDialog.maxWidthDp = 420;
                volumeDialog.horizontalMarginDp = 38;
                // Listener is attached after the initial setProgress, so it is not triggered by
                // that setup call.
                volumeSeekBar.setOnSeekBarChangeListener(new AlarmSeekBarListener(activity, volumeValue, volumeView));
                volumeDialog.show();
                return true;
            case 6:
                int fadeDialogState = SetMultiAlarms.dialogState;
                DialogTheme theme5 = new DialogTheme(DialogTheme.isLightTheme(activity));
                LinearLayout fadeLayout = ViewHelpers.newMultiAlarmLayout(activity, 1);
                fadeLayout.setPadding(
                    SettingsUtils.dpToPixels(activity, 20),
                    SettingsUtils.dpToPixels(activity, 4),
                    SettingsUtils.dpToPixels(activity, 20),
                    SettingsUtils.dpToPixels(activity, 12)
                );
                DialogBuilder fadeDialog = new DialogBuilder(activity, theme5);
                fadeDialog.setTitle(activity.getString(R.string.alarm_fadein));
                fadeDialog.setBody(fadeLayout);
                fadeDialog.addButton(activity.getString(android.R.string.cancel), null);
                fadeDialog.maxWidthDp = 420;
                fadeDialog.horizontalMarginDp = 38;
                TextView fadeDescription = SettingsUtils.createDescriptionView(activity, theme5);
                fadeDescription.setText(activity.getString(R.string.alarm_fadein_dialog_subtitle));
                fadeLayout.addView(fadeDescription, new LinearLayout.LayoutParams(-1, -2));
                // The OFF toggle is drawn selected exactly when fade-in is disabled.
                boolean disabled = !activity.fadeInEnabled;
                // Task 7 receives the dialog and is run through ClickDispatcher code 13 when OFF
                // is tapped.
                DeferredActionRunnable2 fadeOffTask = new DeferredActionRunnable2(activity, fadeDialog, 7);
                View offToggle = activity.buildCenteredToggle(theme5, "OFF", disabled);
                offToggle.setOnClickListener(new ClickDispatcher(13, fadeOffTask));
                LinearLayout.LayoutParams offParams = new LinearLayout.LayoutParams(-1, -2);
                offParams.setMargins(
                    0,
                    SettingsUtils.dpToPixels(activity, 4),
                    0,
                    SettingsUtils.dpToPixels(activity, 4)
                );
                fadeLayout.addView(offToggle, offParams);
                // Speeds come from the fadeInSpeed preference, so the dialog lists the same
                // entries as that preference.
                CharSequence[] speedLabels = activity.fadeInSpeedPref.getEntries();
                CharSequence[] speedValues = activity.fadeInSpeedPref.getEntryValues();
                // speeds are laid out three to a row; empty cells fill the last row
                int rowStart = 0;
                // With five speeds, rows hold indexes 0,1,2 and then 3,4 plus one spacer, so every
                // chip keeps a third of the width.
                while (rowStart < speedLabels.length) {
                    LinearLayout speedRow = ViewHelpers.newMultiAlarmLayout(activity, 0);
                    LinearLayout.LayoutParams speedRowParams = new LinearLayout.LayoutParams(-1, -2);
                    speedRowParams.setMargins(
                        0,
                        SettingsUtils.dpToPixels(activity, rowStart == 0 ? 12 : 4),
                        0,
                        0
                    );
                    fadeLayout.addView(speedRow, speedRowParams);
                    for (int column = 0; column < 3; column++) {
                        int speedIndex = rowStart + column;
                        // A spacer with the same weight as a chip keeps chips in a short last row
                        // from stretching.
                        if (speedIndex >= speedLabels.length) {
                            TextView spacer = new TextView(activity);
                            speedRow.addView(spacer, new LinearLayout.LayoutParams(0, -2, 1.0f));
                        } else {
                            String speedValue = speedValues[speedIndex].toString();
                            // While fade-in is off, no speed is marked even if fadeInSpeed still
                            // holds a value.
                            boolean speedSelected =
                                activity.fadeInEnabled && speedValue.equals(activity.fadeInSpeed);
                            View speedChip = activity.buildCenteredToggle(
                                theme5,
                                speedLabels[speedIndex].toString(),
                                speedSelected
                            );
                            // Each chip carries its own value and the dialog, so the listener can
                            // apply that speed and reach the dialog.
                            speedChip.setOnClickListener(new ActionClickListener(activity, speedValue, fadeDialog, 5));
                            LinearLayout.LayoutParams speedParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                            if (column > 0) {
                                speedParams.leftMargin = SettingsUtils.dpToPixels(activity, 8);
                            }
                            speedRow.addView(speedChip, speedParams);
                        }
                    }
                    rowStart += 3;
                }
                fadeDialog.show();
                return true;
            case 7:
                int vibrateDialogState = SetMultiAlarms.dialogState;
                DialogTheme theme6 = new DialogTheme(DialogTheme.isLightTheme(activity));
                CharSequence[] vibrateLabels = activity.getResources().getTextArray(R.array.vibrate_entries);
                CharSequence[] vibrateValues = activity.getResources().getTextArray(R.array.vibrate_Values);
                CharSequence[] vibrateSummaries = activity.getResources().getTextArray(R.array.vibrate_short_detail_entries);
                LinearLayout vibrateLayout = ViewHelpers.newMultiAlarmLayout(activity, 1);
                vibrateLayout.setPadding(
                    SettingsUtils.dpToPixels(activity, 20),
                    SettingsUtils.dpToPixels(activity, 4),
                    SettingsUtils.dpToPixels(activity, 20),
                    SettingsUtils.dpToPixels(activity, 12)
                );
                DialogBuilder vibrateDialog = new DialogBuilder(activity, theme6);
                vibrateDialog.setTitle(activity.getString(R.string.alarm_vibrate));
                vibrateDialog.setBody(vibrateLayout);
                vibrateDialog.addButton(activity.getString(R.string.setting_cancel_button), null);
                vibrateDialog.maxWidthDp = 420;
                vibrateDialog.horizontalMarginDp = 38;
                for (int index = 0; index < vibrateLabels.length; index++) {
                    String vibrateValue = vibrateValues[index].toString();
                    // Missing summaries fall back to an empty string, so a shorter summary array
                    // does not throw.
                    String vibrateSummary = index < vibrateSummaries.length ? vibrateSummaries[index].toString() : "";
                    activity.addRowWithSummary(
                        vibrateLayout,
                        theme6,
                        vibrateLabels[index].toString(),
                        vibrateSummary,
                        vibrateValue.equals(activity.stopAlarmValue),
                        new PreferenceChangeTask(activity, vibrateValue, vibrateDialog, 1)
                    );
                }
                vibrateDialog.show();
                return true;
            case 8:
                int vibrateModeDialogState = SetMultiAlarms.dialogState;
                DialogTheme oleoTheme = new DialogTheme(DialogTheme.isLightTheme(activity));
                Resources resources = activity.getResources();
                // Above API 29 the alternate arrays are loaded; label and value arrays are chosen
                // by the same test, so they stay paired.
                CharSequence[] vibrateModeLabels = resources.getTextArray(
                    Build.VERSION.SDK_INT > 29
                        ? R.array.vibratemode_entries_oleo
                        : R.array.vibratemode_entries
                );
                CharSequence[] vibrateModeValues = activity.getResources().getTextArray(
                    Build.VERSION.SDK_INT > 29
                        ? R.array.vibratemode_Values_oleo
                        : R.array.vibratemode_Values
                );
                // Up to API 29 the dialog is a plain list: tapping a row runs its task, and no OK
                // button is added.
                if (Build.VERSION.SDK_INT <= 29) {
                    LinearLayout vibrateModeLayout = ViewHelpers.newMultiAlarmLayout(activity, 1);
                    vibrateModeLayout.setPadding(
                        SettingsUtils.dpToPixels(activity, 20),
                        SettingsUtils.dpToPixels(activity, 4),
                        SettingsUtils.dpToPixels(activity, 20),
                        SettingsUtils.dpToPixels(activity, 12)
                    );
                    DialogBuilder vibrateModeDialog = new DialogBuilder(activity, oleoTheme);
                    vibrateModeDialog.setTitle(activity.getString(R.string.alarm_vibratemode));
                    vibrateModeDialog.setBody(vibrateModeLayout);
                    vibrateModeDialog.addButton(activity.getString(R.string.setting_cancel_button), null);
                    vibrateModeDialog.maxWidthDp = 420;
                    vibrateModeDialog.horizontalMarginDp = 38;
                    for (int index = 0; index < vibrateModeLabels.length; index++) {
                        String modeValue = vibrateModeValues[index].toString();
                        activity.addRowWithSummary(
                            vibrateModeLayout,
                            oleoTheme,
                            vibrateModeLabels[index].toString(),
                            "",
                            modeValue.equals(activity.vibrateModeValue),
                            new PreferenceChangeTask(activity, modeValue, vibrateModeDialog, 2)
                        );
                    }
                    vibrateModeDialog.show();
                    return true;
                }
                // Holders shared by the chip listeners, the test chip, the OK action and the
                // dismiss listener for the whole life of the dialog.
                String[] selectedModeRef = {activity.vibrateModeValue};
                boolean[] previewPlayed = {false};
                LinearLayout oleoLayout = ViewHelpers.newMultiAlarmLayout(activity, 1);
                oleoLayout.setPadding(
                    SettingsUtils.dpToPixels(activity, 20),
                    SettingsUtils.dpToPixels(activity, 4),
                    SettingsUtils.dpToPixels(activity, 20),
                    SettingsUtils.dpToPixels(activity, 12)
                );
                ArrayList patternChips = new ArrayList();
                ArrayList strengthChips = new ArrayList();
                // the values are ordered by pattern, three strengths each
                int selectedModeIndex = -1;
                // Finds the position of the current mode in the value list; -1 means it is not
                // there.
                for (int selectedIndex = 0; selectedIndex < vibrateModeValues.length; selectedIndex++) {
                    if (vibrateModeValues[selectedIndex].toString().equals(selectedModeRef[0])) {
                        selectedModeIndex = selectedIndex;
                        break;
                    }
                }
                // Pattern is the index divided by 3; index 7 gives pattern 2, and an unknown mode
                // falls back to pattern 0.
                int[] patternIndex = {selectedModeIndex >= 0 ? selectedModeIndex / 3 : 0};
                int currentValueIndex = -1;
                for (int valueIndex = 0; valueIndex < vibrateModeValues.length; valueIndex++) {
                    if (vibrateModeValues[valueIndex].toString().equals(selectedModeRef[0])) {
                        currentValueIndex = valueIndex;
                        break;
                    }
                }
                // Strength is the remainder: index 7 gives strength 1; an unknown mode gives 0, so
                // the dialog opens on the first pattern and strength.
                int[] strengthIndex = {currentValueIndex >= 0 ? currentValueIndex % 3 : 0};
                oleoLayout.addView(
                    activity.buildSubtitleView(oleoTheme, activity.getString(R.string.repeat_pattern)),
                    new LinearLayout.LayoutParams(-1, -2)
                );
                LinearLayout patternRow = new LinearLayout(activity);
                patternRow.setOrientation(0);
                patternRow.setPadding(
                    SettingsUtils.dpToPixels(activity, 8),
                    0,
                    SettingsUtils.dpToPixels(activity, 8),
                    0
                );
                // Exactly three pattern chips are built; a missing label shows as empty text
                // instead of throwing.
                for (int patternPosition = 0; patternPosition < 3; patternPosition++) {
                    CharSequence[] patternLabels = activity.getResources().getTextArray(R.array.vibratemode_pattern_labels);
                    String patternLabel =
                        patternPosition >= 0 && patternPosition < patternLabels.length
                            ? patternLabels[patternPosition].toString()
                            : "";
                    View patternChip = activity.buildCheckedIndicator(
                        oleoTheme,
                        patternLabel,
                        patternIndex[0] == patternPosition
                    );
                    patternChips.add(patternChip);
                    // The pattern chip's listener gets patternIndex as its own index and
                    // strengthIndex as the other one, plus the value list, so it can rebuild
                    // selectedModeRef from both; it also gets patternChips to update the marks.
                    patternChip.setOnClickListener(
                        new MultiAlarmClickListener(
                            activity,
                            patternIndex,
                            patternPosition,
                            selectedModeRef,
                            vibrateModeValues,
                            strengthIndex,
                            oleoTheme,
                            patternChips,
                            previewPlayed,
                            0
                        )
                    );
                    LinearLayout.LayoutParams patternChipParams = new LinearLayout.LayoutParams(
                        0,
                        SettingsUtils.dpToPixels(activity, 48),
                        1.0f
                    );
                    if (patternPosition > 0) {
                        patternChipParams.leftMargin = SettingsUtils.dpToPixels(activity, 8);
                    }
                    patternRow.addView(patternChip, patternChipParams);
                }
                oleoLayout.addView(patternRow, new LinearLayout.LayoutParams(-1, -2));
                LinearLayout.LayoutParams strengthTitleParams = new LinearLayout.LayoutParams(-1, -2);
                strengthTitleParams.topMargin = SettingsUtils.dpToPixels(activity, 14);
                oleoLayout.addView(
                    activity.buildSubtitleView(
                        oleoTheme,
                        activity.getString(R.string.vibrate_strength_category)
                    ),
                    strengthTitleParams
                );
                LinearLayout strengthRow = ViewHelpers.newMultiAlarmLayout(activity, 0);
                strengthRow.setPadding(
                    SettingsUtils.dpToPixels(activity, 8),
                    0,
                    SettingsUtils.dpToPixels(activity, 8),
                    0
                );
                for (int strengthPosition = 0; strengthPosition < 3; strengthPosition++) {
                    CharSequence[] strengthLabels = activity.getResources().getTextArray(R.array.vibratemode_strength_labels);
                    String strengthLabel =
                        strengthPosition >= 0 && strengthPosition < strengthLabels.length
                            ? strengthLabels[strengthPosition].toString()
                            : "";
                    View strengthChip = activity.buildCheckedIndicator(
                        oleoTheme,
                        strengthLabel,
                        strengthIndex[0] == strengthPosition
                    );
                    strengthChips.add(strengthChip);
                    // Same listener class with the roles swapped: strengthIndex is its own index,
                    // patternIndex the other one, and mode 1.
                    strengthChip.setOnClickListener(
                        new MultiAlarmClickListener(
                            activity,
                            strengthIndex,
                            strengthPosition,
                            selectedModeRef,
                            vibrateModeValues,
                            patternIndex,
                            oleoTheme,
                            strengthChips,
                            previewPlayed,
                            1
                        )
                    );
                    LinearLayout.LayoutParams strengthChipParams = new LinearLayout.LayoutParams(
                        0,
                        SettingsUtils.dpToPixels(activity, 48),
                        1.0f
                    );
                    if (strengthPosition > 0) {
                        strengthChipParams.leftMargin = SettingsUtils.dpToPixels(activity, 8);
                    }
                    strengthRow.addView(strengthChip, strengthChipParams);
                }
                LayoutHelper.addViewWithSize(
                    -1,
                    -2,
                    oleoLayout,
                    strengthRow
                );
                TextView testChip = SettingsUtils.createChipView(activity, oleoTheme, activity.getString(R.string.test), false);
                LinearLayout.LayoutParams testChipParams = new LinearLayout.LayoutParams(-1, -2);
                testChipParams.setMargins(
                    SettingsUtils.dpToPixels(activity, 10),
                    SettingsUtils.dpToPixels(activity, 22),
                    SettingsUtils.dpToPixels(activity, 10),
                    0
                );
                oleoLayout.addView(testChip, testChipParams);
                // The test chip shares previewPlayed and selectedModeRef, so it acts on the mode
                // picked so far without saving it.
                AlarmTimeClickListener testTask = new AlarmTimeClickListener(activity, previewPlayed, testChip, selectedModeRef, 2);
                testChip.setOnClickListener(testTask);
                DialogBuilder oleoDialog = new DialogBuilder(activity, oleoTheme);
                oleoDialog.setTitle(activity.getString(R.string.alarm_vibratemode_oleo));
                oleoDialog.setBody(oleoLayout);
                oleoDialog.addButton(activity.getString(R.string.setting_cancel_button), null);
                // OK reads selectedModeRef, so only the final pattern and strength pair is
                // applied.
                oleoDialog.setPrimaryButton(
                    activity.getString(R.string.setting_ok_button),
                    new DeferredActionRunnable2(activity, selectedModeRef, 5)
                );
                oleoDialog.maxWidthDp = 420;
                oleoDialog.horizontalMarginDp = 38;
                // Dismiss handling shares previewPlayed, so it also runs when the dialog closes by
                // Cancel or back.
                oleoDialog.dismissListener = new app.alarm.ui.AlarmDismissListener(activity, previewPlayed, 1);
                oleoDialog.show();
                return true;
            case 9:
                int durationDialogState = SetMultiAlarms.dialogState;
                DialogTheme durationTheme = new DialogTheme(DialogTheme.isLightTheme(activity));
                CharSequence[] durationLabels = activity.getResources().getTextArray(R.array.alarmduration_entries);
                CharSequence[] durationValues = activity.getResources().getTextArray(R.array.alarmduration_Values);
                LinearLayout durationLayout = ViewHelpers.newMultiAlarmLayout(activity, 1);
                durationLayout.setPadding(
                    SettingsUtils.dpToPixels(activity, 20),
                    SettingsUtils.dpToPixels(activity, 4),
                    SettingsUtils.dpToPixels(activity, 20),
                    SettingsUtils.dpToPixels(activity, 12)
                );
                // The chip listeners are created before the dialog exists; they get this holder,
                // which is filled just before show.
                DialogBuilder[] durationDialogRef = new DialogBuilder[1];
                // entries shown in the grid; entries 11 and 12 get rows of their own below
                int[] durationGridIndexes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 13};
                for (int row = 0; row < 4; row++) {
                    LinearLayout durationRow = ViewHelpers.newMultiAlarmLayout(activity, 0);
                    for (int column = 0; column < 3; column++) {
                        // Row 3, column 2 reads index 11 of the table and gets entry 13.
                        int durationIndex = durationGridIndexes[row * 3 + column];
                        String durationValue = durationValues[durationIndex].toString();
                        View durationChip = activity.buildDurationChip(
                            durationTheme,
                            durationLabels[durationIndex].toString(),
                            durationValue.equals(activity.durationValue)
                        );
                        // Tapping a chip applies its value; the listener gets the holder, which is
                        // filled before the dialog is shown.
                        durationChip.setOnClickListener(
                            new ActionClickListener(activity, durationValue, durationDialogRef, 4)
                        );
                        LinearLayout.LayoutParams durationChipParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                        if (column > 0) {
                            durationChipParams.leftMargin = SettingsUtils.dpToPixels(activity, 8);
                        }
                        durationRow.addView(durationChip, durationChipParams);
                    }
                    LinearLayout.LayoutParams durationRowParams = new LinearLayout.LayoutParams(-1, -2);
                    durationRowParams.setMargins(
                        0,
                        SettingsUtils.dpToPixels(activity, row == 0 ? 0 : 4),
                        0,
                        0
                    );
                    durationLayout.addView(durationRow, durationRowParams);
                }
                // Entry 12 is marked when the stored duration is "-2", and its task gets mode 0.
                activity.addCenteredRow(
                    durationLayout,
                    durationTheme,
                    durationLabels[12].toString(),
                    "-2".equals(activity.durationValue),
                    new AlarmDurationDialogTask(activity, durationDialogRef, 0)
                );
                // Entry 11 is marked when the stored duration is "-1", and its task gets mode 1.
                activity.addCenteredRow(
                    durationLayout,
                    durationTheme,
                    durationLabels[11].toString(),
                    "-1".equals(activity.durationValue),
                    new AlarmDurationDialogTask(activity, durationDialogRef, 1)
                );
                DialogBuilder durationDialog = new DialogBuilder(activity, durationTheme);
                durationDialog.setTitle(activity.getString(R.string.alarmduration));
                durationDialog.setBody(durationLayout);
                durationDialog.addButton(activity.getString(R.string.setting_cancel_button), null);
                durationDialog.maxWidthDp = 420;
                durationDialog.horizontalMarginDp = 38;
                // Filled before show, so no chip or row can be tapped while the holder is still
                // empty.
                durationDialogRef[0] = durationDialog;
                durationDialog.show();
                return true;
            default:
                // Any type outside 0 to 9 lands here.
                SetMultiAlarms.showStopMethodDialog(activity, true);
                return true;
        }
    }
}
