/*
 * Dispatches broadcasts by mode to one of three targets. A digital clock refreshes its calendar on
 * time-zone changes and posts follow-up work to its handler. A next-alarm view redraws its text.
 * Any other target is cast and handed the intent.
 */
package app.alarm.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import jp.cytanex.SmartAlarm.DigitalClock;
import jp.cytanex.SmartAlarm.NextAlarmDisplayView;

public final class ClockReceiver extends BroadcastReceiver {
    public final int mode;
    public final Object target;

    public ClockReceiver(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                DigitalClock digitalClock = (DigitalClock) this.target;
                // Calendar.getInstance() picks up the new default time zone; the calendar is
                // replaced only while the clock is live.
                if (digitalClock.live && intent.getAction().equals("android.intent.action.TIMEZONE_CHANGED")) {
                    digitalClock.calendar = Calendar.getInstance();
                }
                digitalClock.handler.post(new app.log.ImageLoadTask(14, this));
                break;
            case 1:
                NextAlarmDisplayView nextAlarmDisplayView = (NextAlarmDisplayView) this.target;
                nextAlarmDisplayView.updateNextAlarmText();
                break;
            default:
                // getClass() throws NullPointerException if context or intent is null, before the
                // target is used.
                context.getClass();
                intent.getClass();
                ((u1.d_2) this.target).f(intent);
                break;
        }
    }
}
