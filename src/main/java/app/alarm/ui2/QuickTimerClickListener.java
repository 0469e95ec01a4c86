/*
 * Click handler for the quick timer fragment, where the action code picks the response. Codes 0
 * and 1 open the slot picker, code 2 opens the alarm settings screen for the selected slot, and
 * any other code starts a quick timer. Starting first checks for a free slot while holding the
 * timers lock. An unset or active selected slot is then swapped for a free one, and the click ends
 * with either a no-slot toast or the quick timer dialog for the slot.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.timer.TimerActionAdapter;
import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class QuickTimerClickListener implements View.OnClickListener {
    public final int action;
    public final QuickTimerFragment host;

    public QuickTimerClickListener(QuickTimerFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                host.showSlotPicker();
                return;
            case 1:
                host.showSlotPicker();
                return;
            case 2: {
                QuickTimerFragment host = this.host;
                int slot = host.selectedSlot;
                // A slot of 0 is treated as no selection, and nothing is opened.
                if (slot != 0) {
                    int id = Alarms.getQuickTimerId(slot);
                    Intent intent = new Intent(host.requireContext(), SettingAlarm.class);
                    // The settings screen gets the alarm id mapped from the slot under the
                    // alarmprefid extra.
                    intent.putExtra("alarmprefid", id);
                    host.startActivity(intent);
                }
                return;
            }
            default:
                QuickTimerFragment host = this.host;
                boolean hasFree;
                // Only the free-slot check runs while holding the timers lock; the state lookup
                // and slot search below run after it is released.
                synchronized (host.timers) {
                    hasFree = host.timers.hasFreeSlot();
                }
                if (!hasFree) {
                    Toast.makeText(host.requireContext(), R.string.quick_timer_no_available_slot, Toast.LENGTH_SHORT).show();
                } else if (host.selectedSlot == 0
                        || host.timers.getTimerState(host.selectedSlot).isActive()) {
                    // The selected slot is unset or busy: pick a free one instead
                    host.selectedSlot = host.timers.findFreeQuickTimerSlot();
                    // Refreshes the destination display with the new slot, even when it is 0.
                    host.updateDestination();
                    if (host.selectedSlot == 0) {
                        Toast.makeText(host.requireContext(), R.string.quick_timer_no_available_slot, Toast.LENGTH_SHORT).show();
                    } else {
                        UiHelper.showQuickTimerDialog(host.requireActivity(), host.prefs, host.selectedSlot, false, new TimerActionAdapter(host));
                    }
                } else {
                    // The selected slot is set and not active, so it is used as it is.
                    UiHelper.showQuickTimerDialog(host.requireActivity(), host.prefs, host.selectedSlot, false, new TimerActionAdapter(host));
                }
                return;
        }
    }
}
