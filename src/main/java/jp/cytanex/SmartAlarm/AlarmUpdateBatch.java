package jp.cytanex.SmartAlarm;

import java.util.Map;

abstract class AlarmUpdateBatch {
    public static final ThreadLocal<Map<String, Alarm>> current = new ThreadLocal<>();
    /** The alarm slot an update run is working on in this thread, while it runs. */
    public static final ThreadLocal<Integer> currentAlarmId = new ThreadLocal<>();
}
