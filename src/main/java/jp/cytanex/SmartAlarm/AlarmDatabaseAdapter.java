package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Writes the stops that a stop path collected (AlarmHistoryContent) into the alarm history
 * (alarm_history.db, kept by AlarmHistoryStore). The history reaches its database through the
 * caller's context and ties each stop to the ringing by the history token of the ringing's
 * intent, so both come from the caller. Each entry is recorded as the end of that ringing by the
 * user, under the operation (source and method) the entry names.
 */
public final class AlarmDatabaseAdapter {

    private AlarmDatabaseAdapter() {
    }

    public static void insertDb(Context context, Intent intent, List<AlarmHistoryContent> contents) {
        for (AlarmHistoryContent content : contents) {
            AlarmHistoryOperation.run(new AlarmHistoryOperation(content.source, content.method),
                    () -> AlarmHistoryRecorder.finished(context, intent, "USER"));
        }
    }
}
