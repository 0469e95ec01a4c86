/*
 * One click listener shared by several preferences, where action chooses the dialog or helper to
 * run. Actions 0 to 5 cast the activity to SetAlarm, and any other value casts it to
 * AddSettingsActivity, so pairing an action with the wrong activity throws ClassCastException. The
 * dialogs are built in code, and their buttons and cells use small action objects that receive the
 * views, or one-element holder arrays, they read or change. Every branch returns true, marking the
 * click handled.
 */
package app.alarm.ui2;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.AddSettingsActivity;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;
import app.layout.LayoutHelper;

/**
 * Handles preference clicks for various settings dialogs.
 */
public final class PreferenceClickHandler implements Preference.OnPreferenceClickListener {
    public final int action;
    public final PreferenceActivity activity;

    public PreferenceClickHandler(PreferenceActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (action) {
            case 0: {
                // Alarm label dialog
                final SetAlarm alarm = (SetAlarm) activity;
                DialogTheme dt = new DialogTheme(DialogTheme.isLightTheme(alarm));
                // The field accepts multi-line text that wraps instead of scrolling sideways,
                // anchored at the top-left.
                final EditText nameInput = SettingsUtils.createInputField(alarm, dt);
                nameInput.setSingleLine(false);
                nameInput.setMinLines(1);
                nameInput.setHorizontallyScrolling(false);
                nameInput.setGravity(Gravity.TOP | Gravity.LEFT);
                nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                // The current label is prefilled and fully selected, so typing replaces it.
                nameInput.setText(alarm.label);
                nameInput.selectAll();

                LinearLayout bodyLayout = new LinearLayout(alarm);
                bodyLayout.setOrientation(LinearLayout.VERTICAL);
                bodyLayout.setPadding(SettingsUtils.dpToPixels(alarm, 20), SettingsUtils.dpToPixels(alarm, 4), SettingsUtils.dpToPixels(alarm, 20), SettingsUtils.dpToPixels(alarm, 12));
                TextView subtitle = SettingsUtils.createDescriptionView(alarm, dt);
                subtitle.setText(R.string.label_subtitle);
                // The helper call runs before nameInput is added, so anything it puts into
                // bodyLayout comes above the input; its returned params lay out the input.
                bodyLayout.addView(nameInput, LayoutHelper.addViewAndNewParams(bodyLayout, subtitle, new LinearLayout.LayoutParams(-1, -2), -1, -2));

                // A ScrollView lets a tall multi-line body scroll within the dialog instead of
                // being cut off.
                ScrollView nameScrollView = new ScrollView(alarm);
                nameScrollView.setFillViewport(false);
                nameScrollView.addView(bodyLayout, new FrameLayout.LayoutParams(-1, -2));

                DialogBuilder nameDialog = new DialogBuilder(alarm, dt);
                nameDialog.setTitle(alarm.getString(R.string.label));
                nameDialog.setBody(nameScrollView);
                nameDialog.addButton(alarm.getString(R.string.setting_cancel_button), null);
                // OK runs SetAlarmEditAction kind 1 with the input field; Cancel has no action of
                // its own.
                nameDialog.setPrimaryButton(alarm.getString(R.string.setting_ok_button), new SetAlarmEditAction(alarm, nameInput, 1));
                nameDialog.softInputMode = 21;
                nameDialog.maxWidthDp = 380;
                nameDialog.horizontalMarginDp = 38;
                nameDialog.show();
                // A second SetAlarmEditAction, kind 2, is posted on the input 200 ms after the
                // dialog is shown.
                nameInput.postDelayed(new SetAlarmEditAction(alarm, nameInput, 2), 200);
                return true;
            }

            case 1:
                SetAlarm.showGroupDialog((SetAlarm) activity);
                return true;

            case 2: {
                // Duration picker dialog
                final SetAlarm durAlarm = (SetAlarm) activity;
                DialogTheme durDt = new DialogTheme(DialogTheme.isLightTheme(durAlarm));
                CharSequence[] durNames = durAlarm.getResources().getTextArray(R.array.alarmduration_entries);
                CharSequence[] durValues = durAlarm.getResources().getTextArray(R.array.alarmduration_Values);
                LinearLayout durLayout = ViewHelpers.newAlarmLayout(durAlarm, 1);
                durLayout.setPadding(SettingsUtils.dpToPixels(durAlarm, 20), SettingsUtils.dpToPixels(durAlarm, 4), SettingsUtils.dpToPixels(durAlarm, 20), SettingsUtils.dpToPixels(durAlarm, 12));

                // The cell listeners are built before the dialog exists, so they get this
                // one-element holder, which is filled just before show().
                final DialogBuilder[] durHolder = new DialogBuilder[]{null};

                // Grid of durations from entries 0-10 and 13, three per row
                int[] durIndices = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 13};
                // Four rows of three cells use all twelve entries of durIndices through row * 3 +
                // col; row 2, column 1 picks durIndices[7] = 7, and the last cell picks 13.
                for (int row = 0; row < 4; row++) {
                    LinearLayout rowLayout = ViewHelpers.newAlarmLayout(durAlarm, 0);
                    for (int col = 0; col < 3; col++) {
                        int idx = durIndices[row * 3 + col];
                        // The names and values arrays are read at the same index and must stay
                        // aligned; the value that equals SetAlarm.duration marks its cell as
                        // selected.
                        final String val = durValues[idx].toString();
                        View durCell = durAlarm.createLabelView(durDt, durNames[idx].toString(), val.equals(SetAlarm.duration));
                        // Each cell carries its own value and the dialog holder into
                        // ActionClickListener kind 3.
                        durCell.setOnClickListener(new ActionClickListener(durAlarm, val, durHolder, 3));
                        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                        // Only the second and third cells get an 8 dp left gap, so the row has no
                        // leading space.
                        if (col > 0) cellParams.leftMargin = SettingsUtils.dpToPixels(durAlarm, 8);
                        rowLayout.addView(durCell, cellParams);
                    }
                    ViewGroup.MarginLayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                    // The first row has no top margin and later rows get 4 dp.
                    rowParams.setMargins(0, SettingsUtils.dpToPixels(durAlarm, row == 0 ? 0 : 4), 0, 0);
                    durLayout.addView(rowLayout, rowParams);
                }

                // Entry 12, selected when the duration is "-2"
                durAlarm.addActionRow(durLayout, durDt, durNames[12].toString(), "-2".equals(SetAlarm.duration), new CustomDurationRunnable(durAlarm, durHolder, 0));

                // Entry 11, selected when the duration is "-1"
                durAlarm.addActionRow(durLayout, durDt, durNames[11].toString(), "-1".equals(SetAlarm.duration), new CustomDurationRunnable(durAlarm, durHolder, 1));

                DialogBuilder durDialog = new DialogBuilder(durAlarm, durDt);
                durDialog.setTitle(durAlarm.getString(R.string.alarmduration));
                durDialog.setBody(durLayout);
                durDialog.addButton(durAlarm.getString(R.string.setting_cancel_button), null);
                durDialog.maxWidthDp = 420;
                durDialog.horizontalMarginDp = 38;
                // Stored before show() so that no cell can be tapped while the holder is still
                // null.
                durHolder[0] = durDialog;
                durDialog.show();
                return true;
            }

            case 3:
                SetAlarm.showMethodDialog((SetAlarm) activity, true);
                return true;

            case 4:
                SetAlarm.showMethodDialog((SetAlarm) activity, false);
                return true;

            case 5: {
                // Snooze settings dialog
                final SetAlarm snoozeAlarm = (SetAlarm) activity;
                DialogTheme snoozeDt = new DialogTheme(DialogTheme.isLightTheme(snoozeAlarm));
                // The current snooze settings are copied into one-element holders that the rebuilt
                // content and the OK action (PendingAction) both receive.
                final boolean[] snoozeEnabledHolder = {snoozeAlarm.snoozeEnabled};
                final String[] selectedIntervalHolder = {snoozeAlarm.snoozeInterval};
                final String[] selectedTimesHolder = {SetAlarm.customSnoozeInterval};
                final String[] snoozeTimesHolder = {snoozeAlarm.snoozeTimes};

                LinearLayout snoozeLayout = ViewHelpers.newAlarmLayout(snoozeAlarm, 1);
                snoozeLayout.setPadding(SettingsUtils.dpToPixels(snoozeAlarm, 20), SettingsUtils.dpToPixels(snoozeAlarm, 4), SettingsUtils.dpToPixels(snoozeAlarm, 20), SettingsUtils.dpToPixels(snoozeAlarm, 12));
                LinearLayout contentLayout = ViewHelpers.newAlarmLayout(snoozeAlarm, 1);
                LayoutHelper.addViewSized(-1, -2, snoozeLayout, contentLayout);

                // The updater is handed the rebuild array, which holds the updater itself, so it
                // has a reference to itself; running it here fills contentLayout before the dialog
                // shows.
                Runnable[] rebuild = new Runnable[1];
                rebuild[0] = new AlarmClearUpdater(snoozeAlarm, contentLayout, snoozeDt, snoozeEnabledHolder, rebuild, selectedIntervalHolder, selectedTimesHolder, snoozeTimesHolder, 1);
                rebuild[0].run();

                DialogBuilder snoozeDialog = new DialogBuilder(snoozeAlarm, snoozeDt);
                snoozeDialog.setTitle(snoozeAlarm.getString(R.string.snooze_preference));
                snoozeDialog.setBody(snoozeLayout);
                snoozeDialog.addButton(snoozeAlarm.getString(R.string.setting_cancel_button), null);
                snoozeDialog.setPrimaryButton(snoozeAlarm.getString(R.string.setting_ok_button), new PendingAction(snoozeAlarm, snoozeEnabledHolder, selectedIntervalHolder, selectedTimesHolder, snoozeTimesHolder, 1));
                snoozeDialog.maxWidthDp = 420;
                snoozeDialog.horizontalMarginDp = 38;
                DialogBuilder snoozeDialogHolder = snoozeDialog;
                snoozeDialogHolder.show();
                return true;
            }

            default: {
                // AddSettingsActivity: Off-alarm save action dialog
                AddSettingsActivity addAct = (AddSettingsActivity) activity;
                // This branch uses the app.alarm.ui theme and dialog classes, not this package's
                // DialogTheme and DialogBuilder.
                app.alarm.ui.ThemeColors addDt = new app.alarm.ui.ThemeColors(app.alarm.ui.ThemeColors.isLightTheme(addAct));
                final app.alarm.ui.AlertDialogBuilder addDialog = new app.alarm.ui.AlertDialogBuilder(addAct, addDt);
                // A missing preference reads as "ask", so that row is marked by default; any
                // stored value other than the two known ones marks neither row.
                String currentSave = addAct.preferences.getString("keyalarmoffsaveaction", "ask");

                LinearLayout addLayout = new LinearLayout(addAct);
                addLayout.setOrientation(LinearLayout.VERTICAL);
                addLayout.setPadding(SettingsUtils.dpToPixels(addAct, 20), SettingsUtils.dpToPixels(addAct, 4), SettingsUtils.dpToPixels(addAct, 20), SettingsUtils.dpToPixels(addAct, 8));
                // Each row receives the dialog, the value it stands for and whether that value
                // matches the stored one.
                addAct.addRow(addLayout, addDt, addDialog, R.string.off_alarm_save_action_turn_on, "turn_on", "turn_on".equals(currentSave));
                addAct.addRow(addLayout, addDt, addDialog, R.string.off_alarm_save_action_ask, "ask", "ask".equals(currentSave));

                addDialog.setTitle(addAct.getString(R.string.off_alarm_save_action_title));
                addDialog.setView(addLayout);
                // The dialog has only a Cancel button and no OK button.
                addDialog.setNegativeButton(addAct.getString(R.string.setting_cancel_button), null);
                addDialog.maxWidthDp = 320;
                addDialog.marginDp = 64;
                addDialog.show();
                return true;
            }
        }
    }
}
