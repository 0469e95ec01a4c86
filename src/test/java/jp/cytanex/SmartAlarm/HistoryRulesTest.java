/*
 * Drives the history store below the UI. Events are written by running RecordAlarmHistoryRunnable
 * on the test thread and read back through AlarmHistoryStore.read or readForReport. record builds
 * one event, and ring writes the four events of one ordinary ringing. The tests check a version 2
 * schema upgrade with recording switched off, how the report groups and orders its categories, and
 * that a snooze folds into its alarm's series. All times are offsets from the single now taken
 * when the test object is made.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/* The rules under the history screen and its report: schema upgrade, grouping and order. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRulesTest {

    /**
     * JUnit makes a new instance for each test, so now is fixed within one test and taken afresh
     * for the next.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final long now = System.currentTimeMillis();

    /** Records one event the way the recorder's background runnable does. */
    void record(String token, String parent, String type, int alarmId, long scheduledAt, long at, String result) {
        // A null parent marks a REGULAR ring and any parent a SNOOZE. A null result leaves the
        // cause null; any other result gets cause USER.
        AlarmHistoryEvent event = new AlarmHistoryEvent(token, parent, alarmId, type,
                parent == null ? "REGULAR" : "SNOOZE", scheduledAt, at, result, result == null ? null : "USER");
        // Calling run directly does the recording work on the test thread instead of the
        // recorder's executor.
        new RecordAlarmHistoryRunnable(app, event, SystemClock.elapsedRealtimeNanos(), null).run();
    }

    void record(String type, int alarmId, long scheduledAt, long at, String result) {
        // The token is t plus the alarm id, so every event of one alarm shares it; the snooze test
        // passes t1 as parent to point at alarm 1's events.
        record("t" + alarmId, null, type, alarmId, scheduledAt, at, result);
    }

    void ring(int alarmId, long scheduledAt, long startedAt) {
        // Registered a minute before the start, received and started at the start, and ended
        // STOPPED one second later. For example, startedAt now-30000 gives REGISTER at now-90000
        // and END at now-29000.
        record("REGISTER", alarmId, scheduledAt, startedAt - 60000, null);
        record("RECEIVED", alarmId, scheduledAt, startedAt, null);
        record("STARTED", alarmId, scheduledAt, startedAt, null);
        record("END", alarmId, scheduledAt, startedAt + 1000, "STOPPED");
    }

    @Test
    public void olderSchemaIsUpgradedKeepingTheRecordingSwitch() {
        // Builds a version 2 database by hand: a meta table with recording_enabled 0, and a series
        // table holding one row, old, for alarm 1.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("alarm_history.db"), null);
        old.execSQL("CREATE TABLE history_meta (key TEXT PRIMARY KEY, value INTEGER NOT NULL)");
        old.execSQL("INSERT INTO history_meta VALUES ('recording_enabled', 0)");
        old.execSQL("CREATE TABLE series (seriesId TEXT PRIMARY KEY, alarmId INTEGER)");
        old.execSQL("INSERT INTO series VALUES ('old', 1)");
        old.setVersion(2);
        old.close();

        // Opening the store at version 2 leaves no series, yet the recording switch read next
        // stays off.
        assertEquals(0, new AlarmHistoryStore(app, 2).read().series.size());
        assertFalse(AlarmSupport.isEnabled(app));
        ring(1, now - 60000, now - 30000); // not recorded while recording is stopped
        assertEquals(0, new AlarmHistoryStore(app, 2).read().series.size());
    }

    @Test
    public void reportGroupsByCategoryAndOrdersEachGroup() throws Exception {
        // Alarms 1 and 2 ring two hours and one hour back. Alarm 3 was only registered, for three
        // hours back. Alarm 4 was registered and received but never started. Alarms 5 and 6 are
        // registered for two hours and one hour ahead.
        ring(1, now - 7200000, now - 7000000);
        ring(2, now - 3600000, now - 3500000);
        record("REGISTER", 3, now - 10800000, now - 20000000, null);
        record("REGISTER", 4, now - 9000000, now - 20000000, null);
        record("RECEIVED", 4, now - 9000000, now - 9000000, null);
        record("REGISTER", 5, now + 7200000, now - 1000, null);
        record("REGISTER", 6, now + 3600000, now - 1000, null);

        List<Long> rows = new ArrayList<>(); // the history screen's rows: started series, latest schedule first
        for (AlarmHistorySnapshot.Series series : new AlarmHistoryStore(app, 2).read().series) {
            if (series.hasStarted()) rows.add(series.alarmId);
        }
        // Alarm 2 was scheduled later (one hour back against two), so it leads.
        assertEquals(List.of(2L, 1L), rows);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (OutputStreamWriter writer = new OutputStreamWriter(bytes, StandardCharsets.UTF_8)) {
            // The report is written in UTC, so its time texts do not follow the host's zone.
            new AlarmHistoryStore(writer, TimeZone.getTimeZone("UTC"))
                    .write(new AlarmHistoryStore(app, 2).readForReport(), app.getPackageName(), "1.0", now);
        }
        String report = bytes.toString("UTF-8");
        // Two started (1 and 2), two with no start but a diagnosis (3 and 4), two future-only (5
        // and 6), and two reserved occurrences in all.
        assertTrue(report, report.contains("startedSeriesCount=2\nnoStartDiagnosticSeriesCount=2\n"
                + "futureOnlySeriesCount=2\nfutureReservedOccurrenceCount=2\n"));
        List<String> order = new ArrayList<>();
        // Each match yields either a category's type value or a series' alarmId, in report order,
        // so the list interleaves headers and their members.
        Matcher m = Pattern.compile("type=(\\w+)|\\[series]\\nseriesId=\\S+\\nalarmId=(\\d+)").matcher(report);
        while (m.find()) order.add(m.group(1) != null ? m.group(1) : m.group(2));
        // Started: latest start first; no start: lowest diagnostic priority first; future: soonest first.
        assertEquals(List.of("START_RECORDED", "2", "1", "NO_START_DIAGNOSTIC", "4", "3",
                "FUTURE_RESERVED", "6", "5"), order);
        // Alarm 4, received but never started, carries priority 2 and this reason, and is listed
        // before alarm 3 in the no-start group.
        assertTrue(report, report.contains("diagnosticPriority=2\ndiagnosticReason=RECEIVED_WITHOUT_START\n"));
    }

    @Test
    public void snoozeJoinsTheSeriesOfItsAlarm() {
        // Alarm 1 rings at now-600000. A snooze with token a and parent t1 is registered for
        // now-300000, starts then, and is stopped 10 seconds later; its STARTED and END carry
        // schedule 0.
        record("REGISTER", 1, now - 600000, now - 900000, null);
        record("STARTED", 1, now - 600000, now - 600000, null);
        record("a", "t1", "REGISTER", 1, now - 300000, now - 590000, null);
        record("a", "t1", "STARTED", 1, 0, now - 300000, null);
        record("a", "t1", "END", 1, 0, now - 290000, "STOPPED");

        AlarmHistorySnapshot snapshot = new AlarmHistoryStore(app, 2).read();
        // The snooze makes no series of its own: it joins alarm 1's series through its parent
        // token.
        assertEquals(1, snapshot.series.size());
        AlarmHistorySnapshot.Series series = snapshot.series.get(0);
        // The first occurrence, the original ring, ends SNOOZED and points to the snooze at
        // now-300000.
        assertEquals("SNOOZED", series.occurrences.get(0).result);
        assertEquals(Long.valueOf(now - 300000), series.occurrences.get(0).nextSnoozeAt);
        assertEquals("COMPLETED", series.status);
        // The list row built for this series shows STOPPED and counts one snooze.
        AlarmHistoryListState row = AlarmHistoryListState.from(series, snapshot.reservations, now);
        assertEquals(AlarmHistoryListState.Status.STOPPED, row.status);
        assertEquals(1, row.snoozeCount);
    }
}
