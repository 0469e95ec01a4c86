/*
 * Handles clicks on a specified-day settings screen and opens one of three dialogs, chosen by
 * mode. Mode 0 opens a rename dialog prefilled with the fragment's current name. On OK it hands
 * the edit field and a list index to TaskRunnable. Any other mode opens a holiday-region picker
 * when a holiday region resolves, and otherwise a dialog about periodic calendar import. Each
 * dialog takes its colors from ThemeColors and is built with AlertDialogBuilder. The fragment is
 * read through its getters and passed to the button callbacks, which act on it later.
 */
package app.alarm.settings;

import static app.alarm.ui.SmartAlarmHelper.createCheckView;
import static app.alarm.ui.SmartAlarmHelper.createEditText;
import static app.alarm.ui.SmartAlarmHelper.createHintView;
import static app.alarm.ui.SmartAlarmHelper.createListItemBackground;
import static app.alarm.ui.SmartAlarmHelper.createMarginParams;
import static app.alarm.ui.SmartAlarmHelper.createMessageView;
import static app.alarm.ui.SmartAlarmHelper.dpToPx;
import static app.alarm.ui.SmartAlarmHelper.shouldShowCalendarImportReminder;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.d_2;

import app.repeat.TaskRunnable;

import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.R;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui2.Region2;
import app.alarm.ui.RegionRowClickListener;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

public final class SpecifiedDaySettingsListener implements View.OnClickListener {
    /**
     * Selects the dialog: 0 opens the rename dialog, and every other value goes to the holiday
     * branch.
     */
    public final int mode;

    /**
     * Supplies the activity, the strings and the current settings, and is the target handed to
     * every button callback.
     */
    public final SpecifiedDayFragment fragment;

    public SpecifiedDaySettingsListener(SpecifiedDayFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                int index = SpecifiedDayFragment.DEFAULT_INDEX;
                // Example: SpecifiedDay10Fragment gives 10, which shifts to 9, and itemsStr[9] is
                // charSeq[10]. SpecifiedDay2Fragment gives 1, which stays 1 and picks charSeq[1].
                int i = fragment.getDefaultIndex();
                // The name list below leaves out entry 2, so later entries shift down by one.
                if (i > 1) {
                    i--;
                }

                CharSequence[] charSeq = Alarm.getSPNameCharSeq(fragment.getActivity());
                // Holds ten names, so i must end up in 0..9; a default index above 10 would run
                // past this array. charSeq needs at least 11 entries.
                final CharSequence[] itemsStr = new CharSequence[]{
                        charSeq[0],
                        charSeq[1],
                        charSeq[3],
                        charSeq[4],
                        charSeq[5],
                        charSeq[6],
                        charSeq[7],
                        charSeq[8],
                        charSeq[9],
                        charSeq[10]};

                final Activity activity = fragment.getActivity();
                // getActivity() returns null once the fragment is detached, and no dialog is shown
                // then.
                if (activity == null) {
                    break;
                }

                final ThemeColors colors = new ThemeColors(ThemeColors.resolve(activity));
                final EditText input = createEditText(activity, colors);
                input.setSingleLine(true);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                // Caps the name at 100 characters, pasted text included.
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                // Prefilled with the current name and fully selected, so typing replaces the name
                // rather than adding to it.
                input.setText(itemsStr[i]);
                input.selectAll();

                LinearLayout dialogContent = new LinearLayout(activity);
                dialogContent.setOrientation(LinearLayout.VERTICAL);
                // Padding is given in dp and converted to pixels for this display: 20 left and
                // right, 4 top, 12 bottom.
                dialogContent.setPadding(dpToPx(activity, 20), dpToPx(activity, 4),
                        dpToPx(activity, 20), dpToPx(activity, 12));

                TextView hint = createHintView(activity, colors);
                hint.setText(R.string.specified_day_name_dialog_subtitle);
                hint.setPadding(0, 0, 0, dpToPx(activity, 16));
                dialogContent.addView(hint, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // The input goes below the hint, and both span the full width.
                dialogContent.addView(input, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                AlertDialogBuilder dialog = new AlertDialogBuilder(activity, colors);
                dialog.setTitle(fragment.getString(R.string.change_specifiedday_name));
                dialog.setView(dialogContent);
                dialog.setNegativeButton(fragment.getString(R.string.setting_cancel_button), null);
                // OK passes the shifted index i, not the raw default index, together with the edit
                // field. Cancel has no callback.
                dialog.setPositiveButton(fragment.getString(R.string.setting_ok_button), new TaskRunnable(fragment, input, i, 6));
                dialog.gravity = 21;
                dialog.show();
                // Queued on the input to run 200 ms after show(), so it runs once the dialog is
                // up.
                input.postDelayed(new d_2(input, activity, 11, false), 200);
                break;
            }

            default: {
                final SpecifiedDayFragment mainFragment = fragment;
                // A resolved region leads to the region picker. With HolidayRegion.NONE the code
                // skips to the import dialog below.
                if (SmartAlarmHelper.resolveHolidayRegion(mainFragment.getActivity()) != Region2.NONE) {
                    int idx = SpecifiedDayFragment.DEFAULT_INDEX;
                    final Activity regionActivity = mainFragment.getActivity();
                    if (regionActivity == null) {
                        break;
                    }

                    final ThemeColors colors = new ThemeColors(ThemeColors.resolve(regionActivity));
                    // regionCodes and labels are parallel arrays: row r shows labels[r] and stands
                    // for regionCodes[r].
                    final String[] regionCodes = new String[]{"none", "jp", "us", "kr"};
                    final int[] labels = new int[]{
                            R.string.holiday_auto_off,
                            R.string.holiday_region_japan_holidays,
                            R.string.holiday_region_united_states_holidays,
                            R.string.holiday_region_south_korea_holidays};
                    // A one-element array, so the row listeners and the OK callback share and
                    // update one current choice. If the stored code matches none of the four, no
                    // row starts checked.
                    final String[] selection = new String[]{mainFragment.getAutoHolidayCode()};

                    final LinearLayout content = new LinearLayout(regionActivity);
                    content.setOrientation(LinearLayout.VERTICAL);
                    content.setPadding(dpToPx(regionActivity, 20), dpToPx(regionActivity, 4),
                            dpToPx(regionActivity, 20), dpToPx(regionActivity, 8));

                    // Filled as the loop runs. Each listener gets the array itself, so by the time
                    // a row is tapped it can reach all four rows.
                    final LinearLayout[] rows = new LinearLayout[4];
                    for (int r = 0; r < 4; r++) {
                        final String label = mainFragment.getString(labels[r]);
                        boolean checked = regionCodes[r].equals(selection[0]);

                        LinearLayout row = new LinearLayout(regionActivity);
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        row.setGravity(Gravity.CENTER_VERTICAL);
                        row.setMinimumHeight(dpToPx(regionActivity, 52));
                        row.setPadding(dpToPx(regionActivity, 16), dpToPx(regionActivity, 10),
                                dpToPx(regionActivity, 10), dpToPx(regionActivity, 10));
                        row.setBackground(createListItemBackground(regionActivity, colors, checked));

                        TextView text = new TextView(regionActivity);
                        text.setText(label);
                        text.setTextColor(colors.textColor);
                        text.setTextSize(16);
                        text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        // Zero width with weight 1 lets the label take all the width the 20 dp
                        // check icon leaves over.
                        row.addView(text, new LinearLayout.LayoutParams(0,
                                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                        View icon = createCheckView(
                                regionActivity,
                                colors,
                                checked
                        );
                        row.addView(icon, new LinearLayout.LayoutParams(
                                dpToPx(regionActivity, 20),
                                dpToPx(regionActivity, 20)));
                        rows[r] = row;
                        row.setOnClickListener(new RegionRowClickListener(mainFragment, selection, regionCodes, r, regionActivity, colors, rows));
                        content.addView(row, createMarginParams(regionActivity));
                    }

                    AlertDialogBuilder regionDialog = new AlertDialogBuilder(regionActivity, colors);
                    regionDialog.setTitle(mainFragment.getString(R.string.holiday_auto_region_title));
                    regionDialog.setView(content);
                    regionDialog.setNegativeButton(mainFragment.getString(R.string.setting_cancel_button), null);
                    // OK reads selection[0] as the last row tap left it, which may still be the
                    // starting code.
                    regionDialog.setPositiveButton(mainFragment.getString(R.string.setting_ok_button), new d_2(mainFragment, 12, selection));
                    regionDialog.width = 320;
                    regionDialog.height = 64;
                    regionDialog.show();
                    break;
                }

                int importIndex = SpecifiedDayFragment.DEFAULT_INDEX;
                final Activity settingActivity = mainFragment.getActivity();
                if (settingActivity == null) {
                    break;
                }

                ThemeColors colors = new ThemeColors(ThemeColors.resolve(settingActivity));
                TextView message = createMessageView(settingActivity, colors);
                message.setText(R.string.holiday_periodic_import_message);
                message.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // Picks the button set: update, close and disable when true; close and start when
                // false.
                boolean canUpdate = shouldShowCalendarImportReminder(settingActivity);
                AlertDialogBuilder dialog = new AlertDialogBuilder(settingActivity, colors);
                dialog.setTitle(mainFragment.getString(R.string.holiday_periodic_import_title));
                dialog.setView(message);
                dialog.width = 380;
                dialog.height = 38;
                if (canUpdate) {
                    dialog.setNeutralEnabled();
                    // CalendarImportRunnable gets mode 0 here and mode 1 in the start branch
                    // below.
                    dialog.setPositiveButton(mainFragment.getString(R.string.holiday_periodic_import_update), new CalendarImportRunnable(mainFragment, 0));
                    dialog.setNegativeButton(mainFragment.getString(R.string.close_screen), null);
                    dialog.setNeutralButton(mainFragment.getString(R.string.holiday_periodic_import_disable), new SpecifiedDaysRunnable(mainFragment, settingActivity, 0), true, false, false);
                } else {
                    dialog.setNegativeButton(mainFragment.getString(R.string.close_screen), null);
                    dialog.setPositiveButton(mainFragment.getString(R.string.holiday_periodic_import_start), new CalendarImportRunnable(mainFragment, 1));
                }
                dialog.show();
                break;
            }
        }
    }
}
