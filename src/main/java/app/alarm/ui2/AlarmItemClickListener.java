/*
 * Handles a click on one quick timer row, with the action chosen by the mode fixed at
 * construction: mode 0 opens the countdown screen, mode 1 toggles pause and resume, mode 2 asks
 * before stopping, and any other mode opens the alarm's settings. Every branch reaches the hosting
 * fragment through the view holder's adapter, so the holder must be bound to an adapter with a
 * host by the time the click arrives.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.alarm.actions.ClickWithHandler;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SettingAlarm;
import jp.cytanex.SmartAlarm.TimerCountdownActivity;

/**
 * Click listener for a quick timer item: opens the countdown, pauses or resumes,
 * asks before stopping, or opens the alarm settings, depending on the mode.
 */
public final class AlarmItemClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * The view holder is used only to reach the hosting fragment through its adapter.
     */
    public final QuickTimerViewHolder fragment;
    public final AlarmItem item;

    public AlarmItemClickListener(QuickTimerViewHolder fragment, AlarmItem item, int mode) { this.mode = mode; this.fragment = fragment; this.item = item; }

    @Override
    public final void onClick(android.view.View view) {
        // The mode is fixed at construction, so one row can carry several listeners, one per mode.
        switch (this.mode) {
            case 0:
            {
                androidx.fragment.app.Fragment a = fragment.adapter.host;
                // In states 4 and 1 a mode-0 click does nothing; any other state opens the
                // countdown.
                if (item.state != 4 && item.state != 1) {
                    Intent in = new Intent(a.requireContext(), TimerCountdownActivity.class);
                    // The countdown screen receives the timer slot, not the alarmId, under the
                    // "alarmid" key.
                    in.putExtra("alarmid", item.slot);
                    a.startActivity(in);
                }
                break;
            }
            case 1:
            {
                // Resume a paused timer, pause it otherwise, then refresh.
                QuickTimerFragment frag = fragment.adapter.host;
                if (item.state == 3) {
                    frag.timers.resumeQuickTimer(item.slot);
                } else {
                    frag.timers.pauseQuickTimer(item.slot);
                }
                // The refresh runs after either call, so the row shows the state that call left
                // behind.
                frag.refreshState();
                break;
            }
            case 2:
            {
                // Ask for confirmation before stopping the timer.
                QuickTimerFragment frag = fragment.adapter.host;
                DialogBuilder d = new DialogBuilder(frag.requireActivity(), frag.theme);
                d.setTitle(frag.requireContext()
                        .getResources()
                        .getString(R.string.quick_timer_stop_title));
                // The item's label fills the single format argument of the stop message.
                String msg = frag
                        .requireContext()
                        .getResources()
                        .getString(
                                R.string.quick_timer_stop_message,
                                new Object[] {item.label});
                TextView body = UiHelper.createMessageView(frag.requireContext(), frag.theme);
                body.setText(msg);
                d.setBody(body);
                // The cancel button is added with a null listener.
                d.addButton(
                        frag
                                .requireContext()
                                .getResources()
                                .getString(R.string.setting_cancel_button),
                        null);
                // The primary button's click goes to a ClickWithHandler built from the fragment,
                // the code 15 and this item.
                d.setPrimaryButton(
                        frag
                                .requireContext()
                                .getResources()
                                .getString(R.string.quick_timer_stop),
                        new ClickWithHandler(frag, 15, item));
                // Width cap and side margins are set on the builder before show() is called.
                d.maxWidthDp = 360;
                d.horizontalMarginDp = 42;
                d.show();
                break;
            }
            default:
            {
                androidx.fragment.app.Fragment a = fragment.adapter.host;
                // Unlike mode 0, this branch ignores the item's state and passes alarmId under
                // "alarmprefid".
                int id = item.alarmId;
                Intent in = new Intent(a.requireContext(), SettingAlarm.class);
                in.putExtra("alarmprefid", id);
                a.startActivity(in);
                break;
            }
        }
    }
}
