/*
 * Bundles an AlarmSettings with an AlarmCallback, and kind records which constructor made it: 0
 * for the one taking a SetMultiAlarms, 1 for the other.
 */
package app.alarm.ui;

import app.alarm.ui2.AlarmSettings;

import callback.AlarmCallback;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class AlarmStateHolder {

    public final AlarmSettings state;
    public final AlarmCallback callback;
    public final int kind;

    public AlarmStateHolder(SetMultiAlarms m, AlarmSettings st, AlarmCallback c) {
        this.kind = 0;
        this.state = st;
        this.callback = c;
    }

    public AlarmStateHolder(AlarmSettings st, AlarmCallback c) {
        this.kind = 1;
        this.state = st;
        this.callback = c;
    }
}
