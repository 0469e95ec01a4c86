/*
 * Runs one step of the device calendar import flow on the activity it holds, with the action
 * number choosing the step. Steps move the activity between screens by setting screenState and
 * calling refreshScreen, reset calendarId to -1 to drop a chosen calendar, or start background
 * work such as loading calendars or importing holidays. Action 1 turns the checked event list into
 * import alarms. The default action decides where to resume based on permission, the chosen
 * calendar and importMode.
 */
package app.alarm.ui2;

import android.content.Context;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;
import jp.cytanex.SmartAlarm.R;
import selection.DaySelectionLayout;

public final class ImportRunnable implements Runnable {

    public final DeviceCalendarImportActivity activity;
    public final int action;

    public ImportRunnable(DeviceCalendarImportActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                DeviceCalendarImportActivity ac0 = activity;
                // import mode 2 is the guided holiday import
                if (ac0.importMode == 2) {
                    // A calendarId of -1 marks no calendar chosen, which the resume branch treats
                    // as a cue to load calendars.
                    ac0.calendarId = -1;
                    ac0.screenState = 2;
                    ac0.refreshScreen();
                } else {
                    ac0.screenState = 3;
                    ac0.refreshScreen();
                }
                break;
            case 1:
                DeviceCalendarImportActivity ac1 = activity;
                // Only screen 5 with at least one checked entry proceeds; otherwise the click does
                // nothing.
                if (ac1.screenState == 5 && ac1.selection.selectedCount() != 0) {
                    DaySelectionLayout eventList = ac1.selection;
                    // merge the titles of checked entries that share a date
                    LinkedHashMap<String, LinkedHashSet<String>> grouped = new LinkedHashMap<>();
                    // order lists item positions in display order, so groups are built in the
                    // order the user sees them, and LinkedHashMap keeps that order.
                    ArrayList order = (ArrayList) eventList.order;
                    int size = order.size();
                    int index = 0;
                    while (index < size) {
                        Object o = order.get(index);
                        index++;
                        int position = (Integer) o;
                        if (!((BitSet) eventList.checked).get(position)) {
                            continue;
                        }
                        NamePair entry = (NamePair) ((ArrayList) eventList.items).get(position);
                        String title = entry.key;
                        String note = entry.value;
                        // Entries are grouped by title; a title seen again reuses its set, so
                        // duplicate notes under one title are kept once.
                        LinkedHashSet<String> notes = grouped.get(title);
                        if (notes == null) {
                            notes = new LinkedHashSet<>();
                            grouped.put(entry.key, notes);
                        }
                        // Empty notes are not added, so a title whose notes are all empty yields
                        // an alarm with an empty note.
                        if (!note.isEmpty()) {
                            notes.add(note);
                        }
                    }
                    ArrayList<ImportAlarm> imported = new ArrayList<>();
                    for (Map.Entry<String, LinkedHashSet<String>> group : grouped.entrySet()) {
                        // Notes are joined with " / "; for example, checked entries (Holiday, A),
                        // (Holiday, B) and (Holiday, A) give one alarm Holiday with note A / B.
                        StringBuilder builder = new StringBuilder();
                        for (String s : group.getValue()) {
                            if (builder.length() > 0) {
                                builder.append(" / ");
                            }
                            builder.append(s);
                        }
                        imported.add(new ImportAlarm(group.getKey(), builder.toString()));
                    }
                    // Screen 6 is shown before the list is handed to the background executor.
                    ac1.screenState = 6;
                    ac1.refreshScreen();
                    Context app = ac1.getApplicationContext();
                    ac1.backgroundExecutor.execute(new androidx.emoji2.text.m_2(ac1, app, imported, 5));
                }
                break;
            case 2:
                DeviceCalendarImportActivity ac2 = activity;
                ac2.calendarId = -1;
                // With no holiday calendars loaded yet, the load is started instead of switching
                // to screen 2.
                if (ac2.holidayCalendars == null) {
                    ac2.loadCalendarsInBackground();
                    break;
                }
                ac2.screenState = 2;
                ac2.refreshScreen();
                break;
            case 3:
                activity.importHolidaysInBackground();
                break;
            case 4:
                activity.showErrorState(R.string.holiday_calendar_import_failed);
                break;
            case 5:
                activity.showErrorState(R.string.calendar_import_too_many);
                break;
            case 6:
                activity.showErrorState(R.string.holiday_calendar_import_failed);
                break;
            case 7:
                DeviceCalendarImportActivity ac7 = activity;
                ac7.calendarId = -1;
                ac7.screenState = 2;
                ac7.refreshScreen();
                break;
            case 8:
                activity.finish();
                break;
            default:
                DeviceCalendarImportActivity acResume = activity;
                // Resume order: without calendar permission, show screen 1. With a chosen
                // calendar, import holidays in guided mode 2 or otherwise show screen 3. With no
                // calendar, load calendars.
                if (!acResume.hasCalendarPermission()) {
                    acResume.screenState = 1;
                    acResume.refreshScreen();
                } else if (acResume.calendarId >= 0) {
                    if (acResume.importMode == 2) {
                        acResume.importHolidaysInBackground();
                    } else {
                        acResume.screenState = 3;
                        acResume.refreshScreen();
                    }
                } else {
                    acResume.loadCalendarsInBackground();
                }
                break;
        }
    }
}
