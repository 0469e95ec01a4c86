package app.alarm.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import a1.ClickWithHandler;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SettingAlarm;
import jp.cytanex.SmartAlarm.TimerCountdownActivity;

/**
 * Click listener for a quick timer item: opens the countdown, pauses or resumes,
 * asks before stopping, or opens the alarm settings, depending on the mode.
 */
public final class AlarmItemClickListener implements View.OnClickListener {
    public final int mode;
    public final QuickTimerViewHolder fragment;
    public final AlarmItem item;

    public AlarmItemClickListener(QuickTimerViewHolder fragment, AlarmItem item, int mode) { this.mode = mode; this.fragment = fragment; this.item = item; }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.mode) {
            case 0:
            {
                androidx.fragment.app.q_2 a = fragment.themeHost.host;
                if (item.state != 4 && item.state != 1) {
                    Intent in = new Intent(a.D(), TimerCountdownActivity.class);
                    in.putExtra("alarmid", item.id);
                    a.G(in);
                }
                break;
            }
            case 1:
            {
                // Resume a paused timer, pause it otherwise, then refresh.
                QuickTimerFragment frag = fragment.themeHost.host;
                if (item.state == 3) {
                    frag.timers.resumeQuickTimer(item.id);
                } else {
                    frag.timers.pauseQuickTimer(item.id);
                }
                frag.refreshState();
                break;
            }
            case 2:
            {
                // Ask for confirmation before stopping the timer.
                QuickTimerFragment frag = fragment.themeHost.host;
                DialogBuilder d = new DialogBuilder(frag.C(), frag.theme);
                d.setTitle(frag.D()
                        .getResources()
                        .getString(R.string.quick_timer_stop_title));
                String msg = frag
                        .D()
                        .getResources()
                        .getString(
                                R.string.quick_timer_stop_message,
                                new Object[] {item.label});
                TextView body = UiHelper.createMessageView(frag.D(), frag.theme);
                body.setText(msg);
                d.setBody(body);
                d.addNeutralButton(
                        frag
                                .D()
                                .getResources()
                                .getString(R.string.setting_cancel_button),
                        null);
                d.setActionButton(
                        frag
                                .D()
                                .getResources()
                                .getString(R.string.quick_timer_stop),
                        new ClickWithHandler(frag, 15, item));
                d.maxWidthDp = 360;
                d.horizontalMarginDp = 42;
                d.show();
                break;
            }
            default:
            {
                androidx.fragment.app.q_2 a = fragment.themeHost.host;
                int id = item.prefId;
                Intent in = new Intent(a.D(), SettingAlarm.class);
                in.putExtra("alarmprefid", id);
                a.G(in);
                break;
            }
        }
    }
}
