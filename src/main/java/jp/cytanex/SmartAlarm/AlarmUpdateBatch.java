package jp.cytanex.SmartAlarm;

import java.util.Map;

abstract class AlarmUpdateBatch {
    public static final ThreadLocal<Map<String, Alarm>> current = new ThreadLocal<>();
}
