/*
 * Click listener whose case, fixed at construction, picks the action on target and payload.
 * Case 1 is a calendar row of the device calendar import: the row's calendar is taken the way
 * ClickDispatcher's case 1 takes it. Case 9 is the selection check box of a specified-day row:
 * it adds or removes the row's date key in the fragment's selected set, like a row tap in delete
 * mode, and redraws the list and the selection controls.
 */
package app.alarm.ui;

import android.view.View;

import java.util.Set;

import app.alarm.settings.SpecifiedDayFragment;
import app.alarm.ui2.ClickDispatcher;

public final class AlarmClickListener2 implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object payload;

    public AlarmClickListener2(Object target, int mode, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 1:
                new ClickDispatcher(this.target, 1, this.payload).onClick(view);
                return;
            case 9: {
                ScheduleListAdapter adapter = (ScheduleListAdapter) this.target;
                SpecifiedDayFragment fragment = (SpecifiedDayFragment) adapter.source;
                if (fragment.deleteMode) {
                    Set<String> selectedDates = fragment.selectedDates;
                    String key = (String) this.payload;
                    // remove returns false when the key was absent, so one tap adds the key and
                    // the next removes it.
                    if (!selectedDates.remove(key)) {
                        selectedDates.add(key);
                    }
                    adapter.notifyDataSetChanged();
                    fragment.updateSelectionControls();
                }
                return;
            }
        }
    }
}
