/*
 * Holds one alarm event as a code, message, timestamp and parameter map; the map is stored as
 * passed, so later changes by the caller show through.
 */
package app.alarm.ui2;

import java.util.Map;

public final class AlarmEventRecord {
    public final int code;
    public final String message;
    public final long timestamp;
    public final Map params;

    public AlarmEventRecord(int code, String message, long timestamp, Map params) {
        this.code = code;
        this.message = message;
        this.timestamp = timestamp;
        this.params = params;
    }
}
