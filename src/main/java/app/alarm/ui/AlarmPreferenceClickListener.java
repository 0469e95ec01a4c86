/*
 * Opens a settings dialog when a preference is clicked, and the mode fixed at construction picks
 * which dialog. Modes 0, 2 and 5 build their own content for SetAlarm: a multi-line label editor,
 * a grid of duration chips with two extra rows, and a snooze editor whose body is rebuilt in
 * place. Modes 1, 3 and 4 hand off to SetAlarm's static dialog methods, and any other mode shows a
 * two-choice dialog for AddSettingsActivity. Each built dialog takes its colours from one
 * ThemeColors resolved for the activity and is shown through AlertDialogBuilder. Every branch
 * returns true, so the click always counts as handled.
 */
package app.alarm.ui;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.AddSettingsActivity;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;
import viewutil.LayoutUtils;

public final class AlarmPreferenceClickListener implements Preference.OnPreferenceClickListener {

    /**
     * Values 0 to 5 have their own cases in onPreferenceClick; every other value falls to the
     * default branch.
     */
    public final int mode;
    /**
     * Cast to SetAlarm in modes 0 to 5 and to AddSettingsActivity otherwise, so an activity of the
     * wrong type throws ClassCastException on click.
     */
    public final PreferenceActivity activity;

    public AlarmPreferenceClickListener(PreferenceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (mode) {
            case 0: {
                final SetAlarm a = (SetAlarm) activity;
                ThemeColors th = new ThemeColors(ThemeColors.resolveTheme(a));

                final EditText label = SmartAlarmHelper.createEditText(a, th);
                // Makes the field a wrapping multi-line editor that starts at one line and keeps
                // its text at the top left.
                label.setSingleLine(false);
                label.setMinLines(1);
                label.setHorizontallyScrolling(false);
                label.setGravity(Gravity.TOP | Gravity.LEFT);
                label.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                // Starts from the current label with all of it selected, so the first keystroke
                // replaces it.
                label.setText(a.label);
                label.selectAll();

                LinearLayout content = new LinearLayout(a);
                content.setOrientation(LinearLayout.VERTICAL);
                content.setPadding(SmartAlarmHelper.dpToPx(a, 20), SmartAlarmHelper.dpToPx(a, 4),
                        SmartAlarmHelper.dpToPx(a, 20), SmartAlarmHelper.dpToPx(a, 12));
                TextView labelCaption = SmartAlarmHelper.createHintView(a, th);
                labelCaption.setText(R.string.label_subtitle);
                LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                content.addView(label, LayoutUtils.applyLabelParams(content, labelCaption, labelLp,
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // 長文ラベルでもスクロールで収まるよう、contentをScrollViewで包む。
                ScrollView scroll = new ScrollView(a);
                // With fillViewport off, the content is not stretched to the scroll view's height.
                scroll.setFillViewport(false);
                scroll.addView(content, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));

                AlertDialogBuilder builder = new AlertDialogBuilder(a, th);
                builder.setTitle(a.getString(R.string.label));
                builder.setView(scroll);
                builder.setNegativeButton(a.getString(R.string.setting_cancel_button), null);
                // The edited text is handed on only by the mode 0 action on OK; Cancel gets no
                // listener.
                builder.setPositiveButton(a.getString(R.string.setting_ok_button),
                        new SetAlarmAction(a, label, 0));
                builder.softInputMode = 21;
                builder.contentWidthDp = 380;
                builder.marginDp = 38;
                builder.show();
                // Runs the mode 1 action on the label 200 ms later, so it happens after show()
                // rather than inside this click handler.
                label.postDelayed(new SetAlarmAction(a, label, 1), 200L);
                return true;
            }
            case 1: {
                SetAlarm a = (SetAlarm) activity;
                SetAlarm.showAdvancedOptions(a);
                return true;
            }
            case 2: {
                final SetAlarm a = (SetAlarm) activity;
                ThemeColors th = new ThemeColors(ThemeColors.resolveTheme(a));

                // Entries and values are read by the same index, so both arrays must keep the same
                // order and hold at least 14 items, because index 13 is used.
                final CharSequence[] entries = a.getResources().getTextArray(R.array.alarmduration_entries);
                final CharSequence[] values = a.getResources().getTextArray(R.array.alarmduration_Values);

                LinearLayout content = StringUtils.createLinearLayout(a, LinearLayout.VERTICAL);
                content.setPadding(SmartAlarmHelper.dpToPx(a, 20), SmartAlarmHelper.dpToPx(a, 4),
                        SmartAlarmHelper.dpToPx(a, 20), SmartAlarmHelper.dpToPx(a, 12));

                // 3列 × 4行のチップ + 下部に単一行の選択肢2つ
                final AlertDialogBuilder[] dialogRef = new AlertDialogBuilder[1];
                // Twelve indices fill the 3 by 4 grid in reading order, and cell (r, c) takes
                // periodicIdx[r*3+c]; for example row 3, column 2 gives slot 11, which is index
                // 13. Indices 11 and 12 are left out here and become the two rows added below.
                final int[] periodicIdx = {0,1,2,3,4,5,6,7,8,9,10,13};
                for (int r = 0; r < 4; r++) {
                    LinearLayout row = StringUtils.createLinearLayout(a, LinearLayout.HORIZONTAL);
                    for (int c = 0; c < 3; c++) {
                        int idx = periodicIdx[r * 3 + c];
                        final String value = values[idx].toString();
                        // A chip is marked selected when its value string equals
                        // SetAlarm.duration.
                        boolean selected = value.equals(SetAlarm.duration);
                        View btn = a.createChipView(th, entries[idx].toString(), selected);
                        // The listener is given dialogRef rather than the builder, because the
                        // builder is not created yet.
                        btn.setOnClickListener(v -> { SetAlarm.applyOption(a, value); if (dialogRef[0] != null) dialogRef[0].dismiss(); });
                        // Zero width with weight 1 gives the three chips equal shares of the row;
                        // only chips after the first get an 8 dp left gap.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                        if (c > 0) lp.leftMargin = SmartAlarmHelper.dpToPx(a, 8);
                        row.addView(btn, lp);
                    }
                    LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The first row gets no top margin; each later row sits 4 dp below the one
                    // before.
                    rowLp.setMargins(0, SmartAlarmHelper.dpToPx(a, r == 0 ? 0 : 4), 0, 0);
                    content.addView(row, rowLp);
                }
                // These two rows are checked against the fixed strings "-2" and "-1" instead of a
                // value from the array, and they get choice listeners 0 and 1.
                a.addSelectableRow(content, th, entries[12].toString(),
                        "-2".equals(SetAlarm.duration), new ChoiceClickListener(a, dialogRef, 0));
                a.addSelectableRow(content, th, entries[11].toString(),
                        "-1".equals(SetAlarm.duration), new ChoiceClickListener(a, dialogRef, 1));

                AlertDialogBuilder builder = new AlertDialogBuilder(a, th);
                builder.setTitle(a.getString(R.string.alarmduration));
                builder.setView(content);
                builder.setNegativeButton(a.getString(R.string.setting_cancel_button), null);
                builder.contentWidthDp = 420;
                builder.marginDp = 38;
                // The slot is filled only here, after every listener already holds the array, so a
                // listener sees the builder when it is clicked.
                dialogRef[0] = builder;
                builder.show();
                return true;
            }
            case 3:
                SetAlarm.showAlarmMethodDialog((SetAlarm) activity, true);
                return true;
            case 4:
                SetAlarm.showAlarmMethodDialog((SetAlarm) activity, false);
                return true;
            case 5: {
                final SetAlarm a = (SetAlarm) activity;
                ThemeColors th = new ThemeColors(ThemeColors.resolveTheme(a));

                // One-element arrays hold working copies of the snooze settings so the body
                // runnable and the save listener can share and change them; this method only reads
                // SetAlarm's own fields.
                final String[] tmpTimes = {a.snoozeTimes};
                final String[] tmpInterval = {a.snoozeInterval};
                final String[] tmpCustom = {SetAlarm.customSnoozeInterval};
                final boolean[] tmpRepeat = {a.snoozeEnabled};

                LinearLayout content = StringUtils.createLinearLayout(a, LinearLayout.VERTICAL);
                content.setPadding(SmartAlarmHelper.dpToPx(a, 20), SmartAlarmHelper.dpToPx(a, 4),
                        SmartAlarmHelper.dpToPx(a, 20), SmartAlarmHelper.dpToPx(a, 12));

                LinearLayout body = StringUtils.createLinearLayout(a, LinearLayout.VERTICAL);
                LayoutUtils.addChild(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, content, body);

                // 本体を再構築する Runnable を自身から参照できるよう配列で保持する
                final Runnable[] rebuildRef = new Runnable[1];
                final DayGridRunnable rebuildBody = new DayGridRunnable(a, body, th, tmpRepeat,
                        rebuildRef, tmpTimes, tmpCustom, tmpInterval, 1);
                // Set before the first run, so the runnable never finds the slot empty when it
                // refers back to itself.
                rebuildRef[0] = rebuildBody;
                // Builds the first version of body before the dialog is shown.
                rebuildBody.run();

                AlertDialogBuilder builder = new AlertDialogBuilder(a, th);
                builder.setTitle(a.getString(R.string.snooze_preference));
                builder.setView(content);
                builder.setNegativeButton(a.getString(R.string.setting_cancel_button), null);
                // The save listener gets the same arrays, so OK receives whatever values the
                // rebuilt body has left in them.
                builder.setPositiveButton(a.getString(R.string.setting_ok_button),
                        new SnoozeSaveListener(a, tmpRepeat, tmpTimes, tmpCustom, tmpInterval, 1));
                builder.contentWidthDp = 420;
                builder.marginDp = 38;
                final AlertDialogBuilder[] dialogRef = new AlertDialogBuilder[1];
                dialogRef[0] = builder;
                dialogRef[0].show();
                return true;
            }
            default: {
                final AddSettingsActivity a = (AddSettingsActivity) activity;
                ThemeColors th = new ThemeColors(ThemeColors.resolveTheme(a));

                AlertDialogBuilder builder = new AlertDialogBuilder(a, th);

                // The stored choice defaults to "ask"; a stored value that matches neither row
                // leaves both rows unchecked.
                String saved = a.preferences.getString("keyalarmoffsaveaction", "ask");
                LinearLayout content = new LinearLayout(a);
                content.setOrientation(LinearLayout.VERTICAL);
                content.setPadding(SmartAlarmHelper.dpToPx(a, 20), SmartAlarmHelper.dpToPx(a, 4),
                        SmartAlarmHelper.dpToPx(a, 20), SmartAlarmHelper.dpToPx(a, 8));
                // Each row gets the builder, its own key and a flag telling whether that key
                // matches the saved value.
                a.addRow(content, th, builder, R.string.off_alarm_save_action_turn_on,
                        "turn_on", "turn_on".equals(saved));
                a.addRow(content, th, builder, R.string.off_alarm_save_action_ask,
                        "ask", "ask".equals(saved));

                builder.setTitle(a.getString(R.string.off_alarm_save_action_title));
                builder.setView(content);
                builder.setNegativeButton(a.getString(R.string.setting_cancel_button), null);
                builder.contentWidthDp = 320;
                builder.marginDp = 64;

                builder.show();
                return true;
            }
        }
    }
}
