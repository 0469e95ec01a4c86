/*
 * Immutable holder pairing alarm settings with a builder, tagged by the constructor that made it:
 * kind 0 for the one taking a SetAlarm, kind 1 for the other.
 */
package app.alarm.ui2;

import app.alarm.ui.AlarmSettingsBuilder;
import jp.cytanex.SmartAlarm.SetAlarm;

public final class AlarmRequest {
    public final int kind;
    public final AlarmSettings settings;
    public final AlarmSettingsBuilder builder;

    /**
     * The SetAlarm argument is not stored; only the kind value records which constructor was used.
     */
    public AlarmRequest(SetAlarm setAlarm, AlarmSettings alarmSettings, AlarmSettingsBuilder builder) {
        kind = 0;
        settings = alarmSettings;
        this.builder = builder;
    }

    public AlarmRequest(AlarmSettings alarmSettings, AlarmSettingsBuilder builder) {
        kind = 1;
        settings = alarmSettings;
        this.builder = builder;
    }
}
