/*
 * Observes content changes and, on each one, has the held DigitalClock update its format before
 * its time; the no-argument Handler ties callbacks to the constructing thread's looper.
 */
package app.alarm.ui2;

import android.database.ContentObserver;
import android.os.Handler;

import jp.cytanex.SmartAlarm.DigitalClock;

public final class ClockChangeObserver extends ContentObserver {
    public ClockChangeObserver(DigitalClock digitalClock) {
        super(new Handler());
        this.clock = digitalClock;
    }

    public final DigitalClock clock;

    @Override
    public final void onChange(boolean z) {
        int clockMode = DigitalClock.clockMode;
        DigitalClock digitalClock = this.clock;
        digitalClock.updateFormat();
        digitalClock.updateTime();
    }
}
