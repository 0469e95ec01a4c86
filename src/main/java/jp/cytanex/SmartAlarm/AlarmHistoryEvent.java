/*
 * Carries one history event between the calling code and a database row. The constructor stamps
 * each new event with a random UUID, values() maps every field to a column of the same name, and
 * read() rebuilds an event from the current cursor row. A round trip through values() and read()
 * returns the same field values.
 */
package jp.cytanex.SmartAlarm;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.UUID;

/**
 * One event of an alarm's history (REGISTER, RESCHEDULE_SNOOZE, CANCEL, PAUSE, RECEIVED, STARTED,
 * END or SNAPSHOT) as it waits in the pending_event table until AlarmHistoryStore applies it.
 */
public final class AlarmHistoryEvent {
    /**
     * Not final, because read replaces the UUID made by the constructor with the stored id.
     */
    public String eventId;
    public final String token;
    public final String parentToken;
    public final int alarmId;
    public final String type;
    /** REGULAR or SNOOZE, ALL or SNOOZE for a cancel, the scope of a snapshot. */
    public final String kind;
    public final long scheduledAt;
    public final long at;
    public final String result;
    public final String cause;
    /**
     * These three are not constructor parameters. Callers set them after construction, and
     * values() writes them as null if they are left unset.
     */
    public String actionSource;
    public String operationMethod;
    public String payload;

    public AlarmHistoryEvent(String token, String parentToken, int alarmId, String type,
                             String kind, long scheduledAt, long at, String result, String cause) {
        this.eventId = UUID.randomUUID().toString();
        this.token = token;
        this.parentToken = parentToken;
        this.alarmId = alarmId;
        this.type = type;
        this.kind = kind;
        this.scheduledAt = scheduledAt;
        this.at = at;
        this.result = result;
        this.cause = cause;
    }

    public ContentValues values() {
        ContentValues values = new ContentValues();
        values.put("eventId", eventId);
        values.put("type", type);
        values.put("token", token);
        values.put("parentToken", parentToken);
        values.put("alarmId", alarmId);
        values.put("kind", kind);
        values.put("scheduledAt", scheduledAt);
        values.put("at", at);
        values.put("result", result);
        values.put("cause", cause);
        values.put("actionSource", actionSource);
        values.put("operationMethod", operationMethod);
        values.put("payload", payload);
        return values;
    }

    /**
     * Every column must exist in the cursor, or getColumnIndexOrThrow throws
     * IllegalArgumentException. Text columns that are NULL come back as Java null.
     */
    public static AlarmHistoryEvent read(Cursor cursor) {
        AlarmHistoryEvent event = new AlarmHistoryEvent(
                string(cursor, "token"),
                string(cursor, "parentToken"),
                cursor.getInt(cursor.getColumnIndexOrThrow("alarmId")),
                string(cursor, "type"),
                string(cursor, "kind"),
                cursor.getLong(cursor.getColumnIndexOrThrow("scheduledAt")),
                cursor.getLong(cursor.getColumnIndexOrThrow("at")),
                string(cursor, "result"),
                string(cursor, "cause"));
        // Keeps the stored identity instead of the fresh UUID from the constructor, so a re-read
        // event matches its row.
        event.eventId = string(cursor, "eventId");
        event.actionSource = string(cursor, "actionSource");
        event.operationMethod = string(cursor, "operationMethod");
        event.payload = string(cursor, "payload");
        return event;
    }

    /**
     * The explicit isNull check maps a NULL column to null without relying on how the cursor's
     * getString treats nulls.
     */
    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
}
