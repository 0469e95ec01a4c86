/*
 * Keeps an alarm and quick-timer history ledger in SQLite, reads it back as an
 * AlarmHistorySnapshot, writes a snapshot as a plain-text key=value report, and manages
 * quick-timer slots held in the default shared preferences. The constructor chosen fixes what the
 * two untyped fields hold, and each method casts them to the type its role needs, so a method
 * works only on an instance built by the matching constructor. On the write side, accept() queues
 * an event, drain() turns queued events into ledger rows, series status is recomputed and prune()
 * caps history, all inside one transaction.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.alarm.ui2.AlarmItem;
import app.alarm.ui2.NoOpCorruptionHandler;
import app.layout.LayoutHelper;
import app.log.AppLog;

public final class AlarmHistoryStore {

    /**
     * Inclusive bounds checked by checkQuickTimerSlot; findFreeQuickTimerSlot, getAllTimerStates
     * and getTimerStartIntent repeat the same 1 to 10 range as literals.
     */
    private static final int QUICK_TIMER_SLOT_MIN = 1;
    private static final int QUICK_TIMER_SLOT_MAX = 10;

    /**
     * Application context, history database or report writer, depending on the constructor.
     */
    public final Object primary;
    /**
     * Database file, preferences, app version or date format, depending on the constructor.
     */
    public final Object secondary;

    /**
     * Mode 2 points at the history database file; any other mode uses the default preferences.
     */
    public AlarmHistoryStore(Context context, int mode) {
        // Only mode 2 yields the file-backed instance used by read(), readForReport() and
        // deleteCompleted(); every other mode value, including 0 or negative ones, yields the
        // preferences-backed instance used by the quick-timer methods.
        switch (mode) {
            case 2:
                primary = context.getApplicationContext();
                // getDatabasePath only resolves a path, so the file may not exist yet; read() and
                // deleteCompleted() check for it before opening and return empty results instead
                // of creating it.
                secondary = context.getDatabasePath("alarm_history.db");
                return;
            default: {
                Context applicationContext = context.getApplicationContext();
                primary = applicationContext;
                // The application context, not the passed context, is stored and also used to look
                // up the preferences, so the instance keeps no reference to the caller's context.
                secondary = PreferenceManager.getDefaultSharedPreferences(applicationContext);
                return;
            }
        }
    }

    /**
     * Writer role for accept(): the database must already be open and writable, because accept()
     * runs its own transaction on it; appVersion is copied into each series row that drain()
     * creates.
     */
    public AlarmHistoryStore(SQLiteDatabase database, String appVersion) {
        this.primary = database;
        this.secondary = appVersion;
    }

    /**
     * Report role for write(): the pattern's trailing Z prints the offset as four digits such as
     * +0900, which time() turns into +09:00; the given zone sets the offset printed for every
     * timestamp in the report.
     */
    public AlarmHistoryStore(OutputStreamWriter writer, TimeZone zone) {
        this.primary = writer;
        secondary = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        ((DateFormat) secondary).setTimeZone(zone);
    }

    /**
     * Records one event and brings the ledger up to date in a single transaction: stamp the
     * observation, queue the event, apply every resolvable queued event, recompute series status,
     * then prune. Any exception thrown in these steps reaches endTransaction without
     * setTransactionSuccessful, so nothing from this call is kept.
     */
    public void accept(AlarmHistoryEvent event, long observedElapsed, long observedBoot) {
        SQLiteDatabase db = (SQLiteDatabase) primary;
        db.beginTransaction();
        try {
            // AlarmSupport.accepts receives both observed clocks and the current elapsed-realtime
            // nanoseconds; when it returns false the early return skips setTransactionSuccessful,
            // so the finally block ends the transaction without committing and the event is never
            // queued.
            if (!AlarmSupport.accepts(db, observedElapsed, observedBoot,
                    SystemClock.elapsedRealtimeNanos())) {
                return;
            }
            String type = event.type;
            // Only these four types carry the observation stamps; drain() reads
            // historyObservedBoot and historyObservedElapsed back when ordering CANCEL and PAUSE
            // against registrations, and registrationOrder() stores them for later comparisons.
            if ("REGISTER".equals(type) || "RESCHEDULE_SNOOZE".equals(type)
                    || "CANCEL".equals(type) || "PAUSE".equals(type)) {
                JSONObject payload = AlarmSupport.parse(event.payload);
                try {
                    payload.put("historyObservedElapsed", observedElapsed);
                    payload.put("historyObservedBoot", observedBoot);
                    // The event's payload is replaced in memory before values() is called, so the
                    // queued row carries the stamped JSON; if a put throws, the payload keeps its
                    // previous text and the event is still queued.
                    event.payload = payload.toString();
                } catch (JSONException ignored) {
                }
            }
            // A row that conflicts with an existing one is skipped without error, and drain()
            // still runs, so events queued by earlier calls can still be applied.
            db.insertWithOnConflict("pending_event", null, event.values(),
                    SQLiteDatabase.CONFLICT_IGNORE);
            drain();
            // Reopens any series that has an occurrence without a result, clearing completedAt;
            // this runs before the completion update so both updates see the same drained rows.
            db.execSQL("UPDATE series SET status='OPEN',completedAt=NULL"
                    + " WHERE EXISTS (SELECT 1 FROM occurrence o"
                    + " WHERE o.seriesId=series.seriesId AND o.result IS NULL)");
            // A series completes when none of its occurrences lacks a result and no reservation of
            // its occurrences is REGISTERED or PAUSED; DELIVERED reservations do not block it.
            // completedAt becomes the latest endedAt, for example 2500 when the ends are 1000 and
            // 2500, and NULL when the series has no occurrences, since MAX over no rows is NULL.
            db.execSQL("UPDATE series SET status='COMPLETED',completedAt=("
                    + "SELECT MAX(endedAt) FROM occurrence o WHERE o.seriesId=series.seriesId)"
                    + " WHERE NOT EXISTS (SELECT 1 FROM occurrence o"
                    + " WHERE o.seriesId=series.seriesId AND o.result IS NULL)"
                    + " AND NOT EXISTS (SELECT 1 FROM reservation r"
                    + " JOIN occurrence o ON o.occurrenceId=r.occurrenceId"
                    + " WHERE o.seriesId=series.seriesId AND r.state IN ('REGISTERED','PAUSED'))");
            // Runs after the status updates because its deletion rules and the retention limits
            // read status and completedAt.
            prune();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public AlarmHistorySnapshot read() {
        // Full read: the snapshots map of each occurrence is filled with every scope except the
        // observation-order record, and no report projection is built.
        return read(true, false);
    }

    public AlarmHistorySnapshot readForReport() {
        // Report read: only the OUTPUT_ scopes and the vibrateOrManner scopes are loaded, they are
        // projected into settings and output summaries, and reservations of trimmed occurrences
        // are dropped.
        return read(false, true);
    }

    private AlarmHistorySnapshot read(boolean includeSnapshots, boolean includeReport) {
        if (!((File) secondary).exists()) {
            return new AlarmHistorySnapshot();
        }
        // Retry while another connection changes the database during the read.
        try (SQLiteDatabase db = open(true)) {
            for (int attempt = 0; attempt < 3; attempt++) {
                // data_version is read on the same connection before and after readAll; equal
                // values mean no other connection committed between the several queries readAll
                // makes.
                long before = DatabaseUtils.longForQuery(db, "PRAGMA data_version", null);
                AlarmHistorySnapshot result =
                        readAll(db, includeSnapshots, includeReport);
                if (DatabaseUtils.longForQuery(db, "PRAGMA data_version", null) == before) {
                    return result;
                }
            }
        }
        // Reached only after three mismatched attempts; the try-with-resources has already closed
        // the database here.
        AppLog.stateError("History changed during diagnostic read");
        return null;
    }

    /**
     * Builds the snapshot in memory in a fixed order: series first, then occurrences attached to
     * their series by seriesId, then every reservation, then optional snapshot payloads, then
     * trimming to the retention limits, and finally the two queue counters. Occurrences must be
     * attached before snapshots are read, because snapshot rows are matched only against
     * occurrences already in the result.
     */
    private static AlarmHistorySnapshot readAll(SQLiteDatabase db, boolean includeSnapshots,
                                                boolean includeReport) {
        AlarmHistorySnapshot result = new AlarmHistorySnapshot();
        Map<String, AlarmHistorySnapshot.Series> seriesById = new HashMap<>();
        // keepRecord repeats prune()'s unresolved test: status not COMPLETED, an occurrence
        // without result, a REGISTERED, PAUSED or DELIVERED reservation, or a queued event whose
        // token or parentToken is a token of the series. Such series are never trimmed below. Rows
        // come newest originalScheduledAt first, with seriesId breaking ties.
        try (Cursor cursor = db.rawQuery("SELECT s.*,("
                + "s.status<>'COMPLETED' OR EXISTS (SELECT 1 FROM occurrence ho"
                + " WHERE ho.seriesId=s.seriesId AND ho.result IS NULL) OR EXISTS ("
                + "SELECT 1 FROM reservation hr JOIN occurrence ho ON ho.occurrenceId=hr.occurrenceId"
                + " WHERE ho.seriesId=s.seriesId"
                + " AND hr.state IN ('REGISTERED','PAUSED','DELIVERED')) OR EXISTS ("
                + "SELECT 1 FROM occurrence ho JOIN token ht ON ht.occurrenceId=ho.occurrenceId"
                + " JOIN pending_event hp ON hp.token=ht.token OR hp.parentToken=ht.token"
                + " WHERE ho.seriesId=s.seriesId)) AS keepRecord FROM series s"
                + " ORDER BY s.originalScheduledAt DESC,s.seriesId", null)) {
            while (cursor.moveToNext()) {
                AlarmHistorySnapshot.Series item = new AlarmHistorySnapshot.Series();
                item.seriesId = cursor.getString(cursor.getColumnIndexOrThrow("seriesId"));
                item.alarmId = cursor.getLong(cursor.getColumnIndexOrThrow("alarmId"));
                item.originalScheduledAt = cursor.getLong(cursor.getColumnIndexOrThrow("originalScheduledAt"));
                item.createdAt = cursor.getLong(cursor.getColumnIndexOrThrow("createdAt"));
                // optional() returns null for SQL NULL, so an unset timestamp stays distinct from
                // a stored 0.
                item.completedAt = optional(cursor, "completedAt");
                item.status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
                item.appVersion = cursor.getString(cursor.getColumnIndexOrThrow("appVersion"));
                item.keepRecord = cursor.getLong(cursor.getColumnIndexOrThrow("keepRecord")) != 0L;
                item.subjectType = cursor.getString(cursor.getColumnIndexOrThrow("subjectType"));
                item.timerStartedAt = optional(cursor, "timerStartedAt");
                item.timerDurationMs = optional(cursor, "timerDurationMs");
                item.detailsOmitted = cursor.getLong(cursor.getColumnIndexOrThrow("detailsOmitted"));
                result.series.add(item);
                seriesById.put(item.seriesId, item);
            }
        }
        // hasSnapshot ignores the internal RESERVATION_OBSERVATION_ORDER scope, so only recorded
        // snapshots count; ordering by scheduledAt then occurrenceId leaves each series'
        // occurrence list in time order.
        try (Cursor cursor = db.rawQuery("SELECT o.*,EXISTS(SELECT 1 FROM occurrence_snapshot os"
                + " WHERE os.occurrenceId=o.occurrenceId AND os.scope<>'"
                + "RESERVATION_OBSERVATION_ORDER') AS hasSnapshot FROM occurrence o"
                + " ORDER BY scheduledAt, occurrenceId", null)) {
            while (cursor.moveToNext()) {
                AlarmHistorySnapshot.Series series = seriesById.get(
                        cursor.getString(cursor.getColumnIndexOrThrow("seriesId")));
                // An occurrence whose seriesId matches no loaded series is left out of the
                // snapshot.
                if (series == null) {
                    continue;
                }
                AlarmHistorySnapshot.Occurrence item = new AlarmHistorySnapshot.Occurrence();
                item.occurrenceId = cursor.getString(cursor.getColumnIndexOrThrow("occurrenceId"));
                item.seriesId = series.seriesId;
                item.kind = cursor.getString(cursor.getColumnIndexOrThrow("kind"));
                item.scheduledAt = cursor.getLong(cursor.getColumnIndexOrThrow("scheduledAt"));
                item.registeredAt = optional(cursor, "registeredAt");
                item.lastRegisteredAt = optional(cursor, "lastRegisteredAt");
                item.registrationCount = cursor.getLong(cursor.getColumnIndexOrThrow("registrationCount"));
                item.receivedAt = optional(cursor, "receivedAt");
                item.startedAt = optional(cursor, "startedAt");
                item.endedAt = optional(cursor, "endedAt");
                item.result = cursor.getString(cursor.getColumnIndexOrThrow("result"));
                item.cause = cursor.getString(cursor.getColumnIndexOrThrow("cause"));
                item.actionSource = cursor.getString(cursor.getColumnIndexOrThrow("actionSource"));
                item.operationMethod = cursor.getString(cursor.getColumnIndexOrThrow("operationMethod"));
                item.nextSnoozeAt = optional(cursor, "nextSnoozeAt");
                item.hasSnapshot = cursor.getLong(cursor.getColumnIndexOrThrow("hasSnapshot")) != 0L;
                item.closureFromReservation = cursor.getLong(cursor.getColumnIndexOrThrow(
                        "closureFromReservation")) != 0L;
                series.occurrences.add(item);
            }
        }
        // Reservations are loaded without regard to series; a reservation pointing at an
        // occurrence that is not loaded stays in the list unless the report trimming below removes
        // it.
        try (Cursor cursor = db.rawQuery("SELECT * FROM reservation ORDER BY alarmId, kind", null)) {
            while (cursor.moveToNext()) {
                AlarmHistorySnapshot.Reservation item = new AlarmHistorySnapshot.Reservation();
                item.alarmId = cursor.getLong(cursor.getColumnIndexOrThrow("alarmId"));
                item.kind = cursor.getString(cursor.getColumnIndexOrThrow("kind"));
                item.occurrenceId = cursor.getString(cursor.getColumnIndexOrThrow("occurrenceId"));
                item.state = cursor.getString(cursor.getColumnIndexOrThrow("state"));
                item.cancelledAt = optional(cursor, "cancelledAt");
                item.cancelCause = cursor.getString(cursor.getColumnIndexOrThrow("cancelCause"));
                result.reservations.add(item);
            }
        }
        if (includeSnapshots || includeReport) {
            // Lookup of occurrences by id, so each snapshot row can be attached in one map lookup.
            Map<String, AlarmHistorySnapshot.Occurrence> occurrences = new HashMap<>();
            for (AlarmHistorySnapshot.Series series : result.series) {
                for (AlarmHistorySnapshot.Occurrence occurrence : series.occurrences) {
                    occurrences.put(occurrence.occurrenceId, occurrence);
                }
            }
            String sql = "SELECT occurrenceId,scope,payload FROM occurrence_snapshot";
            String[] arguments = null;
            // For the report, the query is limited to the scope names OUTPUT_ plus each
            // Observation constant name, and the entries of SmartAlarmActivity$65.vibrateOrManner.
            // Each name is bound as an argument, with one ? per name, so two names give "WHERE
            // scope IN (?,?)".
            if (includeReport) {
                AlarmHistoryOutputSummary$Observation[] observations =
                        AlarmHistoryOutputSummary$Observation.values();
                String[] outputScopes = new String[observations.length];
                for (int i = 0; i < observations.length; i++) {
                    outputScopes[i] = "OUTPUT_" + observations[i].name();
                }
                List<String> scopes = new ArrayList<>(Arrays.asList(outputScopes));
                Collections.addAll(scopes, SmartAlarmActivity$65.vibrateOrManner);
                arguments = scopes.toArray(new String[0]);
                StringBuilder placeholders = new StringBuilder();
                for (String ignored : arguments) {
                    if (placeholders.length() > 0) {
                        placeholders.append(',');
                    }
                    placeholders.append('?');
                }
                sql += " WHERE scope IN (" + placeholders + ')';
            }
            try (Cursor cursor = db.rawQuery(sql, arguments)) {
                while (cursor.moveToNext()) {
                    AlarmHistorySnapshot.Occurrence occurrence =
                            occurrences.get(cursor.getString(0));
                    // Snapshot rows of occurrences not in the result are skipped.
                    if (occurrence == null) {
                        continue;
                    }
                    JSONObject payload = AlarmSupport.parse(cursor.getString(2));
                    // The observation-order record only serves drain()'s ordering and is never put
                    // into an occurrence's snapshots; other scopes are stored under their scope
                    // name.
                    if (includeSnapshots && !"RESERVATION_OBSERVATION_ORDER".equals(
                            cursor.getString(1))) {
                        occurrence.snapshots.put(cursor.getString(1), payload);
                    }
                    if (includeReport) {
                        projectReportSnapshot(occurrence, cursor.getString(1), payload);
                    }
                }
            }
        }
        // Ids taken before trimming let the report trimming below tell a reservation whose
        // occurrence was trimmed away from one whose occurrence was never loaded.
        Set<String> previousOccurrenceIds = occurrenceIds(result);
        long now = System.currentTimeMillis();
        List<AlarmHistorySnapshot.Series> newestSeries = new ArrayList<>(result.series);
        // The copy is sorted with AlarmComparator(1), and its order decides which series use up
        // the two limits below; result.series keeps the database order.
        Collections.sort(newestSeries, new AlarmComparator(1));
        int detailedOpen = 0;
        int completedWithoutStart = 0;
        // 2,592,000,000 ms is 30 days, the same cutoff prune() applies to never-started series.
        long completedWithoutStartCutoff = now - 2592000000L;
        // Keep the 30 newest started series and up to 100 recent series that never started.
        for (AlarmHistorySnapshot.Series series : newestSeries) {
            // Series with keepRecord are kept and do not count toward either limit.
            if (series.keepRecord) {
                continue;
            }
            boolean keep;
            if (series.hasStarted()) {
                // The counter grows for each started series that is not kept for keepRecord, so
                // the 31st such series and all later ones in the sorted order are removed.
                keep = ++detailedOpen <= 30;
            } else {
                // With short-circuit evaluation the counter grows only for series whose
                // completedAt is set and not older than the cutoff; a series completed 31 days
                // ago, or not completed at all, is removed without using one of the 100 places.
                keep = series.completedAt != null && series.completedAt >= completedWithoutStartCutoff
                        && ++completedWithoutStart <= 100;
            }
            if (!keep) {
                // Removal works on result.series while the loop walks the sorted copy, so the
                // iteration is not disturbed by the removal.
                result.series.remove(series);
            }
        }
        // Report only: a reservation is removed when its occurrence was loaded but trimmed above;
        // reservations whose occurrence id was never loaded stay in the list.
        if (includeReport) {
            Set<String> retainedOccurrenceIds = occurrenceIds(result);
            Iterator<AlarmHistorySnapshot.Reservation> reservations = result.reservations.iterator();
            while (reservations.hasNext()) {
                String occurrenceId = reservations.next().occurrenceId;
                if (!retainedOccurrenceIds.contains(occurrenceId)
                        && previousOccurrenceIds.contains(occurrenceId)) {
                    reservations.remove();
                }
            }
        }
        // Counts every queued event, including those of trimmed series.
        result.pendingEventCount = DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM pending_event", null);
        // COALESCE yields 0 while prune() has never dropped a queued event and the meta row does
        // not exist.
        result.unresolvedEventsOmitted = DatabaseUtils.longForQuery(db,
                "SELECT COALESCE((SELECT value FROM history_meta"
                        + " WHERE key='unresolvedEventsOmitted'),0)", null);
        return result;
    }

    /**
     * Collects occurrence ids over all series in the snapshot, skipping null ids.
     */
    private static Set<String> occurrenceIds(AlarmHistorySnapshot snapshot) {
        Set<String> result = new HashSet<>();
        for (AlarmHistorySnapshot.Series series : snapshot.series) {
            for (AlarmHistorySnapshot.Occurrence occurrence : series.occurrences) {
                if (occurrence.occurrenceId != null) {
                    result.add(occurrence.occurrenceId);
                }
            }
        }
        return result;
    }

    /**
     * Opens the file with localized collators off and NoOpCorruptionHandler. A schema at version 1
     * or 2 is closed, upgraded by opening AlarmHistoryDbHelper for writing, then opened again by
     * recursion; any other version except 3 throws. The helper takes primary as its Context, so
     * this needs the mode 2 instance.
     */
    private SQLiteDatabase open(boolean readOnly) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(((File) secondary).getPath(), null,
                (readOnly ? SQLiteDatabase.OPEN_READONLY : SQLiteDatabase.OPEN_READWRITE)
                        | SQLiteDatabase.NO_LOCALIZED_COLLATORS,
                new NoOpCorruptionHandler());
        try {
            if (db.getVersion() == 1 || db.getVersion() == 2) {
                // Older schema: let the helper upgrade it, then open again.
                db.close();
                try (SQLiteOpenHelper helper = new AlarmHistoryDbHelper((Context) primary)) {
                    helper.getWritableDatabase();
                }
                return open(readOnly);
            }
            if (db.getVersion() != 3) {
                throw new IllegalStateException("Unsupported history schema");
            }
            // rawQuery does not execute the statement until the cursor is moved, so moveToFirst is
            // what applies the 250 ms busy timeout to this connection.
            try (Cursor ignored = db.rawQuery("PRAGMA busy_timeout=250", null)) {
                ignored.moveToFirst();
            }
            // Foreign key enforcement is switched on only for connections opened for writing, as
            // in deleteCompleted().
            if (!readOnly) {
                db.setForeignKeyConstraintsEnabled(true);
            }
            return db;
        } catch (RuntimeException error) {
            db.close();
            throw error;
        }
    }

    /**
     * Applies pending events until a pass resolves none; events that cannot be resolved yet stay queued.
     */
    private void drain() {
        String appVersion = (String) secondary;
        SQLiteDatabase db = (SQLiteDatabase) primary;
        // Set when any event of the pass reached the delete at the end; a pass that resolves
        // something runs again, since a new token or occurrence can let an event that was skipped
        // earlier be resolved.
        boolean drained;
        do {
            drained = false;
            List<AlarmHistoryEvent> events = new ArrayList<>();
            // All queued rows are read into a list ordered by rowid, so events apply in the order
            // they were queued and the cursor is closed before rows are inserted and deleted
            // below.
            try (Cursor cursor = db.rawQuery("SELECT * FROM pending_event ORDER BY rowid", null)) {
                while (cursor.moveToNext()) {
                    events.add(AlarmHistoryEvent.read(cursor));
                }
            }
            for (AlarmHistoryEvent event : events) {
                String type = event.type;
                long scheduledAt = event.scheduledAt;
                String kind = event.kind;
                String token = event.token;
                int alarmId = event.alarmId;
                // CANCEL and PAUSE act on reservations: a negative alarmId matches every alarm and
                // kind ALL matches every kind. The kind is bound as an argument, so when kind is
                // ALL no argument array is passed.
                if ("CANCEL".equals(type) || "PAUSE".equals(type)) {
                    List<String> ids = new ArrayList<>();
                    String selection = alarmId < 0 ? "1=1"
                            : LayoutHelper.concat("alarmId=", alarmId);
                    if (!"ALL".equals(kind)) {
                        selection = selection.concat(" AND kind=?");
                    }
                    try (Cursor cursor = db.rawQuery("SELECT occurrenceId FROM reservation WHERE "
                                    .concat(selection),
                            "ALL".equals(kind) ? null : new String[]{kind})) {
                        while (cursor.moveToNext()) {
                            ids.add(cursor.getString(0));
                        }
                    }
                    for (String id : ids) {
                        // Per reservation, the current state and the stored observation order
                        // decide whether this event is stale, new, an earlier cancellation, or a
                        // repeat.
                        String state = scalar("SELECT state FROM reservation WHERE occurrenceId=?", id);
                        JSONObject previous = observationOrder(id);
                        JSONObject payload = AlarmSupport.parse(event.payload);
                        // -1 for boot and 0 for elapsed stand for "not observed"; each comparison
                        // below first requires real values, so a missing observation never yields
                        // STALE or EARLIER_CANCELLATION.
                        long observed = number(-1L, "historyObservedBoot", payload);
                        long elapsed = number(0L, "historyObservedElapsed", payload);
                        long previousBoot = number(-1L, "registeredBoot", previous);
                        long previousElapsed = number(0L, "registeredElapsed", previous);
                        long cancelledBoot = number(-1L, "cancelledBoot", previous);
                        long cancelledElapsed = number(0L, "cancelledElapsed", previous);
                        AlarmHistoryReservationOrder.Decision decision;
                        // STALE means same boot and the event was observed before the registration
                        // now on record; for example registeredElapsed 5000 and event elapsed 4000
                        // on the same boot. Different boots cannot be compared this way and fall
                        // through.
                        if (observed >= 0L && observed == previousBoot && elapsed > 0L
                                && previousElapsed > 0L && elapsed < previousElapsed) {
                            decision = AlarmHistoryReservationOrder.Decision.STALE;
                        } else if (!"CANCELLED".equals(state)) {
                            decision = AlarmHistoryReservationOrder.Decision.ACCEPT;
                        } else if (observed >= 0L && observed == cancelledBoot
                                && elapsed > 0L && cancelledElapsed > 0L
                                && elapsed < cancelledElapsed) {
                            decision = AlarmHistoryReservationOrder.Decision.EARLIER_CANCELLATION;
                        } else {
                            decision = AlarmHistoryReservationOrder.Decision.DUPLICATE;
                        }
                        if (decision == AlarmHistoryReservationOrder.Decision.STALE) {
                            // This continue moves on to the next reservation only; the event
                            // itself is still deleted at the end of the pass.
                            continue;
                        }
                        // Unrecognised causes become "UNKNOWN"; the candidates are the same eleven
                        // values as cause(), whose fallback is the lowercase "unknown" instead.
                        String cause = "UNKNOWN";
                        for (String candidate : new String[]{"USER", "SYSTEM", "UNKNOWN",
                                "SCHEDULE_CHANGED", "NO_NEXT_SCHEDULE", "REPLACED", "DURATION",
                                "MEDIA_FINISHED", "NEXT_ALARM", "NEXT_SNOOZE", "DIALOG_TIMEOUT"}) {
                            if (candidate.equals(event.cause)) {
                                cause = candidate;
                                break;
                            }
                        }
                        // A pause changes only a REGISTERED reservation, reusing cancelledAt and
                        // cancelCause for the pause time and cause; it leaves the occurrence and
                        // the observation order unchanged.
                        if ("PAUSE".equals(type)) {
                            if ("REGISTERED".equals(state)) {
                                db.execSQL("UPDATE reservation SET state='PAUSED',cancelledAt=?,"
                                                + "cancelCause=? WHERE occurrenceId=?",
                                        new Object[]{event.at, cause, id});
                            }
                        } else if (decision == AlarmHistoryReservationOrder.Decision.DUPLICATE) {
                            // A repeat of a cancellation already recorded changes nothing for this
                            // reservation.
                            continue;
                        } else {
                            // The occurrence is reopened for an earlier end time only when its
                            // closure came from this reservation, it was never received or
                            // started, and its endedAt equals the reservation's current
                            // cancelledAt. This check must run before the reservation update below
                            // overwrites cancelledAt. end() may overwrite it because
                            // closureFromReservation is 1.
                            if (decision == AlarmHistoryReservationOrder.Decision.EARLIER_CANCELLATION
                                    && scalar("SELECT occurrenceId FROM occurrence WHERE occurrenceId"
                                    + "=? AND result='CANCELLED' AND closureFromReservation=1"
                                    + " AND receivedAt IS NULL AND startedAt IS NULL"
                                    + " AND endedAt=(SELECT cancelledAt FROM reservation WHERE "
                                    + "occurrenceId=?)", id, id) != null) {
                                end(id, event.at, "CANCELLED", cause, null, true, event);
                            }
                            // The reservation takes this event's time and cause, so after an
                            // earlier cancellation cancelledAt moves back to the earlier time.
                            db.execSQL("UPDATE reservation SET state='CANCELLED',cancelledAt=?,"
                                            + "cancelCause=? WHERE occurrenceId=?",
                                    new Object[]{event.at, cause, id});
                            // The cancellation observation is added to the existing record,
                            // keeping its registeredBoot and registeredElapsed, so later events
                            // can be compared against both.
                            try {
                                previous.put("cancelledBoot", number(-1L,
                                        "historyObservedBoot", payload));
                                previous.put("cancelledElapsed", number(0L,
                                        "historyObservedElapsed", payload));
                                saveObservationOrder(event.at, id, previous);
                            } catch (JSONException ignored) {
                            }
                            // An occurrence that was never received or started and has no result
                            // is closed as CANCELLED, marked as a closure from the reservation.
                            if (scalar("SELECT occurrenceId FROM occurrence WHERE occurrenceId"
                                    + "=? AND receivedAt IS NULL AND startedAt IS NULL"
                                    + " AND result IS NULL", id) != null) {
                                end(id, event.at, "CANCELLED", cause, null, true, event);
                            }
                        }
                    }
                } else if ("RESCHEDULE_SNOOZE".equals(type)) {
                    // A known token means this reschedule needs no matching; in that case, or when
                    // previousScheduledAt, observedAt or the token is missing, no row changes and
                    // the event is still deleted.
                    String id = token == null
                            ? null : scalar("SELECT occurrenceId FROM token WHERE token=?", token);
                    if (id == null) {
                        JSONObject payload = AlarmSupport.parse(event.payload);
                        long previous = payload.optLong("previousScheduledAt");
                        long observed = payload.optLong("observedAt");
                        if (previous > 0L && observed > 0L && token != null) {
                            // Matches the snooze occurrence that this alarm's active SNOOZE
                            // reservation points at, scheduled exactly at previousScheduledAt,
                            // last registered no later than observedAt, and not yet received,
                            // started or finished; scalar() takes the first row if several match.
                            id = scalar("SELECT o.occurrenceId"
                                    + " FROM reservation r JOIN occurrence o"
                                    + " ON o.occurrenceId=r.occurrenceId"
                                    + " WHERE r.alarmId=? AND r.kind='SNOOZE' AND r.state IN "
                                    + "('REGISTERED','PAUSED') AND o.kind='SNOOZE' AND o.scheduledAt=?"
                                    + " AND o.lastRegisteredAt<=? AND o.receivedAt IS NULL AND"
                                    + " o.startedAt IS NULL AND o.result IS NULL",
                                    String.valueOf(alarmId), String.valueOf(previous),
                                    String.valueOf(observed));
                            if (id == null) {
                                // This continue belongs to the event loop, so the event stays
                                // queued and is retried in later passes and later accept() calls.
                                continue;
                            }
                            // Binding the new token to the matched occurrence lets later events
                            // carrying this token resolve through the token table.
                            ContentValues values = new ContentValues();
                            values.put("token", token);
                            values.put("occurrenceId", id);
                            db.insertOrThrow("token", null, values);
                            // Moves the occurrence to the new time and counts one more
                            // registration, with lastRegisteredAt set to the event time.
                            db.execSQL("UPDATE occurrence SET scheduledAt=?,"
                                            + "lastRegisteredAt=?, registrationCount="
                                            + "registrationCount+1 WHERE occurrenceId=?",
                                    new Object[]{scheduledAt, event.at, id});
                            // A rescheduled snooze is live again, so a PAUSED state and any cancel
                            // fields are cleared.
                            db.execSQL("UPDATE reservation SET state='REGISTERED',"
                                    + "cancelledAt=NULL,cancelCause=NULL WHERE occurrenceId=?",
                                    new Object[]{id});
                            registrationOrder(id, event);
                            // When the parent occurrence ended as SNOOZED, its nextSnoozeAt
                            // follows the new snooze time.
                            db.execSQL("UPDATE occurrence SET nextSnoozeAt=? WHERE occurrenceId"
                                            + "=(SELECT parentId FROM occurrence WHERE "
                                            + "occurrenceId=?) AND result='SNOOZED'",
                                    new Object[]{scheduledAt, id});
                        }
                    }
                } else if ("REGISTER".equals(type)) {
                    // An event whose token already maps to an occurrence with registeredAt set
                    // changes nothing and is deleted; otherwise the registration is applied.
                    String id = token == null
                            ? null : scalar("SELECT occurrenceId FROM token WHERE token=?", token);
                    if (id == null || scalar("SELECT occurrenceId FROM occurrence WHERE "
                            + "occurrenceId=? AND registeredAt IS NOT NULL", id) == null) {
                        String parentToken = event.parentToken;
                        String parentId = parentToken == null ? null : scalar(
                                "SELECT occurrenceId FROM token WHERE token=?", parentToken);
                        // A snooze whose parent token is unknown waits in the queue unless
                        // AlarmSupport.hasRestarted(db) is true, in which case it is recorded
                        // without a parent.
                        if ("SNOOZE".equals(kind) && parentId == null
                                && !AlarmSupport.hasRestarted(db)) {
                            continue;
                        }
                        // existing is the occurrence that the alarm's reservation of this kind
                        // currently points at, if any.
                        String existing = scalar("SELECT occurrenceId FROM reservation WHERE "
                                + "alarmId=? AND kind=?", String.valueOf(alarmId), kind);
                        JSONObject payload = AlarmSupport.parse(event.payload);
                        // run is the timer run id; its keys run, at and duration match the JSON
                        // that startTimerWithOptions places in AlarmHistoryRecorder.timerStart.
                        String run = payload.optString("run", "");
                        String occurrenceId = id;
                        // A new token without a run id reuses the reserved occurrence when it is
                        // unfinished, its reservation is REGISTERED, PAUSED or DELIVERED, it has
                        // the same scheduledAt, and the same parent; COALESCE maps a NULL parent
                        // to "", which matches a parentId of null. Re-registering at an unchanged
                        // time then keeps one occurrence with a higher registrationCount.
                        if (id == null && existing != null && run.length() == 0) {
                            occurrenceId = scalar("SELECT o.occurrenceId FROM occurrence o"
                                            + " JOIN reservation r ON r.occurrenceId=o.occurrenceId"
                                            + " WHERE o.occurrenceId=? AND o.scheduledAt=? AND o.result"
                                            + " IS NULL AND r.state IN "
                                            + "('REGISTERED','PAUSED','DELIVERED') AND "
                                            + "COALESCE(o.parentId,'')=?",
                                    existing, String.valueOf(scheduledAt),
                                    parentId == null ? "" : parentId);
                        }
                        if (occurrenceId == null) {
                            // A parentless occurrence starts a new series with a random id; a
                            // snooze joins its parent's series.
                            String series = parentId == null ? UUID.randomUUID().toString()
                                    : scalar("SELECT seriesId FROM occurrence WHERE "
                                    + "occurrenceId=?", parentId);
                            if (parentId == null) {
                                ContentValues seriesValues = new ContentValues();
                                seriesValues.put("seriesId", series);
                                seriesValues.put("alarmId", alarmId);
                                seriesValues.put("originalScheduledAt", scheduledAt);
                                seriesValues.put("createdAt", event.at);
                                seriesValues.put("appVersion", appVersion);
                                seriesValues.put("subjectType",
                                        Alarms.isQuickTimerId(alarmId) ? "TIMER" : "ALARM");
                                // Timer run details are stored only for quick-timer ids with a
                                // non-empty run; optLong gives 0 when at or duration is absent.
                                if (Alarms.isQuickTimerId(alarmId) && run.length() > 0) {
                                    seriesValues.put("timerRun", run);
                                    seriesValues.put("timerStartedAt", payload.optLong("at"));
                                    seriesValues.put("timerDurationMs", payload.optLong("duration"));
                                }
                                db.insertOrThrow("series", null, seriesValues);
                            }
                            occurrenceId = UUID.randomUUID().toString();
                            ContentValues values = new ContentValues();
                            values.put("occurrenceId", occurrenceId);
                            values.put("seriesId", series);
                            values.put("parentId", parentId);
                            values.put("kind", kind);
                            values.put("scheduledAt", scheduledAt);
                            db.insertOrThrow("occurrence", null, values);
                            // A parentless snooze only gets here when recording has restarted, and
                            // is marked RECORDING_RESUMED.
                            if (parentId == null && "SNOOZE".equals(kind)) {
                                markResumed(occurrenceId, event.at);
                            }
                            // The reservation is moving to a different occurrence that is not this
                            // one's parent, so the old one is closed if it was never received,
                            // started or ended. It becomes CANCELLED when its scheduled time is
                            // still after the replacement time and UNKNOWN otherwise; scheduled at
                            // 1000 and replaced at 900 gives CANCELLED, replaced at 1100 gives
                            // UNKNOWN.
                            if (existing != null && !existing.equals(parentId)) {
                                long replacedAt = event.at;
                                Object replacementCause =
                                        payload.opt("historyReplacementCause");
                                // The payload's historyReplacementCause keeps SCHEDULE_CHANGED or
                                // SYSTEM; any other value, or none, becomes REPLACED.
                                String cancelCause =
                                        "SCHEDULE_CHANGED".equals(replacementCause)
                                                ? "SCHEDULE_CHANGED"
                                                : "SYSTEM".equals(replacementCause)
                                                ? "SYSTEM" : "REPLACED";
                                try (Cursor closePending = db.rawQuery("SELECT "
                                        + "scheduledAt,receivedAt,startedAt,result"
                                        + " FROM occurrence WHERE occurrenceId=?",
                                        new String[]{existing})) {
                                    if (closePending.moveToFirst()
                                            && closePending.isNull(1)
                                            && closePending.isNull(2)
                                            && closePending.isNull(3)) {
                                        end(existing, replacedAt,
                                                closePending.getLong(0) > replacedAt
                                                        ? "CANCELLED" : "UNKNOWN",
                                                cancelCause, null, true, null);
                                    }
                                }
                            }
                        }
                        // A known token whose occurrence had no registeredAt is completed here:
                        // kind, time and parent take the registered values.
                        if (id != null) {
                            db.execSQL("UPDATE occurrence SET scheduledAt=?,kind=?,parentId=?"
                                            + " WHERE occurrenceId=?",
                                    new Object[]{scheduledAt, kind, parentId, occurrenceId});
                            if (parentId == null) {
                                // Without a parent, the series' original scheduled time follows
                                // this registration.
                                db.execSQL("UPDATE series SET originalScheduledAt=? WHERE "
                                        + "seriesId=(SELECT seriesId FROM occurrence"
                                        + " WHERE occurrenceId=?)",
                                        new Object[]{scheduledAt, occurrenceId});
                            } else {
                                // The old seriesId is read before the move; every occurrence of
                                // that series then moves into the parent's series, and the old
                                // series row is deleted only once no occurrence refers to it.
                                String series = scalar("SELECT seriesId FROM occurrence WHERE "
                                        + "occurrenceId=?", occurrenceId);
                                db.execSQL("UPDATE occurrence SET seriesId="
                                                + "(SELECT seriesId FROM occurrence WHERE "
                                                + "occurrenceId=?)"
                                                + " WHERE seriesId=?",
                                        new Object[]{parentId, series});
                                db.delete("series", "seriesId=? AND NOT EXISTS (SELECT 1 FROM"
                                                + " occurrence WHERE seriesId=?)",
                                        new String[]{series, series});
                            }
                        }
                        ContentValues tokenValues = new ContentValues();
                        tokenValues.put("token", token);
                        tokenValues.put("occurrenceId", occurrenceId);
                        // An existing token row is kept as it is.
                        db.insertWithOnConflict("token", null, tokenValues,
                                SQLiteDatabase.CONFLICT_IGNORE);
                        // registeredAt keeps the earliest registration and lastRegisteredAt the
                        // latest: with registeredAt 100, lastRegisteredAt 100 and event.at 90,
                        // they become 90 and 100. Each applied registration adds one to
                        // registrationCount.
                        db.execSQL("UPDATE occurrence SET registeredAt=MIN("
                                        + "COALESCE(registeredAt,?),?), "
                                        + "lastRegisteredAt=MAX(COALESCE("
                                        + "lastRegisteredAt,?),?), "
                                        + "registrationCount=registrationCount+1"
                                        + " WHERE occurrenceId=?",
                                new Object[]{event.at, event.at, event.at, event.at, occurrenceId});
                        ContentValues reservation = new ContentValues();
                        reservation.put("alarmId", alarmId);
                        reservation.put("kind", kind);
                        reservation.put("occurrenceId", occurrenceId);
                        // The state reflects delivery already recorded: REGISTERED before any
                        // receive or start, DELIVERED after, and ENDED for an already known
                        // occurrence that has ended.
                        reservation.put("state",
                                scalar("SELECT occurrenceId FROM occurrence"
                                        + " WHERE occurrenceId=? AND (receivedAt IS NOT NULL OR"
                                        + " startedAt IS NOT NULL)", occurrenceId) == null
                                        ? "REGISTERED" : "DELIVERED");
                        if (id != null && scalar("SELECT occurrenceId FROM occurrence"
                                + " WHERE occurrenceId=? AND endedAt IS NOT NULL", occurrenceId) != null) {
                            reservation.put("state", "ENDED");
                        }
                        // Replacing a conflicting row makes the reservation point at this
                        // occurrence and clears any cancel fields the old row held.
                        db.insertWithOnConflict("reservation", null, reservation,
                                SQLiteDatabase.CONFLICT_REPLACE);
                        registrationOrder(occurrenceId, event);
                        // Registering a snooze ends its parent as SNOOZED with nextSnoozeAt set to
                        // the snooze time, and ends the parent's reservation unless it was
                        // cancelled.
                        if (parentId != null) {
                            end(parentId, event.at, "SNOOZED", event.cause, scheduledAt, false, event);
                            db.execSQL("UPDATE reservation SET state='ENDED'"
                                    + " WHERE occurrenceId=?"
                                    + " AND state!='CANCELLED'", new Object[]{parentId});
                        }
                    }
                } else {
                    String id = token == null
                            ? null : scalar("SELECT occurrenceId FROM token WHERE token=?", token);
                    // Events of an alarm registered before recording resumed get a fresh record.
                    if (id == null && AlarmSupport.hasRestarted(db)
                            && ("RECEIVED".equals(type) || "STARTED".equals(type))
                            && alarmId > 0 && token != null) {
                        String series = UUID.randomUUID().toString();
                        id = UUID.randomUUID().toString();
                        ContentValues values = new ContentValues();
                        values.put("seriesId", series);
                        values.put("alarmId", alarmId);
                        values.put("originalScheduledAt", scheduledAt);
                        values.put("createdAt", event.at);
                        values.put("appVersion", appVersion);
                        values.put("subjectType", Alarms.isQuickTimerId(alarmId)
                                ? "TIMER" : "ALARM");
                        db.insertOrThrow("series", null, values);
                        values.clear();
                        values.put("occurrenceId", id);
                        values.put("seriesId", series);
                        values.put("kind", kind == null ? "UNKNOWN" : kind);
                        values.put("scheduledAt", scheduledAt);
                        db.insertOrThrow("occurrence", null, values);
                        values.clear();
                        values.put("token", token);
                        values.put("occurrenceId", id);
                        db.insertOrThrow("token", null, values);
                        markResumed(id, event.at);
                    }
                    if (id == null) {
                        // Events whose token is still unknown stay queued for later passes.
                        continue;
                    }
                    if ("SNAPSHOT".equals(type)) {
                        // Payloads over 16 * 1024 = 16384 characters, or null, are dropped and the
                        // event is still deleted; the event's kind is stored as the scope, and an
                        // existing row for the same key is kept.
                        if (event.payload != null && event.payload.length() <= 16 * 1024) {
                            ContentValues values = new ContentValues();
                            values.put("occurrenceId", id);
                            values.put("scope", kind);
                            values.put("capturedAt", event.at);
                            values.put("payload", event.payload);
                            db.insertWithOnConflict("occurrence_snapshot", null, values,
                                    SQLiteDatabase.CONFLICT_IGNORE);
                        }
                    } else if ("RECEIVED".equals(type) || "STARTED".equals(type)) {
                        // The column name comes from two fixed strings, never from event data; a
                        // repeated event keeps the earliest time.
                        String column = "RECEIVED".equals(type)
                                ? "receivedAt" : "startedAt";
                        db.execSQL("UPDATE occurrence SET " + column + "=CASE"
                                        + " WHEN " + column + " IS NULL THEN ?"
                                        + " ELSE MIN(" + column + ",?) END"
                                        + " WHERE occurrenceId=?",
                                new Object[]{event.at, event.at, id});
                        db.execSQL("UPDATE reservation SET state='DELIVERED'"
                                + " WHERE occurrenceId=?"
                                + " AND state IN ('REGISTERED','PAUSED')", new Object[]{id});
                        // Delivery overrides a closure made only from a reservation, such as a
                        // cancellation, by clearing its result; results set by a real END, with
                        // closureFromReservation 0, are left alone.
                        db.execSQL("UPDATE occurrence SET result=NULL,"
                                        + "cause=NULL,endedAt=NULL,"
                                        + "actionSource=NULL,"
                                        + "operationMethod=NULL,"
                                        + "closureFromReservation=0"
                                        + " WHERE occurrenceId=?"
                                        + " AND closureFromReservation=1",
                                new Object[]{id});
                    } else if ("END".equals(type)) {
                        // A real end is recorded with closureFromReservation 0, so later
                        // reservation-driven closures cannot overwrite it in end().
                        end(id, event.at, event.result, event.cause, null, false, event);
                        db.execSQL("UPDATE reservation SET state='ENDED'"
                                + " WHERE occurrenceId=?"
                                + " AND state!='CANCELLED'", new Object[]{id});
                    }
                }
                // Reached by every event that was not skipped by an event-level continue, whether
                // or not it changed any rows.
                db.delete("pending_event", "eventId=?", new String[]{event.eventId});
                drained = true;
            }
        } while (drained);
    }

    /**
     * Returns the first column of the first row as text, or null both when no row matches and when
     * the value is NULL; callers cannot tell these apart.
     */
    private String scalar(String sql, String... arguments) {
        try (Cursor cursor = ((SQLiteDatabase) primary).rawQuery(sql, arguments)) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        }
    }

    private static Long optional(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    /**
     * Updates only an occurrence with no result yet or whose result came from a reservation, so
     * the first real end is kept. nextSnoozeAt is written only when given, and a null event clears
     * actionSource and operationMethod.
     */
    private void end(String id, long endedAt, String result, String cause, Long nextSnoozeAt,
                     boolean fromReservation, AlarmHistoryEvent event) {
        ContentValues values = new ContentValues();
        values.put("actionSource", event == null ? null : event.actionSource);
        values.put("operationMethod", event == null ? null : event.operationMethod);
        values.put("closureFromReservation", fromReservation ? 1 : 0);
        values.put("endedAt", endedAt);
        values.put("result", result);
        values.put("cause", cause);
        if (nextSnoozeAt != null) {
            values.put("nextSnoozeAt", nextSnoozeAt);
        }
        ((SQLiteDatabase) primary).update("occurrence", values,
                "occurrenceId=? AND (result IS NULL OR closureFromReservation=1)",
                new String[]{id});
    }

    /**
     * Deletes resolved series in three steps, trims large snooze-heavy series, then caps the event
     * queue. Among resolved series with any start, the 30 newest by completedAt are kept; resolved
     * series that never started are deleted when completed over 30 days ago, and only the newest
     * 100 of the rest are kept. LIMIT -1 OFFSET n selects every row after the first n, so 35
     * started series lose the 5 oldest.
     */
    private void prune() {
        SQLiteDatabase db = (SQLiteDatabase) primary;
        long now = System.currentTimeMillis();
        // Same unresolved test as readAll's keepRecord, so a series kept there is never deleted
        // here.
        String unresolved = "s.status<>'COMPLETED' OR EXISTS"
                + " (SELECT 1 FROM occurrence ho WHERE ho.seriesId=s.seriesId"
                + " AND ho.result IS NULL) OR EXISTS (SELECT 1 FROM reservation hr"
                + " JOIN occurrence ho ON ho.occurrenceId=hr.occurrenceId"
                + " WHERE ho.seriesId=s.seriesId AND hr.state IN"
                + " ('REGISTERED','PAUSED','DELIVERED')) OR EXISTS (SELECT 1"
                + " FROM occurrence ho JOIN token ht ON ht.occurrenceId=ho.occurrenceId"
                + " JOIN pending_event hp ON hp.token=ht.token"
                + " OR hp.parentToken=ht.token WHERE ho.seriesId=s.seriesId)";
        String completed = "(EXISTS (SELECT 1 FROM occurrence hs"
                + " WHERE hs.seriesId=s.seriesId AND hs.startedAt IS NOT NULL))";
        db.execSQL("DELETE FROM series WHERE seriesId IN (SELECT s.seriesId FROM series s"
                + " WHERE NOT (" + unresolved + ") AND " + completed
                + " ORDER BY s.completedAt DESC,s.seriesId DESC LIMIT -1 OFFSET 30)");
        db.execSQL("DELETE FROM series WHERE seriesId IN (SELECT s.seriesId FROM series s"
                        + " WHERE NOT (" + unresolved + ") AND NOT " + completed + " AND"
                        + " s.completedAt<?)", new Object[]{now - 2592000000L});
        db.execSQL("DELETE FROM series WHERE seriesId IN (SELECT s.seriesId FROM series s"
                + " WHERE NOT (" + unresolved + ") AND NOT " + completed
                + " ORDER BY s.completedAt DESC,s.seriesId DESC LIMIT -1 OFFSET 100)");
        List<String> seriesIds = new ArrayList<>();
        // Only series holding more than 256 occurrences are trimmed.
        try (Cursor cursor = db.rawQuery("SELECT seriesId FROM occurrence GROUP BY seriesId"
                + " HAVING COUNT(*)>256", null)) {
            while (cursor.moveToNext()) {
                seriesIds.add(cursor.getString(0));
            }
        }
        // Drop the oldest finished snoozes of series with more than 256 occurrences.
        for (String seriesId : seriesIds) {
            // COUNT(*) always returns a row, so the parsed text is never null.
            int count = Integer.parseInt(scalar("SELECT COUNT(*) FROM occurrence"
                    + " WHERE seriesId=?", seriesId));
            List<String> obsolete = new ArrayList<>();
            // Candidates are finished snoozes that are not the series' first started occurrence,
            // have no reservation, and have no token referenced by a queued event, oldest endedAt
            // first. With 260 occurrences up to 4 are deleted; with fewer candidates, the series
            // stays above 256.
            try (Cursor cursor = db.rawQuery("SELECT occurrenceId"
                            + " FROM occurrence WHERE seriesId"
                            + "=? AND kind='SNOOZE' AND result IS NOT NULL"
                            + " AND occurrenceId NOT IN (SELECT occurrenceId FROM occurrence"
                            + " WHERE seriesId=? AND startedAt IS NOT NULL"
                            + " ORDER BY startedAt,occurrenceId LIMIT 1)"
                            + " AND occurrenceId NOT IN (SELECT occurrenceId FROM reservation)"
                            + " AND occurrenceId NOT IN (SELECT t.occurrenceId FROM token t"
                            + " JOIN pending_event p ON p.token=t.token OR p.parentToken=t.token)"
                            + " ORDER BY endedAt,occurrenceId LIMIT ?",
                    new String[]{seriesId, seriesId, String.valueOf(count - 256)})) {
                while (cursor.moveToNext()) {
                    obsolete.add(cursor.getString(0));
                }
            }
            for (String occurrenceId : obsolete) {
                db.delete("occurrence", "occurrenceId=?",
                        new String[]{occurrenceId});
            }
            // detailsOmitted grows by the number actually deleted, which can be 0.
            db.execSQL("UPDATE series SET detailsOmitted=detailsOmitted+?"
                    + " WHERE seriesId=?", new Object[]{obsolete.size(), seriesId});
        }
        // The newest 4096 queued events by rowid are kept; with 4100 queued, the 4 oldest are
        // dropped and the counter grows by 4.
        int omitted = db.delete("pending_event",
                "rowid IN (SELECT rowid FROM pending_event ORDER BY rowid DESC LIMIT -1"
                        + " OFFSET 4096)", null);
        if (omitted > 0) {
            // The row is created with 0 first so the increment always has a row to update.
            db.execSQL("INSERT OR IGNORE INTO history_meta(key,value) VALUES('unresolvedEventsOmitted',0)");
            db.execSQL("UPDATE history_meta SET value=value+? WHERE key='unresolvedEventsOmitted'",
                    new Object[]{omitted});
        }
    }

    /**
     * Only Integer and Long values count; a Double, a string such as "5", or a missing key yields
     * the fallback.
     */
    private static long number(long fallback, String key, JSONObject object) {
        Object value = object.opt(key);
        return value instanceof Integer || value instanceof Long ? ((Number) value).longValue() : fallback;
    }

    /**
     * A record whose version is not exactly 1, or a missing record, is treated as empty, so
     * number() returns the fallbacks and ordering checks are skipped.
     */
    private JSONObject observationOrder(String id) {
        JSONObject result = AlarmSupport.parse(scalar(
                "SELECT payload FROM occurrence_snapshot WHERE occurrenceId=? AND scope=?", id,
                "RESERVATION_OBSERVATION_ORDER"));
        return number(0L, "version", result) == 1L ? result : new JSONObject();
    }

    /**
     * Writes a fresh record, dropping any cancellation fields. On the same boot registeredElapsed
     * never moves backward: a stored 8000 and an event elapsed 7000 give 8000. On another boot, or
     * with no observation, the event's values are taken as they are.
     */
    private void registrationOrder(String id, AlarmHistoryEvent event) {
        JSONObject payload = AlarmSupport.parse(event.payload);
        JSONObject previous = observationOrder(id);
        JSONObject order = new JSONObject();
        try {
            long observedBoot = number(-1L, "historyObservedBoot", payload);
            long observedElapsed = number(0L, "historyObservedElapsed", payload);
            if (observedBoot >= 0L && observedBoot == number(-1L, "registeredBoot", previous)) {
                observedElapsed = Math.max(observedElapsed,
                        number(0L, "registeredElapsed", previous));
            }
            order.put("registeredBoot", observedBoot);
            order.put("registeredElapsed", observedElapsed);
            saveObservationOrder(event.at, id, order);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Adds version 1 to the given object itself, then replaces any conflicting row, keeping one
     * order record per occurrence.
     */
    private void saveObservationOrder(long now, String id, JSONObject order) {
        try {
            order.put("version", 1);
        } catch (JSONException ignored) {
        }
        ContentValues values = new ContentValues();
        values.put("occurrenceId", id);
        values.put("scope", "RESERVATION_OBSERVATION_ORDER");
        values.put("capturedAt", now);
        values.put("payload", order.toString());
        ((SQLiteDatabase) primary).insertWithOnConflict("occurrence_snapshot", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Exact, case-sensitive match against the allowed list; null or any other value gives
     * "unknown".
     */
    private static String known(
            String value, String... allowed) {
        for (String candidate : allowed) {
            if (candidate.equals(value)) {
                return candidate;
            }
        }
        return "unknown";
    }

    private static String cause(String value) {
        return known(value, "USER", "DURATION", "MEDIA_FINISHED", "NEXT_ALARM", "NEXT_SNOOZE",
                "DIALOG_TIMEOUT", "SYSTEM", "UNKNOWN", "SCHEDULE_CHANGED", "NO_NEXT_SCHEDULE",
                "REPLACED");
    }

    /**
     * Accepts 1 to 200 characters from letters, digits and . _ + ( ) -, so text with spaces,
     * newlines or = is written as "unknown" and each report line stays a single key=value line.
     */
    private static String identifier(String value) {
        if (value != null && value.matches("[A-Za-z0-9._+()\\-]{1,200}")) {
            return value;
        }
        return "unknown";
    }

    /**
     * An empty JSON payload marks the occurrence; an existing marker is kept.
     */
    private void markResumed(String occurrenceId, long capturedAt) {
        ContentValues values = new ContentValues();
        values.put("occurrenceId", occurrenceId);
        values.put("scope", "RECORDING_RESUMED");
        values.put("capturedAt", capturedAt);
        values.put("payload", "{}");
        ((SQLiteDatabase) primary).insertWithOnConflict("occurrence_snapshot", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * The first three vibrateOrManner scopes feed the settings collector with the eight
     * durationKeys values, null for missing keys. Any other scope is matched against OUTPUT_ plus
     * an Observation name and stored as a Fact. Active facts OR a ringer-mode bit into
     * output.introResId, which write() later turns into one mode name.
     */
    private static void projectReportSnapshot(AlarmHistorySnapshot.Occurrence occurrence, String scope,
                                              JSONObject object) {
        for (int i = 0; i < 3; i++) {
            if (SmartAlarmActivity$65.vibrateOrManner[i].equals(scope)) {
                HashMap<String, Object> keys = new HashMap<>();
                for (int k = 0; k < 8; k++) {
                    String key = SmartAlarmActivity$65.durationKeys[k];
                    keys.put(key, object.opt(key));
                }
                occurrence.settings.accept(scope, object.opt("version"), keys);
                return;
            }
        }
        AlarmDeviceSettingsGuide output = occurrence.outputSummary;
        Object version = object.opt("version");
        Object value = object.opt("value");
        Object extra = object.opt("extra");
        Object ringerMode = object.opt("deviceRingerModeUsedForDecision");
        for (AlarmHistoryOutputSummary$Observation observation
                : AlarmHistoryOutputSummary$Observation.values()) {
            if (!("OUTPUT_" + observation.name()).equals(scope)) {
                continue;
            }
            // Each observation holds one Fact, so a later row with the same scope replaces the
            // earlier one.
            AlarmHistoryOutputSummary$Fact fact = new AlarmHistoryOutputSummary$Fact(version, value, extra);
            ((EnumMap) output.items).put(observation, fact);
            if (fact.active) {
                // Bits: 1 silent, 2 vibrate, 4 normal.
                int mode = 0;
                if ("SILENT".equals(ringerMode)) {
                    mode = 1;
                } else if ("VIBRATE".equals(ringerMode)) {
                    mode = 2;
                } else if ("NORMAL".equals(ringerMode)) {
                    mode = 4;
                }
                output.introResId = output.introResId | mode;
                Integer level = fact.volume;
                // && binds tighter than ||, so the volume limit of 1 applies only to
                // AUDIO_SUPPRESSED, while VIBRATION_OFF takes any non-null volume; volume 0, 1 or
                // 2 then adds bit 1, 2 or 4.
                if (level != null && (observation == AlarmHistoryOutputSummary$Observation.VIBRATION_OFF
                        || observation == AlarmHistoryOutputSummary$Observation.AUDIO_SUPPRESSED
                        && level.intValue() <= 1)) {
                    int intValue = level;
                    if (intValue == 0) {
                        output.introResId |= 1;
                        return;
                    }
                    if (intValue == 1) {
                        output.introResId |= 2;
                        return;
                    }
                    if (intValue == 2) {
                        output.introResId |= 4;
                        return;
                    }
                }
            }
            // Scope names are distinct, so after the matching observation no other can match.
            return;
        }
    }

    /**
     * Needs the mode 2 instance; a missing file gives 0 without creating it. Deletes resolved
     * series that have any started occurrence and returns the deleted row count. The final NOT
     * EXISTS covers the whole queue, so any queued event blocks all deletion and the result is 0.
     */
    public int deleteCompleted() {
        if (!((File) secondary).exists()) {
            return 0;
        }
        try (SQLiteDatabase db = open(false)) {
            String unresolved = "s.status<>'COMPLETED' OR EXISTS"
                    + " (SELECT 1 FROM occurrence ho WHERE ho.seriesId=s.seriesId"
                    + " AND ho.result IS NULL) OR EXISTS (SELECT 1 FROM reservation hr"
                    + " JOIN occurrence ho ON ho.occurrenceId=hr.occurrenceId"
                    + " WHERE ho.seriesId=s.seriesId AND hr.state IN"
                    + " ('REGISTERED','PAUSED','DELIVERED')) OR EXISTS (SELECT 1"
                    + " FROM occurrence ho JOIN token ht ON ht.occurrenceId=ho.occurrenceId"
                    + " JOIN pending_event hp ON hp.token=ht.token"
                    + " OR hp.parentToken=ht.token WHERE ho.seriesId=s.seriesId)";
            return db.delete("series", "seriesId IN (SELECT s.seriesId FROM series s"
                    + " WHERE NOT (" + unresolved + ") AND (EXISTS (SELECT 1 FROM occurrence hs"
                    + " WHERE hs.seriesId=s.seriesId AND hs.startedAt IS NOT NULL)))"
                    + " AND NOT EXISTS (SELECT 1 FROM pending_event)", null);
        }
    }

    /**
     * Needs the writer instance. Writes header counts, then a [category] section per category with
     * its series and occurrences, then a [reservation] section per ledger issue, each field as a
     * key=value line. IOExceptions propagate; the writer is neither flushed nor closed here.
     */
    public void write(AlarmHistorySnapshot snapshot, String packageName, String appVersion,
                      long exportedAt) throws IOException {
        AlarmHistoryReport report = new AlarmHistoryReport(snapshot, exportedAt);
        value(2, "format");
        value(identifier(packageName), "package");
        value(identifier(appVersion), "appVersion");
        time("exportedAt", exportedAt);
        value("EXPORTED_RECORDS", "countScope");
        value(Boolean.TRUE, "countIncludesTimers");
        value("RECORDED_LEDGER_NOT_OS_VERIFIED", "reservationSource");
        value("RECORDED_PROCESSING_START_NOT_SOUND_OR_VIBRATION_PROOF", "startMeaning");
        value("INVESTIGATION_ORDER_NOT_FAILURE_VERDICT", "diagnosticPriorityMeaning");
        // Counts the series left in the snapshot after readAll's trimming.
        value(snapshot.series.size(), "totalSeriesCount");
        value(report.count(AlarmHistoryReport$Category.START_RECORDED), "startedSeriesCount");
        AlarmHistoryReport$Category noStart = AlarmHistoryReport$Category.NO_START_DIAGNOSTIC;
        value(report.count(noStart), "noStartDiagnosticSeriesCount");
        value(report.count(AlarmHistoryReport$Category.FUTURE_RESERVED), "futureOnlySeriesCount");
        value(report.futureCount, "futureReservedOccurrenceCount");
        value(snapshot.pendingEventCount, "pendingEventCount");
        value(snapshot.unresolvedEventsOmitted, "unresolvedEventsOmitted");
        List<AlarmHistoryReport$LedgerIssue> ledgerIssues = report.issues;
        value(ledgerIssues.size(), "reservationAnomalyCount");
        // Every category gets a section, even with a seriesCount of 0, in the enum's declared
        // order.
        for (AlarmHistoryReport$Category category : AlarmHistoryReport$Category.values()) {
            section("category");
            value(category.name(), "type");
            value(report.count(category), "seriesCount");
            for (AlarmHistoryReport$Entry entry : report.series) {
                if (entry.category != category) {
                    continue;
                }
                AlarmHistorySnapshot.Series series = entry.series;
                AlarmHistoryReport$Diagnostic seriesDiagnostic = entry.diagnostic;
                // Inline occurrences are written without their own section and with only the
                // schedule, registration, observation and reservation fields.
                boolean inline = entry.inline;
                section("series");
                value(identifier(series.seriesId), "seriesId");
                value(series.alarmId, "alarmId");
                long originalScheduledAt = series.originalScheduledAt;
                // A scheduled time of 0 or below is written as unknown.
                time("originalScheduledAt", originalScheduledAt > 0L ? Long.valueOf(originalScheduledAt) : null);
                time("createdAt", series.createdAt);
                time("completedAt", series.completedAt);
                value(known(series.status, "OPEN", "COMPLETED"), "status");
                value(identifier(series.appVersion), "appVersion");
                value(series.detailsOmitted, "detailsOmitted");
                value(inline ? "INLINE" : "DETAIL", "occurrenceLayout");
                value(entry.futureReservedOccurrenceCount, "futureReservedOccurrenceCount");
                // Series priority and reason are written only for the no-start category.
                if (entry.category == noStart) {
                    value(seriesDiagnostic.rank, "diagnosticPriority");
                    value(seriesDiagnostic.reason, "diagnosticReason");
                }
                for (AlarmHistorySnapshot.Occurrence occurrence : entry.occurrences) {
                    if (!inline) {
                        section("occurrence");
                    }
                    AlarmDeviceSettingsGuide output = occurrence.outputSummary;
                    value(identifier(occurrence.occurrenceId), "occurrenceId");
                    if (!inline) {
                        value(identifier(occurrence.seriesId), "seriesId");
                    }
                    value(known(occurrence.kind, "REGULAR", "SNOOZE"), "kind");
                    long scheduledAt = occurrence.scheduledAt;
                    time("scheduledAt", scheduledAt > 0L ? Long.valueOf(scheduledAt) : null);
                    time("registeredAt", occurrence.registeredAt);
                    time("lastRegisteredAt", occurrence.lastRegisteredAt);
                    value(occurrence.registrationCount, "registrationCount");
                    if (!inline) {
                        time("receivedAt", occurrence.receivedAt);
                        time("startedAt", occurrence.startedAt);
                        time("endedAt", occurrence.endedAt);
                        value(known(occurrence.result, "STOPPED", "SNOOZED", "AUTO_STOPPED", "CANCELLED",
                                "START_FAILED", "UNKNOWN"), "result");
                        value(cause(occurrence.cause), "cause");
                        time("nextSnoozeAt", occurrence.nextSnoozeAt);
                        value(output.audioState(), "audioState");
                        value(output.audioSuppressionReason(), "audioSuppressionReason");
                        value(output.audioLogicalTargetVolumePercent(), "audioLogicalTargetVolumePercent");
                        value(output.audioFadeRequested(), "audioFadeRequested");
                        value(output.vibrationState(), "vibrationState");
                        value(output.vibrationSuppressionReason(), "vibrationSuppressionReason");
                        int modes = output.introResId;
                        // One mode gives its name, no bits give "unknown", and any mix such as 5
                        // from NORMAL plus SILENT gives INCONSISTENT.
                        value(modes != 0 ? modes != 1 ? modes != 2 ? modes != 4 ? "INCONSISTENT" : "NORMAL"
                                : "VIBRATE" : "SILENT" : "unknown", "deviceRingerModeUsedForDecision");
                    }
                    AlarmHistoryReport$Diagnostic diagnostic = report.diagnostic(series, occurrence);
                    value(diagnostic.reason, "observation");
                    int priority = diagnostic.rank;
                    // A rank of 0 or below writes no priority line.
                    if (priority > 0) {
                        value(priority, "diagnosticPriority");
                    }
                    // An association issue takes precedence; otherwise PRESENT or ABSENT tells
                    // whether reservationsByKey holds the occurrence id.
                    value(report.associationIssue(series, occurrence) != null ? "ANOMALY"
                            : report.reservationsByKey.containsKey(occurrence.occurrenceId)
                            ? "PRESENT" : "ABSENT", "reservationRecord");
                    AlarmHistorySnapshot.Reservation reservation = report.reservation(series, occurrence);
                    String reservationState;
                    if (reservation == null) {
                        reservationState = "unknown";
                    } else {
                        reservationState = known(reservation.state, "REGISTERED", "PAUSED", "DELIVERED",
                                "ENDED", "CANCELLED");
                    }
                    value(reservationState, "reservationState");
                    time("reservationCancelledAt", reservation == null ? null : reservation.cancelledAt);
                    value(reservation == null ? "unknown" : cause(reservation.cancelCause),
                            "reservationCancelCause");
                    if (!inline) {
                        // Settings arrive as a scope-keyed map filled by projectReportSnapshot.
                        LinkedHashMap scopes = (LinkedHashMap) occurrence.settings.result;
                        value(scopes.containsKey("PLAYBACK") ? "PLAYBACK" : "unknown", "playbackSettingsSource");
                        AlarmHistoryReportSettings.Values playback =
                                (AlarmHistoryReportSettings.Values) scopes.get("PLAYBACK");
                        if (playback == null) {
                            playback = new AlarmHistoryReportSettings.Values();
                        }
                        value(playback.vibrateMode, "vibrationPolicy");
                        AlarmHistoryReportSettings.Values manner =
                                (AlarmHistoryReportSettings.Values) scopes.get("PLAYBACK");
                        if (manner == null) {
                            manner = new AlarmHistoryReportSettings.Values();
                        }
                        value(manner.mannerMode, "mannerPolicy");
                        // SCREEN settings are preferred over LAUNCH for the control values; with
                        // neither, an empty Values is used.
                        String controlSource = scopes.containsKey("SCREEN") ? "SCREEN"
                                : scopes.containsKey("LAUNCH") ? "LAUNCH" : "unknown";
                        value(controlSource, "controlSettingsSource");
                        AlarmHistoryReportSettings.Values controls =
                                (AlarmHistoryReportSettings.Values) scopes.get(controlSource);
                        if (controls == null) {
                            controls = new AlarmHistoryReportSettings.Values();
                        }
                        // Each control setting is written under its own key.
                        for (Object item : controls.settings.entrySet()) {
                            Map.Entry control = (Map.Entry) item;
                            value(control.getValue(), (String) control.getKey());
                        }
                        // Differences are written only when both SCREEN and LAUNCH exist, once per
                        // side, for each of the five snoozeKeys whose values differ: key k with
                        // SCREEN "a" and LAUNCH "b" writes controlDifference.k.SCREEN=a, then
                        // controlDifference.k.LAUNCH=b.
                        String[] sides = {"SCREEN", "LAUNCH"};
                        for (int side = 0; side < 2; side++) {
                            String sideScope = sides[side];
                            Map differences;
                            if (scopes.containsKey("SCREEN") && scopes.containsKey("LAUNCH")) {
                                differences = new LinkedHashMap<>();
                                for (int k = 0; k < 5; k++) {
                                    String key = SmartAlarmActivity$65.snoozeKeys[k];
                                    if (!((String) ((AlarmHistoryReportSettings.Values) scopes.get("SCREEN"))
                                            .settings.get(key))
                                            .equals(((AlarmHistoryReportSettings.Values) scopes.get("LAUNCH"))
                                                    .settings.get(key))) {
                                        differences.put(key, (String) ((AlarmHistoryReportSettings.Values)
                                                scopes.get(sideScope)).settings.get(key));
                                    }
                                }
                            } else {
                                differences = Collections.EMPTY_MAP;
                            }
                            for (Object item : differences.entrySet()) {
                                Map.Entry difference = (Map.Entry) item;
                                value(difference.getValue(),
                                        "controlDifference." + (String) difference.getKey() + "." + sideScope);
                            }
                        }
                    }
                }
            }
        }
        // Each ledger issue gets its own [reservation] section after all categories.
        for (AlarmHistoryReport$LedgerIssue issue : ledgerIssues) {
            AlarmHistorySnapshot.Reservation reservation = issue.reservation;
            section("reservation");
            value(issue.issue, "associationIssue");
            value(reservation.alarmId, "alarmId");
            value(known(reservation.kind, "REGULAR", "SNOOZE"), "kind");
            value(identifier(reservation.occurrenceId), "occurrenceId");
            value(known(reservation.state, "REGISTERED", "PAUSED", "DELIVERED", "ENDED", "CANCELLED"), "state");
            time("cancelledAt", reservation.cancelledAt);
            value(cause(reservation.cancelCause), "cancelCause");
        }
    }

    /**
     * The leading newline leaves a blank line before each section header.
     */
    private void section(String name) throws IOException {
        ((OutputStreamWriter) primary).write("\n[" + name + "]\n");
    }

    /**
     * A null time is written as unknown. The formatter prints the offset as four digits; splitting
     * two characters from the end inserts a colon, so +0900 becomes +09:00.
     */
    private void time(String key, Long millis) throws IOException {
        if (millis == null) {
            value("unknown", key);
            return;
        }
        String formatted = ((SimpleDateFormat) secondary).format(new Date(millis.longValue()));
        // Insert a colon into the zone offset.
        int split = formatted.length() - 2;
        value(formatted.substring(0, split) + ":" + formatted.substring(split), key);
    }

    /**
     * The value is converted by string concatenation, so null prints as "null"; no escaping is
     * done, so callers pass values through identifier(), known() or fixed text.
     */
    private void value(Object value, String key) throws IOException {
        ((OutputStreamWriter) primary).write(key + "=" + value + "\n");
    }

    /**
     * Accepts slots 1 to 10; any other value is reported through AppLog.argumentError.
     */
    public static void checkQuickTimerSlot(int slot) {
        if (slot >= QUICK_TIMER_SLOT_MIN && slot <= QUICK_TIMER_SLOT_MAX) {
            return;
        }
        AppLog.argumentError(LayoutHelper.concat("Quick timer slot out of range: ", slot));
    }

    /**
     * Compares the id's decimal text with AlarmGoing.isAlarmGoing; a null field gives false.
     */
    public static boolean isCurrentTimerId(int id) {
        return String.valueOf(id).equals(AlarmGoing.isAlarmGoing);
    }

    /**
     * Builds the state of a quick timer slot from the shared preferences.
     */
    public AlarmItem buildTimerState(int slot, long now) {
        // Needs the preferences instance. The state is chosen in order: 4 while current, 2 while
        // enabled, 3 when a paused remaining time is stored, otherwise 1. Enabled with keyTime now
        // plus 90,000 gives 90,000 remaining, and a past keyTime gives 0; targetTime is 0 unless
        // enabled.
        int alarmId = Alarms.getQuickTimerId(slot);
        boolean current = isCurrentTimerId(alarmId);
        SharedPreferences prefs = (SharedPreferences) secondary;
        boolean enabled = LayoutHelper.readFlag("keyenable", alarmId, prefs, false);
        long pausedRemaining = prefs.getLong("quick_timer_paused_remaining_" + alarmId, 0L);
        long targetTime = enabled ? prefs.getLong("keyTime" + alarmId, 0L) : 0L;

        int state;
        long remaining;
        if (current) {
            state = 4;
            remaining = 0L;
        } else if (enabled) {
            state = 2;
            remaining = Math.max(0L, targetTime - now);
        } else if (pausedRemaining > 0L) {
            state = 3;
            remaining = pausedRemaining;
        } else {
            state = 1;
            remaining = 0L;
        }

        // An empty stored label falls back to the default label for this timer id.
        String rawLabel = prefs.getString("keylabel" + alarmId, "");
        if (rawLabel.length() == 0) {
            rawLabel = Alarms.getQuickTimerDefaultLabel((Context) primary, alarmId);
        }

        return new AlarmItem(slot, alarmId, state, targetTime, remaining,
                rawLabel);
    }

    /**
     * Deletes the timer's alarm and its quick-timer preferences; returns false while the
     * timer is the current alarm.
     */
    public boolean cancelQuickTimer(String cause, int slot) {
        // Refuses while the timer is the current alarm; otherwise deletes the alarm and removes
        // the pause, start-screen, start-time and list-prepared keys, leaving keyenable and
        // keyTime untouched here.
        AlarmHistoryStore.checkQuickTimerSlot(slot);
        int alarmId = Alarms.getQuickTimerId(slot);
        if (AlarmHistoryStore.isCurrentTimerId(alarmId)) {
            return false;
        }
        Alarms.deleteAlarm((Context) primary, String.valueOf(alarmId), cause);
        ((SharedPreferences) secondary).edit()
                .remove("quick_timer_paused_remaining_" + alarmId)
                .remove("quick_timer_return_to_start_screen_" + alarmId)
                .remove("timer_start_time" + alarmId)
                .remove("quick_timer_list_prepared_" + alarmId)
                .apply();
        return true;
    }

    public synchronized void cancelQuickTimerAndRefresh(String cause, int slot) {
        // The status bar icon is refreshed only when the cancel happened.
        if (cancelQuickTimer(cause, slot)) {
            Alarms.checkAlarmsforStatusBarIcon((Context) primary);
        }
    }

    /**
     * Returns the first slot from 1 to 10 that is not current, not enabled and has no paused
     * remaining time, or 0 when all ten are occupied.
     */
    public synchronized int findFreeQuickTimerSlot() {
        for (int i = 1; i <= 10; i++) {
            SharedPreferences prefs = (SharedPreferences) secondary;
            int alarmId = Alarms.getQuickTimerId(i);
            boolean occupied = isCurrentTimerId(alarmId)
                    || LayoutHelper.readFlag("keyenable", alarmId, prefs, false)
                    || prefs.getLong("quick_timer_paused_remaining_" + alarmId, 0L) > 0L;
            if (!occupied) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns true if at least one slot is free.
     */
    public synchronized boolean hasFreeSlot() {
        return findFreeQuickTimerSlot() != 0;
    }

    public synchronized AlarmItem getTimerState(int slot) {
        AlarmHistoryStore.checkQuickTimerSlot(slot);
        return buildTimerState(slot, System.currentTimeMillis());
    }

    /**
     * One clock reading serves all ten slots, so the remaining times are consistent with each
     * other; the list cannot be modified.
     */
    public synchronized List<AlarmItem> getAllTimerStates() {
        ArrayList<AlarmItem> result = new ArrayList<>(10);
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 10; i++) {
            result.add(buildTimerState(i, now));
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Sets the list-prepared flag of the slot's timer id.
     */
    public synchronized void markListPrepared(int slot) {
        AlarmHistoryStore.checkQuickTimerSlot(slot);
        ((SharedPreferences) secondary).edit()
                .putBoolean("quick_timer_list_prepared_" + Alarms.getQuickTimerId(slot), true)
                .apply();
    }

    /**
     * Pauses a running timer and stores its remaining time in
     * {@code quick_timer_paused_remaining_<id>}; resumeQuickTimer() restarts it from there.
     */
    public synchronized void pauseQuickTimer(int slot) {
        // Does nothing while the timer is current or not enabled; keyenable is read here with
        // getBoolean. A timer already due is cancelled with cause SYSTEM instead of being paused
        // with 0 remaining.
        AlarmHistoryStore.checkQuickTimerSlot(slot);
        int alarmId = Alarms.getQuickTimerId(slot);
        if (AlarmHistoryStore.isCurrentTimerId(alarmId)) {
            return;
        }
        SharedPreferences prefs = (SharedPreferences) secondary;
        if (!prefs.getBoolean("keyenable" + alarmId, false)) {
            return;
        }
        long remaining = Math.max(0L, prefs.getLong("keyTime" + alarmId, 0L) - System.currentTimeMillis());
        if (remaining == 0L) {
            // Already due: cancel instead of pausing with nothing remaining.
            cancelQuickTimerAndRefresh("SYSTEM", slot);
            return;
        }
        // AlarmHistoryRecorder.runAlarm holds the alarm id only during deleteAlarm; finally
        // removes it even if the delete throws, so it does not carry over to later calls on this
        // thread.
        ThreadLocal runAlarm = AlarmHistoryRecorder.runAlarm;
        runAlarm.set(alarmId);
        try {
            Alarms.deleteAlarm((Context) primary, String.valueOf(alarmId), "USER");
        } finally {
            AlarmHistoryRecorder.runAlarm.remove();
        }
        // The remaining time is stored after the delete, and it is what resumeQuickTimer() and
        // buildTimerState() read.
        prefs.edit()
                .putLong("quick_timer_paused_remaining_" + alarmId, remaining)
                .apply();
        Alarms.checkAlarmsforStatusBarIcon((Context) primary);
    }

    /**
     * Restarts a paused timer with the remaining time stored when it was paused.
     */
    public synchronized void resumeQuickTimer(int slot) {
        // Restarts only when a positive remaining time is stored. Passing null leaves the
        // start-screen and list-prepared preferences as they are, and startTimerWithOptions
        // removes the paused marker.
        AlarmHistoryStore.checkQuickTimerSlot(slot);
        int alarmId = Alarms.getQuickTimerId(slot);
        if (AlarmHistoryStore.isCurrentTimerId(alarmId)) {
            return;
        }
        long remaining = ((SharedPreferences) secondary).getLong("quick_timer_paused_remaining_" + alarmId, 0L);
        if (remaining <= 0L) {
            return;
        }
        startTimerWithOptions(slot, remaining, null, false);
    }

    public synchronized void startQuickTimer(int slot, long durationMs) {
        // Boolean.FALSE removes the start-screen flag, the start time and the list-prepared flag
        // of this timer.
        startTimerWithOptions(slot, durationMs, Boolean.FALSE, false);
    }

    /**
     * Starts the timer in the given slot and writes its preferences in a single
     * {@link SharedPreferences.Editor#apply}.
     * <p>
     * A {@code null} {@code returnToStart} leaves the start-screen and list-prepared
     * preferences untouched; otherwise they are set or removed.
     *
     * @return the new timer state, or {@code null} when the duration is rejected
     */
    public AlarmItem startTimerWithOptions(int slot, long durationMs, Boolean returnToStart,
                                           boolean listPrepared) {
        // Needs the preferences instance; unlike its callers, this method is not synchronized. A
        // duration of 0 or less, or one that would overflow now + durationMs, returns null with
        // nothing written; a timer that is current returns its state unchanged.
        SharedPreferences prefs = (SharedPreferences) secondary;
        Context app = (Context) primary;
        AlarmHistoryStore.checkQuickTimerSlot(slot);
        if (durationMs <= 0L) {
            AppLog.argumentError("Timer duration must be greater than zero");
            return null;
        }
        long now = System.currentTimeMillis();
        if (durationMs > Long.MAX_VALUE - now) {
            AppLog.argumentError("Timer duration is too large");
            return null;
        }
        int alarmId = Alarms.getQuickTimerId(slot);
        if (AlarmHistoryStore.isCurrentTimerId(alarmId)) {
            return buildTimerState(slot, System.currentTimeMillis());
        }
        long timerAt = now + durationMs;

        // Hour and minute come from the default time zone of Calendar.getInstance().
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timerAt);

        String id = String.valueOf(alarmId);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("keyTime" + id, timerAt);
        edit.putInt(LayoutHelper.concat("keyHour", id), c.get(Calendar.HOUR_OF_DAY));
        edit.putInt("keyMinutes" + id, c.get(Calendar.MINUTE));
        // Keep an existing label; otherwise store the default label.
        if (prefs.getString("keylabel" + id, "").length() == 0) {
            edit.putString(LayoutHelper.concat("keylabel", id),
                    Alarms.getQuickTimerDefaultLabel(app, alarmId));
        }
        edit.putString("keyID" + id, id);
        edit.putBoolean("keyenable" + id, true);
        // Clear snooze state.
        edit.remove("keysnoozeflug" + id);
        edit.remove("snoozetimes" + id);
        // Drop any prior pause marker; the timer is no longer paused.
        edit.remove("quick_timer_paused_remaining_" + alarmId);
        edit.remove("timer_pause_time");

        if (returnToStart != null) {
            String startFlag = "quick_timer_return_to_start_screen_" + alarmId;
            if (returnToStart) {
                // The start time is stored with putInt, so longer durations are refused;
                // 3,000,000,000 ms exceeds 2,147,483,647 and returns null before apply, leaving no
                // preference written.
                if (durationMs > Integer.MAX_VALUE) {
                    AppLog.argumentError("Restart duration is out of range");
                    return null;
                }
                edit.putBoolean(startFlag, true);
                edit.putInt("timer_start_time" + alarmId, (int) durationMs);
            } else {
                edit.remove(startFlag);
                edit.remove("timer_start_time" + alarmId);
            }
        }
        if (returnToStart != null) {
            String listFlag = "quick_timer_list_prepared_" + alarmId;
            // The list flag is set only when returning to start and list-prepared are both true;
            // FALSE removes it and null leaves it as it is.
            if (returnToStart && listPrepared) {
                edit.putBoolean(listFlag, true);
            } else {
                edit.remove(listFlag);
            }
        }

        // apply updates the in-memory preferences at once, so setNextAlert and buildTimerState
        // below see the new values while the disk write finishes later.
        edit.apply();

        Alarm.enableskipalarm(Boolean.FALSE, id, app);

        // The start info is visible in AlarmHistoryRecorder.timerStart only while setNextAlert
        // runs; if building it throws, the value is cleared, and finally removes it either way.
        ThreadLocal timerStart = AlarmHistoryRecorder.timerStart;
        try {
            JSONObject startInfo = new JSONObject();
            startInfo.put("alarmId", alarmId);
            startInfo.put("run", UUID.randomUUID().toString());
            startInfo.put("at", now);
            startInfo.put("duration", durationMs);
            timerStart.set(startInfo.toString());
        } catch (Exception ignored) {
            timerStart.remove();
        }
        try {
            Alarms.setNextAlert(alarmId, app, "SCHEDULE_CHANGED");
        } finally {
            AlarmHistoryRecorder.timerStart.remove();
        }

        // The same now was used for timerAt, so the returned remaining time equals durationMs.
        return buildTimerState(slot, now);
    }

    /**
     * Returns an intent for the timer's start screen or null. The per-timer flag, or for legacy
     * timer ids the global enable_timer_start setting, must be on and the stored start time
     * positive, and the slot must fall from 1 to 10.
     */
    public static Intent getTimerStartIntent(Context context, int id) {
        if (!Alarms.isQuickTimerId(id)) {
            return null;
        }
        SharedPreferences p =
                PreferenceManager.getDefaultSharedPreferences(context);
        int timerStartTime = p.getInt("timer_start_time" + id, 0);
        boolean returnToStart =
                LayoutHelper.readFlag("quick_timer_return_to_start_screen_", id, p, false);
        if (!returnToStart && Alarms.isLegacyQuickTimerId(id)
                && p.getBoolean("enable_timer_start", false) && timerStartTime > 0) {
            returnToStart = true;
        }
        if (!returnToStart || timerStartTime <= 0) {
            return null;
        }
        int slot = Alarms.getQuickTimerSlot(id);
        if (slot < 1 || slot > 10) {
            return null;
        }
        Intent intent = new Intent(context, TimerStartScreenActivity.class);
        intent.putExtra("alarmid", slot);
        intent.putExtra("timer_start_time", timerStartTime);
        intent.putExtra("quick_timer_list_prepared",
                p.getBoolean("quick_timer_list_prepared_" + id, false));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
