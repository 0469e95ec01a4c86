/*
 * Click listener for the specified-day settings rows, where the action code picks what opens.
 * Action 0 opens a rename dialog whose OK button hands the typed text to TextInputAction. Action 1
 * asks for confirmation, and on delete runs PrefsApplyTask to wipe the selected set. Any other
 * action opens a four-way holiday region picker when a holiday region is set, or a periodic
 * calendar import prompt otherwise. Each branch builds its dialog with DialogBuilder, using a
 * DialogTheme that matches the activity's light or dark look, and returns early when the fragment
 * has no activity.
 */
package app.specifiedday;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.R;

import app.alarm.ui.TextInputAction;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.Region2;
import app.alarm.ui2.SelectionClickListener2;
import ui.UiHelper;

public final class SettingsClickHandler implements View.OnClickListener {
    public final int action;
    public final SpecifiedDayFragment fragment;

    public SettingsClickHandler(SpecifiedDayFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: { // rename specified day
                SpecifiedDayFragment frag = fragment;
                int r = SpecifiedDayFragment.DEFAULT_INDEX;
                int selected = frag.getSelectedIndex();
                // Indices above 1 are shifted down by one because the list below leaves out entry
                // 2 of the full name array. For example, selected 3 becomes 2, and namesCopy[2] is
                // defNames[3], the same name.
                if (selected > 1) selected--;
                CharSequence[] defNames = Alarm.getSPNameCharSeq(frag.getActivity());
                // The copy holds 10 names, so the shifted index must stay within 0 to 9, which
                // means the selected index must be at most 10.
                CharSequence[] namesCopy = new CharSequence[]{
                        defNames[0], defNames[1], defNames[3], defNames[4], defNames[5],
                        defNames[6], defNames[7], defNames[8], defNames[9], defNames[10]};
                Activity act = frag.getActivity();
                if (act == null) return;
                boolean _light = DialogTheme.isLightTheme(act);
                DialogTheme theme = new DialogTheme(_light);
                // TextInputAction receives this shifted index, so the index refers to the
                // shortened list, not the full one.
                final int fCheckedChoice = selected;
                final EditText input = UiHelper.createInputField(act, theme);
                input.setSingleLine(true);
                input.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
                // Names are capped at 100 characters. The current name is preselected, so typing
                // replaces it.
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                input.setText(namesCopy[fCheckedChoice]);
                input.selectAll();
                LinearLayout layout = new LinearLayout(act);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(UiHelper.dpToPixels(act, 20), UiHelper.dpToPixels(act, 4),
                        UiHelper.dpToPixels(act, 20), UiHelper.dpToPixels(act, 12));
                TextView hint = UiHelper.createDescriptionView(act, theme);
                hint.setText(R.string.specified_day_name_dialog_subtitle);
                hint.setPadding(0, 0, 0, UiHelper.dpToPixels(act, 16));
                layout.addView(hint, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.addView(input, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                DialogBuilder namePopup = new DialogBuilder(act, theme);
                namePopup.setTitle(frag.getString(R.string.change_specifiedday_name));
                namePopup.setBody(layout);
                namePopup.addButton(frag.getString(R.string.setting_cancel_button), null);
                namePopup.setPrimaryButton(frag.getString(R.string.setting_ok_button), new TextInputAction(frag, input, fCheckedChoice, 6));
                // Keeping the soft input always visible, with resize, keeps the keyboard up and
                // the dialog above it while the name is edited.
                namePopup.softInputMode = android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                namePopup.show();
                // A second runnable is posted on the input field to run 200 ms after the dialog is
                // shown.
                input.postDelayed(new androidx.fragment.app.d_2(input, act, 11, false), 200L);
                return;
            }

            case 1: { // delete all days of the selected set
                SpecifiedDayFragment frag = fragment;
                int r = SpecifiedDayFragment.DEFAULT_INDEX;
                Activity act = frag.getActivity();
                if (act == null) return;
                CharSequence[] defNames = Alarm.getSPNameCharSeq(act);
                int selected = frag.getSelectedIndex();
                // The check keeps defNames[selected] within indices 0 to 10, the same range case 0
                // reads from the array. Selections outside that range return without showing a
                // dialog.
                if (selected < 0 || selected >= 11) return;
                boolean _light = DialogTheme.isLightTheme(act);
                DialogTheme theme = new DialogTheme(_light);
                TextView message = UiHelper.createMessageView(act, theme);
                message.setText(frag.getString(R.string.all_delete_specified_message, defNames[selected]));
                message.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
                DialogBuilder alert = new DialogBuilder(act, theme);
                alert.setTitle(frag.getString(R.string.all_delete));
                alert.setBody(message);
                alert.addButton(frag.getString(R.string.setting_cancel_button), null);
                // Delete runs PrefsApplyTask with action 1, which takes its default branch and
                // clears all three of the fragment's key prefixes.
                alert.setPrimaryButton(frag.getString(R.string.setting_delete_button), new PrefsApplyTask(frag, act, 1));
                // The primary button takes the theme's destructive colour to mark the wipe as
                // irreversible.
                alert.setPrimaryTextColor(theme.destructiveColor);
                alert.maxWidthDp = 320;
                alert.horizontalMarginDp = 64;
                alert.show();
                return;
            }

            default: { // holiday auto-region choice or periodic import
                SpecifiedDayFragment frag = fragment;
                int r = SpecifiedDayFragment.DEFAULT_INDEX;
                // The stored holiday region decides the branch: any value other than NONE opens
                // the region picker, and NONE opens the periodic import prompt.
                if (UiHelper.getHolidayRegion(frag.getActivity()) != Region2.NONE) {
                    Activity act = frag.getActivity();
                    if (act == null) return;
                    boolean _light = DialogTheme.isLightTheme(act);
                    DialogTheme theme = new DialogTheme(_light);
                    // values and resIds are parallel arrays in which index i pairs a stored region
                    // code with its row label. Both must keep the same order and a length of 4,
                    // which the loop below relies on.
                    String[] values = {"none", "jp", "us", "kr"};
                    int[] resIds = {R.string.holiday_auto_off, R.string.holiday_region_japan_holidays,
                            R.string.holiday_region_united_states_holidays, R.string.holiday_region_south_korea_holidays};
                    // A one-element array is shared by every row listener and by the OK action, so
                    // they all work on the same pending choice.
                    final String[] selectedRef = new String[]{ frag.getRegionCode() };
                    // rowRef is handed to each listener while the array is still being filled.
                    // Because the listeners share the array, those created early still see later
                    // rows once the loop ends.
                    android.widget.LinearLayout[] rowRef = new android.widget.LinearLayout[4];
                    final android.widget.LinearLayout layout = new android.widget.LinearLayout(act);
                    layout.setOrientation(android.widget.LinearLayout.VERTICAL);
                    layout.setPadding(UiHelper.dpToPixels(act, 20), UiHelper.dpToPixels(act, 4),
                            UiHelper.dpToPixels(act, 20), UiHelper.dpToPixels(act, 8));
                    for (int i = 0; i < 4; i++) {
                        String label = frag.getString(resIds[i]);
                        // A row starts checked when its code equals the fragment's current code.
                        // If no code matches, for example with an unknown stored value, no row
                        // starts checked.
                        boolean selected = values[i].equals(selectedRef[0]);
                        android.widget.LinearLayout row = new android.widget.LinearLayout(act);
                        row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
                        row.setMinimumHeight(UiHelper.dpToPixels(act, 52));
                        row.setPadding(UiHelper.dpToPixels(act, 16), UiHelper.dpToPixels(act, 10),
                                UiHelper.dpToPixels(act, 10), UiHelper.dpToPixels(act, 10));
                        row.setBackground(UiHelper.createPressableBackground(act, theme, selected));
                        android.widget.TextView text = new android.widget.TextView(act);
                        text.setText(label);
                        text.setTextColor(theme.titleColor);
                        text.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 16);
                        text.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
                        row.addView(text, new android.widget.LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                        row.addView(UiHelper.createCheckBoxView(act, theme, selected),
                                new android.widget.LinearLayout.LayoutParams(
                                        UiHelper.dpToPixels(act, 20), UiHelper.dpToPixels(act, 20)));
                        rowRef[i] = row;
                        rowRef[i].setOnClickListener(new SelectionClickListener2(frag, selectedRef, values, i, act, theme, rowRef));
                        layout.addView(row, UiHelper.createFullWidthParams(act));
                    }
                    DialogBuilder dlg = new DialogBuilder(act, theme);
                    dlg.setTitle(frag.getString(R.string.holiday_auto_region_title));
                    dlg.setBody(layout);
                    dlg.addButton(frag.getString(R.string.setting_cancel_button), null);
                    // Only the OK action is handed selectedRef, so the pending choice reaches the
                    // fragment through it alone.
                    dlg.setPrimaryButton(frag.getString(R.string.setting_ok_button), new androidx.fragment.app.d_2(frag, 12, selectedRef));
                    dlg.maxWidthDp = 320;
                    dlg.horizontalMarginDp = 64;
                    dlg.show();
                } else {
                    Activity act = frag.getActivity();
                    if (act == null) return;
                    boolean _light = DialogTheme.isLightTheme(act);
                    DialogTheme theme = new DialogTheme(_light);
                    TextView message = UiHelper.createMessageView(act, theme);
                    message.setText(R.string.holiday_periodic_import_message);
                    message.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
                    // The reminder check decides the buttons. When it holds, the buttons stack
                    // vertically as update, close and disable. Otherwise the dialog offers close
                    // and start.
                    boolean shouldRemind = UiHelper.shouldShowCalendarImportReminder(act);
                    DialogBuilder alert = new DialogBuilder(act, theme);
                    alert.setTitle(frag.getString(R.string.holiday_periodic_import_title));
                    alert.setBody(message);
                    alert.maxWidthDp = 380;
                    alert.horizontalMarginDp = 38;
                    if (shouldRemind) {
                        alert.stackButtonsVertically();
                        // Update uses HolidayMenuAction code 0 and start uses code 1, and both
                        // codes call startCalendarImport.
                        alert.setPrimaryButton(frag.getString(R.string.holiday_periodic_import_update), new HolidayMenuAction(frag, 0));
                        alert.addButton(frag.getString(R.string.close_screen), null);
                        // Disable runs PrefsApplyTask action 0, which turns the reminder off and
                        // redraws the region row.
                        alert.createButton(frag.getString(R.string.holiday_periodic_import_disable), new PrefsApplyTask(frag, act, 0), true, false, false);
                    } else {
                        alert.addButton(frag.getString(R.string.close_screen), null);
                        alert.setPrimaryButton(frag.getString(R.string.holiday_periodic_import_start), new HolidayMenuAction(frag, 1));
                    }
                    alert.show();
                }
                return;
            }
        }
    }
}
