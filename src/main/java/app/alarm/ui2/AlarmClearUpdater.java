/*
 * Rebuilds one settings panel inside a LinearLayout each time it runs. Modes 0, 2 and 4 build the
 * list of alarm-clear methods with their sub-choice rows. Modes 1, 3 and every other value build
 * the snooze rows. The branches target SetAlarm, SetMultiAlarms and SettingAlarm in that order, so
 * activity must be that class or the cast fails. Rows are made through the host's own helpers and
 * handed runnables that hold the same selections, flag and actions arrays kept here, and each run
 * reads only element 0 of those state arrays.
 */
package app.alarm.ui2;

import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.AlarmClearMethodPreviewDialog;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class AlarmClearUpdater implements Runnable {
    /**
     * Selects the branch in run: 0, 2 and 4 build clear-method rows, 1 and 3 build snooze rows,
     * and every other value falls into the SettingAlarm snooze branch.
     */
    public final int mode;
    /**
     * Container the rows are appended to; each run empties it before adding anything.
     */
    public final LinearLayout layout;
    /**
     * Passed unchanged to every row builder and to the snooze-row runnables.
     */
    public final DialogTheme group;
    /**
     * Holds a CharSequence[] of captions in the clear-method modes and a boolean[] whose element 0
     * is the snooze on/off flag in the snooze modes; run casts it to whichever its mode expects.
     */
    public final Object values;
    /**
     * Shared with every row runnable; this class never indexes it itself.
     */
    public final Runnable[] actions;
    /**
     * Element 0 is the current clear-method value or the snooze interval; only that element is
     * read, and always as a string.
     */
    public final String[] selections;
    /**
     * In the clear-method modes, the per-caption method values, paired by index with the captions
     * in values. In the snooze modes, a String[] of display summaries whose element 0 goes into
     * the interval summary.
     */
    public final CharSequence[] labels;
    /**
     * The preview TextView in the clear-method modes, or a String[] whose element 0 is the snooze
     * count in the snooze modes.
     */
    public final Object target;
    /**
     * Cast to SetAlarm, SetMultiAlarms or SettingAlarm according to mode.
     */
    public final PreferenceActivity activity;

    /**
     * Used for the clear-method modes. The DialogTheme argument is stored in group and the
     * LinearLayout in layout. The first CharSequence[] becomes values (captions), the second
     * becomes labels (method values), the Runnable[] becomes actions and the TextView becomes
     * target.
     */
    public AlarmClearUpdater(PreferenceActivity activity,
                              DialogTheme layout,
                              LinearLayout group,
                              CharSequence[] values,
                              CharSequence[] actions,
                              String[] selections,
                              Runnable[] runnables,
                              TextView title,
                              int mode) {
        this.mode = mode;
        this.group = layout;
        this.layout = group;
        this.values = values;
        this.actions = runnables;
        this.selections = selections;
        this.labels = actions;
        this.target = title;
        this.activity = activity;
    }

    /**
     * Used for the snooze modes: flags goes to values, labels to labels and the values array to
     * target. Pairing this constructor with mode 0, 2 or 4 makes run cast a boolean[] to
     * CharSequence[] and throw ClassCastException.
     */
    public AlarmClearUpdater(PreferenceActivity activity,
                              LinearLayout layout,
                              DialogTheme group,
                              boolean[] flags,
                              Runnable[] actions,
                              String[] selections,
                              String[] labels,
                              String[] values,
                              int mode) {
        this.mode = mode;
        this.group = group;
        this.layout = layout;
        this.values = flags;
        this.actions = actions;
        this.selections = selections;
        this.labels = labels;
        this.target = values;
        this.activity = activity;
    }

    // Parses a numeric clear-method value, falling back when it is not a number.
    private static int parseOrDefault(String value, int fallback) {
        // Integer.parseInt throws NumberFormatException for null as well as for text such as "x",
        // so both return the fallback. The fallbacks run passes (16 and 19) decode to the middle
        // label of their row.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    @Override
    public final void run() {
        // Every branch follows the same order: clear the layout, append rows top to bottom, then
        // adjust any extra view. Row order on screen is therefore the order of the calls below.
        switch (mode) {
            case 0: {
                SetAlarm alarmWindow = (SetAlarm)activity;
                CharSequence[] captions = (CharSequence[])values;
                // Clearing first keeps repeated runs from stacking duplicate rows, and because
                // rows are appended in sequence each sub-choice row lands directly under its
                // option row.
                layout.removeAllViews();
                // At most four plain options are shown, and the loop also stops at the end of
                // labels. For example, six captions with five labels give four rows, while three
                // captions give three.
                int ul = captions.length < 4 ? captions.length : 4;
                for (int i = 0; i < ul && i < labels.length; i++) {
                    // A row is checked when selections[0] equals its value, and it gets an
                    // ArrayStoreRunnable holding that value. The final 0 is this branch's tag; the
                    // other hosts use 2 and 4.
                    String stride = labels[i].toString();
                    alarmWindow.addRow(layout, alarmWindow.createOptionRow(group, captions[i].toString(), null, TextUtils.equals(selections[0], stride), new ArrayStoreRunnable(selections, stride, actions, 0)));
                }
                // One option row covers every number-input value. Its summary maps "12" to three
                // times, "13" to five times and any other number-input value, for example "2", to
                // once. The summary is null while another method is selected.
                alarmWindow.addRow(layout, alarmWindow.createOptionRow(group, alarmWindow.getString(R.string.alarm_clear_number_input), !SetAlarm.isNumberInputMethod(selections[0]) ? null : (TextUtils.equals(selections[0], "12") ? alarmWindow.getString(R.string.alarm_clear_three_times) : (TextUtils.equals(selections[0], "13") ? alarmWindow.getString(R.string.alarm_clear_five_times) : alarmWindow.getString(R.string.alarm_clear_once))), SetAlarm.isNumberInputMethod(selections[0]), new AlarmValidationTask(alarmWindow, selections, actions, 0)));

                // The count row's values "2", "12" and "13" line up with the labels once, three
                // times and five times that the summary above decodes.
                if (SetAlarm.isNumberInputMethod(selections[0])) {
                    alarmWindow.addChoiceRow(layout, group, alarmWindow.getString(R.string.alarm_clear_count), new String[]{alarmWindow.getString(R.string.alarm_clear_once), alarmWindow.getString(R.string.alarm_clear_three_times), alarmWindow.getString(R.string.alarm_clear_five_times)}, new String[]{"2", "12", "13"}, selections, actions);
                }
                // The summary reads difficulty and count from the same stored value. Difficulty 0
                // is easy, 2 is hard and anything else is normal. Count 3 or 5 picks those labels
                // and anything else shows one question. The result is joined as difficulty, " / ",
                // count.
                alarmWindow.addRow(layout, alarmWindow.createOptionRow(group, alarmWindow.getString(R.string.alarm_clear_math_problem), !SetAlarm.isMathProblemMethod(selections[0]) ? null : ((SetAlarm.getMathDifficulty(selections[0]) == 0 ? alarmWindow.getString(R.string.alarm_clear_easy) : (SetAlarm.getMathDifficulty(selections[0]) == 2 ? alarmWindow.getString(R.string.alarm_clear_hard) : alarmWindow.getString(R.string.alarm_clear_normal))).concat(" / "))
                        .concat(SetAlarm.getMathQuestionCount(selections[0]) == 3 ? alarmWindow.getString(R.string.alarm_clear_three_questions) : (SetAlarm.getMathQuestionCount(selections[0]) == 5 ? alarmWindow.getString(R.string.alarm_clear_five_questions) : alarmWindow.getString(R.string.alarm_clear_one_question))), SetAlarm.isMathProblemMethod(selections[0]), new AlarmValidationTask(alarmWindow, selections, actions, 1)));

                if (SetAlarm.isMathProblemMethod(selections[0])) {
                    // Both dimensions are read before the rows are built because each choice row
                    // needs the other dimension's current value.
                    int questionCount = SetAlarm.getMathQuestionCount(selections[0]);
                    int difficulty = SetAlarm.getMathDifficulty(selections[0]);
                    // The difficulty row builds its values with the current question count, and
                    // the next row uses the current difficulty. Each choice therefore changes one
                    // dimension and keeps the other: picking hard while three questions are set
                    // offers getMathMethodValue(2, 3).
                    alarmWindow.addChoiceRow(layout, group, alarmWindow.getString(R.string.alarm_clear_difficulty), new String[]{alarmWindow.getString(R.string.alarm_clear_easy), alarmWindow.getString(R.string.alarm_clear_normal), alarmWindow.getString(R.string.alarm_clear_hard)}, new String[]{SetAlarm.getMathMethodValue(0, questionCount), SetAlarm.getMathMethodValue(1, questionCount), SetAlarm.getMathMethodValue(2, questionCount)}, selections, actions);
                    alarmWindow.addChoiceRow(layout, group, alarmWindow.getString(R.string.alarm_clear_questions), new String[]{alarmWindow.getString(R.string.alarm_clear_one_question_button), alarmWindow.getString(R.string.alarm_clear_three_questions_button), alarmWindow.getString(R.string.alarm_clear_five_questions_button)}, new String[]{SetAlarm.getMathMethodValue(difficulty, 1), SetAlarm.getMathMethodValue(difficulty, 3), SetAlarm.getMathMethodValue(difficulty, 5)}, selections, actions);
                }

                // Difficulty is the stored number minus 15: "15" gives 0 (easy), "17" gives 2
                // (hard), and "16" or an unparsable value (fallback 16, giving 1) shows normal.
                alarmWindow.addRow(layout, alarmWindow.createOptionRow(group, alarmWindow.getString(R.string.alarm_clear_sequence_tap), !SetAlarm.isSequenceTapMethod(selections[0]) ? null : ((parseOrDefault(selections[0], 16) - 15) == 0 ? alarmWindow.getString(R.string.alarm_clear_easy) : (parseOrDefault(selections[0], 16) - 15) == 2 ? alarmWindow.getString(R.string.alarm_clear_hard) : alarmWindow.getString(R.string.alarm_clear_normal)), SetAlarm.isSequenceTapMethod(selections[0]), new AlarmValidationTask(alarmWindow, selections, actions, 2)));
                if (SetAlarm.isSequenceTapMethod(selections[0])) {
                    // Offers "15", "16" and "17", the values the summary above decodes to easy,
                    // normal and hard.
                    alarmWindow.addChoiceRow(layout, group, alarmWindow.getString(R.string.alarm_clear_difficulty), new String[]{alarmWindow.getString(R.string.alarm_clear_easy), alarmWindow.getString(R.string.alarm_clear_normal), alarmWindow.getString(R.string.alarm_clear_hard)}, new String[]{"15", "16", "17"}, selections, actions);
                }
                // The offset from 18 picks the question label: "18" gives three, "20" gives seven,
                // and "19" or an unparsable value (fallback 19) gives five.
                alarmWindow.addRow(layout, alarmWindow.createOptionRow(group, alarmWindow.getString(R.string.alarm_clear_color_match), !SetAlarm.isColorMatchMethod(selections[0]) ? null : ((parseOrDefault(selections[0], 19) - 18) == 0 ? alarmWindow.getString(R.string.alarm_clear_three_questions) : (parseOrDefault(selections[0], 19) - 18) == 2 ? alarmWindow.getString(R.string.alarm_clear_seven_questions) : alarmWindow.getString(R.string.alarm_clear_five_questions)), SetAlarm.isColorMatchMethod(selections[0]), new AlarmValidationTask(alarmWindow, selections, actions, 3)));
                if (SetAlarm.isColorMatchMethod(selections[0])) {
                    // Offers "18", "19" and "20", matching the three, five and seven labels
                    // decoded above.
                    alarmWindow.addChoiceRow(layout, group, alarmWindow.getString(R.string.alarm_clear_color_match_questions), new String[]{alarmWindow.getString(R.string.alarm_clear_three_questions_button), alarmWindow.getString(R.string.alarm_clear_five_questions_button), alarmWindow.getString(R.string.alarm_clear_seven_questions_button)}, new String[]{"18", "19", "20"}, selections, actions);
                }
                // The preview view follows whichever method is selected now, so it is updated
                // after the rows on every run.
                TextView alarmClearPreview = (TextView)target;
                boolean canPreview = AlarmClearMethodPreviewDialog.canPreview(selections[0]);
                alarmClearPreview.setEnabled(canPreview);
                // Besides being disabled, a view that cannot preview is drawn at 0.42 alpha; an
                // enabled one is restored to full opacity.
                alarmClearPreview.setAlpha(canPreview ? 1.0f : 0.42f);
                break;
            }
            case 1: {
                // Snooze mode: labels and target were filled by the second constructor, and these
                // casts, like the boolean[] cast of values, rely on that.
                String[] displaySummaries = (String[])labels;
                String[] snoozeTimes = (String[])target;
                SetAlarm snoozeWindow = (SetAlarm)activity;
                // Cleared so the rows match the flag: with snooze off, only the toggle row comes
                // back.
                layout.removeAllViews();
                // The toggle row shows values[0] and gets a FlagToggleRunnable over the same flag
                // array. Its tag is 0 here and 1 and 2 in the other hosts.
                SetAlarm.addSettingRow(snoozeWindow, layout, group, snoozeWindow.getString(R.string.snooze), null, ((boolean[])values)[0], true, false, new FlagToggleRunnable((boolean[])values, actions, 0));
                if (((boolean[])values)[0]) {
                    // The interval summary comes from selections[0] and displaySummaries[0].
                    // PendingAction and DeferredActionRunnable also receive this updater along
                    // with the arrays they work on.
                    SetAlarm.addSettingRow(snoozeWindow, layout, group, snoozeWindow.getString(R.string.snooze_inter), snoozeWindow.getSnoozeIntervalSummary(selections[0], displaySummaries[0]), false, false, true, new PendingAction(this, group, selections, displaySummaries, actions,0));
                    // The count summary is looked up through the snooze_times_entries and
                    // snooze_times_Values arrays using snoozeTimes[0].
                    SetAlarm.addSettingRow(snoozeWindow, layout, group, snoozeWindow.getString(R.string.snooze_times), snoozeWindow.getEntryForValue(R.array.snooze_times_entries, R.array.snooze_times_Values, snoozeTimes[0]), false, false, true, new DeferredActionRunnable(this, group, snoozeTimes, actions, 4));
                }
                break;
            }
            case 2:{
                // Same rows as mode 0 but built through SetMultiAlarms and its static helpers.
                // Here AlarmValidationTask gets tags 4 to 7 (0 to 3 in mode 0) and
                // ArrayStoreRunnable gets 2.
                SetMultiAlarms alarmWindow = (SetMultiAlarms)activity;
                CharSequence[] captions = (CharSequence[])values;
                layout.removeAllViews();
                int ul = captions.length < 4 ? captions.length : 4;
                // Same bound as mode 0: min(captions.length, 4) rows, cut short if labels runs out
                // first.
                for (int i = 0; i < ul && i < labels.length; i++) {
                    String stride = labels[i].toString();
                    alarmWindow.addRow(layout, alarmWindow.createOptionRow(group, captions[i].toString(), null, TextUtils.equals(selections[0], stride), new ArrayStoreRunnable(selections, stride, actions, 2)));
                }
                alarmWindow.addRow(layout, alarmWindow.createOptionRow(group, alarmWindow.getString(R.string.alarm_clear_number_input), !SetMultiAlarms.isNumberInputMethod(selections[0]) ? null : (TextUtils.equals(selections[0], "12") ? alarmWindow.getString(R.string.alarm_clear_three_times) : (TextUtils.equals(selections[0], "13") ? alarmWindow.getString(R.string.alarm_clear_five_times) : alarmWindow.getString(R.string.alarm_clear_once))), SetMultiAlarms.isNumberInputMethod(selections[0]), new AlarmValidationTask(alarmWindow, selections, actions, 4)));

                if (SetMultiAlarms.isNumberInputMethod(selections[0])) {
                    alarmWindow.addChoiceRow(layout, group, alarmWindow.getString(R.string.alarm_clear_count), new String[]{alarmWindow.getString(R.string.alarm_clear_once), alarmWindow.getString(R.string.alarm_clear_three_times), alarmWindow.getString(R.string.alarm_clear_five_times)}, new String[]{"2", "12", "13"}, selections, actions);
                }
                alarmWindow.addRow(layout, alarmWindow.createOptionRow(group, alarmWindow.getString(R.string.alarm_clear_math_problem), !SetMultiAlarms.isMathProblemMethod(selections[0]) ? null : ((SetMultiAlarms.getMathDifficulty(selections[0]) == 0 ? alarmWindow.getString(R.string.alarm_clear_easy) : (SetMultiAlarms.getMathDifficulty(selections[0]) == 2 ? alarmWindow.getString(R.string.alarm_clear_hard) : alarmWindow.getString(R.string.alarm_clear_normal))).concat(" / "))
                        .concat(SetMultiAlarms.getMathQuestionCount(selections[0]) == 3 ? alarmWindow.getString(R.string.alarm_clear_three_questions) : (SetMultiAlarms.getMathQuestionCount(selections[0]) == 5 ? alarmWindow.getString(R.string.alarm_clear_five_questions) : alarmWindow.getString(R.string.alarm_clear_one_question))), SetMultiAlarms.isMathProblemMethod(selections[0]), new AlarmValidationTask(alarmWindow, selections, actions, 5)));

                if (SetMultiAlarms.isMathProblemMethod(selections[0])) {
                    int questionCount = SetMultiAlarms.getMathQuestionCount(selections[0]);
                    int difficulty = SetMultiAlarms.getMathDifficulty(selections[0]);
                    alarmWindow.addChoiceRow(layout, group, alarmWindow.getString(R.string.alarm_clear_difficulty), new String[]{alarmWindow.getString(R.string.alarm_clear_easy), alarmWindow.getString(R.string.alarm_clear_normal), alarmWindow.getString(R.string.alarm_clear_hard)}, new String[]{SetMultiAlarms.getMathMethodValue(0, questionCount), SetMultiAlarms.getMathMethodValue(1, questionCount), SetMultiAlarms.getMathMethodValue(2, questionCount)}, selections, actions);
                    alarmWindow.addChoiceRow(layout, group, alarmWindow.getString(R.string.alarm_clear_questions), new String[]{alarmWindow.getString(R.string.alarm_clear_one_question_button), alarmWindow.getString(R.string.alarm_clear_three_questions_button), alarmWindow.getString(R.string.alarm_clear_five_questions_button)}, new String[]{SetMultiAlarms.getMathMethodValue(difficulty, 1), SetMultiAlarms.getMathMethodValue(difficulty, 3), SetMultiAlarms.getMathMethodValue(difficulty, 5)}, selections, actions);
                }

                // Same decoding as mode 0: the stored value minus 15 chooses easy, hard or, by
                // default, normal.
                alarmWindow.addRow(layout, alarmWindow.createOptionRow(group, alarmWindow.getString(R.string.alarm_clear_sequence_tap), !SetMultiAlarms.isSequenceTapMethod(selections[0]) ? null : ((parseOrDefault(selections[0], 16) - 15) == 0 ? alarmWindow.getString(R.string.alarm_clear_easy) : (parseOrDefault(selections[0], 16) - 15) == 2 ? alarmWindow.getString(R.string.alarm_clear_hard) : alarmWindow.getString(R.string.alarm_clear_normal)), SetMultiAlarms.isSequenceTapMethod(selections[0]), new AlarmValidationTask(alarmWindow, selections, actions, 6)));

                if (SetMultiAlarms.isSequenceTapMethod(selections[0])) {
                    alarmWindow.addChoiceRow(layout, group, alarmWindow.getString(R.string.alarm_clear_difficulty), new String[]{alarmWindow.getString(R.string.alarm_clear_easy), alarmWindow.getString(R.string.alarm_clear_normal), alarmWindow.getString(R.string.alarm_clear_hard)}, new String[]{"15", "16", "17"}, selections, actions);
                }
                // Same decoding as mode 0: the stored value minus 18 chooses three, seven or, by
                // default, five questions.
                alarmWindow.addRow(layout, alarmWindow.createOptionRow(group, alarmWindow.getString(R.string.alarm_clear_color_match), !SetMultiAlarms.isColorMatchMethod(selections[0]) ? null : ((parseOrDefault(selections[0], 19) - 18) == 0 ? alarmWindow.getString(R.string.alarm_clear_three_questions) : (parseOrDefault(selections[0], 19) - 18) == 2 ? alarmWindow.getString(R.string.alarm_clear_seven_questions) : alarmWindow.getString(R.string.alarm_clear_five_questions)), SetMultiAlarms.isColorMatchMethod(selections[0]), new AlarmValidationTask(alarmWindow, selections, actions, 7)));

                if (SetMultiAlarms.isColorMatchMethod(selections[0])) {
                    alarmWindow.addChoiceRow(layout, group, alarmWindow.getString(R.string.alarm_clear_color_match_questions), new String[]{alarmWindow.getString(R.string.alarm_clear_three_questions_button), alarmWindow.getString(R.string.alarm_clear_five_questions_button), alarmWindow.getString(R.string.alarm_clear_seven_questions_button)}, new String[]{"18", "19", "20"}, selections, actions);
                }
                // Same preview rule as mode 0, applied to the SetMultiAlarms preview view.
                TextView previewButton = (TextView)target;
                boolean canPreview = AlarmClearMethodPreviewDialog.canPreview(selections[0]);
                previewButton.setEnabled(canPreview);
                previewButton.setAlpha(canPreview ? 1.0f : 0.42f);
                break;
            }
            case 3:{
                String[] displaySummaries = (String[])labels;
                String[] snoozeTimes = (String[])target;
                // Snooze rows for SetMultiAlarms. FlagToggleRunnable gets tag 1, PendingAction 2
                // and DeferredActionRunnable 6.
                SetMultiAlarms snoozeWindow = (SetMultiAlarms)activity;
                layout.removeAllViews();
                SetMultiAlarms.addSettingRow(snoozeWindow, layout, group, snoozeWindow.getString(R.string.snooze), null, ((boolean[])values)[0], true, false, new FlagToggleRunnable((boolean[])values, actions, 1));
                // The interval and count rows exist only while values[0] is true.
                if (((boolean[])values)[0]) {
                    SetMultiAlarms.addSettingRow(snoozeWindow, layout, group, snoozeWindow.getString(R.string.snooze_inter), snoozeWindow.getSnoozeIntervalSummary(selections[0], displaySummaries[0]), false, false, true, new PendingAction(this, group, selections, displaySummaries, actions,2));
                    SetMultiAlarms.addSettingRow(snoozeWindow, layout, group, snoozeWindow.getString(R.string.snooze_times), snoozeWindow.getEntryForValue(R.array.snooze_times_entries, R.array.snooze_times_Values, snoozeTimes[0]), false, false, true, new DeferredActionRunnable(this, group, snoozeTimes, actions, 6));
                }
                break;
            }
            case 4: {
                // Clear-method rows for SettingAlarm, with AlarmValidationTask tags 8 to 11 and
                // ArrayStoreRunnable tag 4.
                SettingAlarm alarmWindow = (SettingAlarm)activity;
                CharSequence[] captions = (CharSequence[])values;
                layout.removeAllViews();
                int ul = captions.length < 4 ? captions.length : 4;
                for (int i = 0; i < ul && i < labels.length; i++) {
                    String stride = labels[i].toString();
                    alarmWindow.addRow(layout, alarmWindow.createOptionRow(group, captions[i].toString(), null, TextUtils.equals(selections[0], stride), new ArrayStoreRunnable(selections, stride, actions, 4)));
                }
                alarmWindow.addRow(layout, alarmWindow.createOptionRow(group, alarmWindow.getString(R.string.alarm_clear_number_input), !SettingAlarm.isNumberInputMethod(selections[0]) ? null : (TextUtils.equals(selections[0], "12") ? alarmWindow.getString(R.string.alarm_clear_three_times) : (TextUtils.equals(selections[0], "13") ? alarmWindow.getString(R.string.alarm_clear_five_times) : alarmWindow.getString(R.string.alarm_clear_once))), SettingAlarm.isNumberInputMethod(selections[0]), new AlarmValidationTask(alarmWindow, selections, actions, 8)));
                if (SettingAlarm.isNumberInputMethod(selections[0])) {
                    alarmWindow.addChoiceRow(layout, group, alarmWindow.getString(R.string.alarm_clear_count), new String[]{alarmWindow.getString(R.string.alarm_clear_once), alarmWindow.getString(R.string.alarm_clear_three_times), alarmWindow.getString(R.string.alarm_clear_five_times)}, new String[]{"2", "12", "13"}, selections, actions);
                }
                alarmWindow.addRow(layout, alarmWindow.createOptionRow(group, alarmWindow.getString(R.string.alarm_clear_math_problem), !SettingAlarm.isMathProblemMethod(selections[0]) ? null : ((SettingAlarm.getMathDifficulty(selections[0]) == 0 ? alarmWindow.getString(R.string.alarm_clear_easy) : (SettingAlarm.getMathDifficulty(selections[0]) == 2 ? alarmWindow.getString(R.string.alarm_clear_hard) : alarmWindow.getString(R.string.alarm_clear_normal))).concat(" / "))
                        .concat(SettingAlarm.getMathQuestionCount(selections[0]) == 3 ? alarmWindow.getString(R.string.alarm_clear_three_questions) : (SettingAlarm.getMathQuestionCount(selections[0]) == 5 ? alarmWindow.getString(R.string.alarm_clear_five_questions) : alarmWindow.getString(R.string.alarm_clear_one_question))), SettingAlarm.isMathProblemMethod(selections[0]), new AlarmValidationTask(alarmWindow, selections, actions, 9)));
                // As in the other hosts, each choice row keeps the other dimension, so question
                // count and difficulty are read first.
                if (SettingAlarm.isMathProblemMethod(selections[0])) {
                    int questionCount = SettingAlarm.getMathQuestionCount(selections[0]);
                    int difficulty = SettingAlarm.getMathDifficulty(selections[0]);
                    alarmWindow.addChoiceRow(layout, group, alarmWindow.getString(R.string.alarm_clear_difficulty), new String[]{alarmWindow.getString(R.string.alarm_clear_easy), alarmWindow.getString(R.string.alarm_clear_normal), alarmWindow.getString(R.string.alarm_clear_hard)}, new String[]{SettingAlarm.getMathMethodValue(0, questionCount), SettingAlarm.getMathMethodValue(1, questionCount), SettingAlarm.getMathMethodValue(2, questionCount)}, selections, actions);
                    alarmWindow.addChoiceRow(layout, group, alarmWindow.getString(R.string.alarm_clear_questions), new String[]{alarmWindow.getString(R.string.alarm_clear_one_question_button), alarmWindow.getString(R.string.alarm_clear_three_questions_button), alarmWindow.getString(R.string.alarm_clear_five_questions_button)}, new String[]{SettingAlarm.getMathMethodValue(difficulty, 1), SettingAlarm.getMathMethodValue(difficulty, 3), SettingAlarm.getMathMethodValue(difficulty, 5)}, selections, actions);
                }
                alarmWindow.addRow(layout, alarmWindow.createOptionRow(group, alarmWindow.getString(R.string.alarm_clear_sequence_tap), !SettingAlarm.isSequenceTapMethod(selections[0]) ? null : ((parseOrDefault(selections[0], 16) - 15) == 0 ? alarmWindow.getString(R.string.alarm_clear_easy) : (parseOrDefault(selections[0], 16) - 15) == 2 ? alarmWindow.getString(R.string.alarm_clear_hard) : alarmWindow.getString(R.string.alarm_clear_normal)), SettingAlarm.isSequenceTapMethod(selections[0]), new AlarmValidationTask(alarmWindow, selections, actions, 10)));
                if (SettingAlarm.isSequenceTapMethod(selections[0])) {
                    alarmWindow.addChoiceRow(layout, group, alarmWindow.getString(R.string.alarm_clear_difficulty), new String[]{alarmWindow.getString(R.string.alarm_clear_easy), alarmWindow.getString(R.string.alarm_clear_normal), alarmWindow.getString(R.string.alarm_clear_hard)}, new String[]{"15", "16", "17"}, selections, actions);
                }
                alarmWindow.addRow(layout, alarmWindow.createOptionRow(group, alarmWindow.getString(R.string.alarm_clear_color_match), !SettingAlarm.isColorMatchMethod(selections[0]) ? null : ((parseOrDefault(selections[0], 19) - 18) == 0 ? alarmWindow.getString(R.string.alarm_clear_three_questions) : (parseOrDefault(selections[0], 19) - 18) == 2 ? alarmWindow.getString(R.string.alarm_clear_seven_questions) : alarmWindow.getString(R.string.alarm_clear_five_questions)), SettingAlarm.isColorMatchMethod(selections[0]), new AlarmValidationTask(alarmWindow, selections, actions, 11)));
                if (SettingAlarm.isColorMatchMethod(selections[0])) {
                    alarmWindow.addChoiceRow(layout, group, alarmWindow.getString(R.string.alarm_clear_color_match_questions), new String[]{alarmWindow.getString(R.string.alarm_clear_three_questions_button), alarmWindow.getString(R.string.alarm_clear_five_questions_button), alarmWindow.getString(R.string.alarm_clear_seven_questions_button)}, new String[]{"18", "19", "20"}, selections, actions);
                }
                // The preview TextView is named recordButton here but follows the same enable and
                // alpha rule.
                TextView recordButton = (TextView)target;
                boolean canPreview = AlarmClearMethodPreviewDialog.canPreview(selections[0]);
                recordButton.setEnabled(canPreview);
                recordButton.setAlpha(canPreview ? 1.0f : 0.42f);
                break;
            }
            // Catches mode 5 and up as well as negative modes, so any unlisted mode builds the
            // SettingAlarm snooze rows and needs activity to be a SettingAlarm.
            default:{
                String[] displaySummaries = (String[])labels;
                String[] snoozeTimes = (String[])target;
                SettingAlarm snoozeWindow = (SettingAlarm)activity;
                layout.removeAllViews();
                // Tags here are 2 for the flag toggle, 4 for PendingAction and 7 for
                // DeferredActionRunnable.
                SettingAlarm.addSettingRow(snoozeWindow, layout, group, snoozeWindow.getString(R.string.snooze), null, ((boolean[])values)[0], true, false, new FlagToggleRunnable((boolean[])values, actions, 2));
                // As in the other snooze branches, the interval and count rows are added only
                // while the flag is set.
                if (((boolean[])values)[0]) {
                    SettingAlarm.addSettingRow(snoozeWindow, layout, group, snoozeWindow.getString(R.string.snooze_inter), snoozeWindow.getSnoozeIntervalSummary(selections[0], displaySummaries[0]), false, false, true, new PendingAction(this, group, selections, displaySummaries, actions,4));
                    SettingAlarm.addSettingRow(snoozeWindow, layout, group, snoozeWindow.getString(R.string.snooze_times), snoozeWindow.getEntryForValue(R.array.snooze_times_entries, R.array.snooze_times_Values, snoozeTimes[0]), false, false, true, new DeferredActionRunnable(this, group, snoozeTimes, actions, 7));
                }
            }
        }
    }
}
