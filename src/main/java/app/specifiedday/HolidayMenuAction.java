/*
 * Runnable that carries out one holiday or specified-day menu choice, picked by the action code
 * given at construction. Codes 0 and 1 start a calendar import. Codes 2 and 3 open the add-day
 * dialog in one of two modes. Code 4 launches GetCalendar over a two-year window. Code 5 starts a
 * device calendar import for the selected set and waits for its result. Any other code builds a
 * themed dialog listing three holiday regions. Each region row hands off to HolidayRegionSelector,
 * which closes that dialog before it continues.
 */
package app.specifiedday;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;
import jp.cytanex.SmartAlarm.GetCalendar;
import jp.cytanex.SmartAlarm.R;

import app.alarm.ui2.BackupData;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import ui.UiHelper;

public final class HolidayMenuAction implements Runnable {
    public final int action;
    public final SpecifiedDayFragment fragment;

    public HolidayMenuAction(SpecifiedDayFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SpecifiedDayFragment frag = fragment;
        // Unknown codes, including negative ones, fall through to the region-picking dialog rather
        // than doing nothing.
        switch (action) {
            case 0:
                SpecifiedDayFragment.startCalendarImport(frag);
                return;
            case 1:
                SpecifiedDayFragment.startCalendarImport(frag);
                return;
            case 2:
                frag.showAddSpecifiedDayDialog(0);
                return;
            case 3:
                frag.showAddSpecifiedDayDialog(1);
                return;
            case 4: {
                int r = SpecifiedDayFragment.DEFAULT_INDEX;
                Intent intent = new Intent(frag.getActivity(), GetCalendar.class);
                Calendar today = BackupData.startOfDay(Calendar.getInstance());
                Calendar later = (Calendar) today.clone();
                // Calendar.add clamps the day of month, so a start on 29 February ends on 28
                // February two years later; the end is then normalised again with startOfDay.
                later.add(Calendar.YEAR, 2);
                Calendar end = BackupData.startOfDay(later);
                Calendar startCopy = (Calendar) today.clone();
                Calendar endCopy = (Calendar) end.clone();
                // The current-day and start-day extras both carry today's millis, and the end-day
                // extra carries the two-year mark.
                intent.putExtra("CALENDAR_CURRENT_DAY", startCopy.getTimeInMillis());
                intent.putExtra("CALENDAR_START_DAY", startCopy.getTimeInMillis());
                intent.putExtra("CALENDAR_END_DAY", endCopy.getTimeInMillis());
                intent.putExtra("GET_CALENDAR_ID", frag.getHolidayMode());
                frag.startActivity(intent);
                return;
            }
            case 5: {
                int r = SpecifiedDayFragment.DEFAULT_INDEX;
                Activity act = frag.getActivity();
                // With no attached activity there is no context for the intent or the set names,
                // so the import is skipped without any message.
                if (act != null) {
                    // The selected set's display name is looked up by index, so getSelectedIndex
                    // must lie within the name array. The result comes back to this fragment's
                    // onActivityResult with request code 2401.
                    frag.startActivityForResult(DeviceCalendarImportActivity.createImportIntent(1, act, frag.getCalendarImportKey(),
                            Alarm.getSPNameCharSeq(act)[frag.getSelectedIndex()].toString()), 2401);
                }
                return;
            }
            default: {
                int r = SpecifiedDayFragment.DEFAULT_INDEX;
                Activity act = frag.getActivity();
                if (act == null)
                    return;
                boolean _light = DialogTheme.isLightTheme(act);
                DialogTheme theme = new DialogTheme(_light);
                // The builder is created before the rows because each HolidayRegionSelector needs
                // it to dismiss this dialog.
                DialogBuilder dialog = new DialogBuilder(act, theme);
                LinearLayout layout = new LinearLayout(act);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(UiHelper.dpToPixels(act, 20), UiHelper.dpToPixels(act, 2),
                        UiHelper.dpToPixels(act, 20), UiHelper.dpToPixels(act, 8));
                TextView message = UiHelper.createMessageView(act, theme);
                message.setText(R.string.holiday_manual_source_message);
                message.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
                message.setPadding(UiHelper.dpToPixels(act, 8), message.getPaddingTop(),
                        UiHelper.dpToPixels(act, 8), message.getPaddingBottom());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, UiHelper.dpToPixels(act, 4));
                layout.addView(message, params);
                // Region ids 0, 1 and 2 map to Japan, the United States and South Korea in
                // HolidayRegionSelector.
                frag.addActionRow(layout, theme, frag.getString(R.string.holiday_region_japan_holidays), new HolidayRegionSelector(frag, dialog, 0));
                frag.addActionRow(layout, theme, frag.getString(R.string.holiday_region_united_states_holidays), new HolidayRegionSelector(frag, dialog, 1));
                frag.addActionRow(layout, theme, frag.getString(R.string.holiday_region_south_korea_holidays), new HolidayRegionSelector(frag, dialog, 2));
                // Wrapping the rows in a ScrollView keeps them reachable when the dialog is taller
                // than the screen.
                android.widget.ScrollView scroll = new android.widget.ScrollView(act);
                scroll.setFillViewport(false);
                scroll.addView(layout, new android.widget.FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog.setTitle(frag.getString(R.string.holiday_manual_import));
                dialog.setBody(scroll);
                dialog.addButton(frag.getString(R.string.setting_cancel_button), null);
                dialog.maxWidthDp = 320;
                dialog.horizontalMarginDp = 64;
                dialog.show();
                return;
            }
        }
    }
}
