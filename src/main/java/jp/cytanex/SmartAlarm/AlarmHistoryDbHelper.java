/*
 * Opens the history database through the platform helper, which calls onConfigure on every
 * connection, then onCreate on a fresh file or onUpgrade/onDowngrade when the stored version
 * differs from VERSION. A version change in either direction drops all seven tables and rebuilds
 * them, carrying over only the recording_enabled value from history_meta. Series sit at the root
 * of the foreign-key tree: occurrences reference series, and tokens, reservations and snapshots
 * reference occurrences.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens alarm_history.db, the ledger that AlarmHistoryStore keeps: series of alarm occurrences,
 * the reservation each alarm and kind holds with AlarmManager, the tokens that tie broadcast
 * intents to occurrences, events waiting to be applied, per-occurrence snapshots and the
 * recording switches in history_meta. Schema version 3.
 */
public final class AlarmHistoryDbHelper extends SQLiteOpenHelper {

    public static final String NAME = "alarm_history.db";
    public static final int VERSION = 3;

    /**
     * Using the application context keeps the helper from holding on to whatever activity or
     * service created it.
     */
    public AlarmHistoryDbHelper(Context context) {
        super(context.getApplicationContext(), NAME, null, VERSION);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // SQLite leaves foreign keys off by default, so without this call the ON DELETE CASCADE
        // clauses below would never delete anything.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Deleting a series row removes its occurrences, and through them their tokens,
        // reservations and snapshots.
        db.execSQL("CREATE TABLE series ("
                + "seriesId TEXT PRIMARY KEY,"
                + "alarmId INTEGER NOT NULL,"
                + "originalScheduledAt INTEGER NOT NULL DEFAULT 0,"
                + "createdAt INTEGER NOT NULL DEFAULT 0,"
                + "completedAt INTEGER,"
                + "status TEXT NOT NULL DEFAULT 'OPEN',"
                + "appVersion TEXT,"
                + "subjectType TEXT NOT NULL DEFAULT 'ALARM',"
                + "timerRun TEXT,"
                + "timerStartedAt INTEGER,"
                + "timerDurationMs INTEGER,"
                + "detailsOmitted INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE occurrence ("
                + "occurrenceId TEXT PRIMARY KEY,"
                + "seriesId TEXT NOT NULL REFERENCES series(seriesId) ON DELETE CASCADE,"
                + "parentId TEXT,"
                + "kind TEXT,"
                + "scheduledAt INTEGER NOT NULL DEFAULT 0,"
                + "registeredAt INTEGER,"
                + "lastRegisteredAt INTEGER,"
                + "registrationCount INTEGER NOT NULL DEFAULT 0,"
                + "receivedAt INTEGER,"
                + "startedAt INTEGER,"
                + "endedAt INTEGER,"
                + "result TEXT,"
                + "cause TEXT,"
                + "actionSource TEXT,"
                + "operationMethod TEXT,"
                + "nextSnoozeAt INTEGER,"
                + "closureFromReservation INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE INDEX occurrence_series ON occurrence(seriesId)");
        // The composite key gives each alarm at most one reservation per kind. occurrenceId may be
        // null, and when the referenced occurrence is deleted the reservation row is deleted too.
        db.execSQL("CREATE TABLE reservation ("
                + "alarmId INTEGER NOT NULL,"
                + "kind TEXT NOT NULL,"
                + "occurrenceId TEXT REFERENCES occurrence(occurrenceId) ON DELETE CASCADE,"
                + "state TEXT NOT NULL,"
                + "cancelledAt INTEGER,"
                + "cancelCause TEXT,"
                + "PRIMARY KEY (alarmId, kind))");
        db.execSQL("CREATE TABLE token ("
                + "token TEXT PRIMARY KEY,"
                + "occurrenceId TEXT NOT NULL REFERENCES occurrence(occurrenceId) ON DELETE CASCADE)");
        // This table has no foreign keys, so its rows stay when series or occurrences are deleted.
        db.execSQL("CREATE TABLE pending_event ("
                + "eventId TEXT PRIMARY KEY,"
                + "type TEXT NOT NULL,"
                + "token TEXT,"
                + "parentToken TEXT,"
                + "alarmId INTEGER NOT NULL,"
                + "kind TEXT,"
                + "scheduledAt INTEGER NOT NULL DEFAULT 0,"
                + "at INTEGER NOT NULL,"
                + "result TEXT,"
                + "cause TEXT,"
                + "actionSource TEXT,"
                + "operationMethod TEXT,"
                + "payload TEXT)");
        db.execSQL("CREATE TABLE occurrence_snapshot ("
                + "occurrenceId TEXT NOT NULL REFERENCES occurrence(occurrenceId) ON DELETE CASCADE,"
                + "scope TEXT NOT NULL,"
                + "capturedAt INTEGER NOT NULL,"
                + "payload TEXT,"
                + "PRIMARY KEY (occurrenceId, scope))");
        db.execSQL("CREATE TABLE history_meta ("
                + "key TEXT PRIMARY KEY,"
                + "value INTEGER NOT NULL)");
    }

    /**
     * The layouts of versions 1 and 2 are not kept by this build; their tables are dropped and
     * made anew (the history is a diagnostic record), the recording switches excepted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stays null when the table or the key is absent, and then no switch is written back.
        Long enabled = null;
        // If history_meta or its columns are missing, rawQuery throws and the catch lets the
        // rebuild continue without the saved value.
        try (android.database.Cursor cursor = db.rawQuery(
                "SELECT value FROM history_meta WHERE key=?", new String[]{"recording_enabled"})) {
            if (cursor.moveToFirst()) {
                enabled = cursor.getLong(0);
            }
        } catch (RuntimeException ignored) {
        }
        // Tables that reference others are dropped before the tables they point to, and
        // history_meta goes last.
        for (String table : new String[]{"occurrence_snapshot", "token", "reservation",
                "pending_event", "occurrence", "series", "history_meta"}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
        // For example, a stored 0 is written back as 0, so recording that was switched off stays
        // off after the rebuild.
        if (enabled != null) {
            db.execSQL("INSERT INTO history_meta(key,value) VALUES(?,?)",
                    new Object[]{"recording_enabled", enabled});
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this override the platform helper throws on a downgrade; here a downgrade gets
        // the same drop-and-rebuild as an upgrade.
        onUpgrade(db, oldVersion, newVersion);
    }
}
