/*
 * Tracks one alarm klaxon session so that a stop request works whether it arrives before or after
 * the AlarmKlaxon service has reported in. start stamps the service intent with a fresh session id
 * and records an Entry before launching the service, and it rolls back if the launch fails. The
 * service then reports through State.ready. requestStop either stops the service at once or leaves
 * stopRequested for ready to carry out. attachSessionToScreen puts the live session id on a screen
 * intent, and requestStop later compares that id against the current entry. Every read and write
 * of the shared state happens while holding state.lock.
 */
package jp.cytanex.SmartAlarm;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import java.util.UUID;

import app.log.AppLog;
import services.ServiceParams;
import app.alarm.ui2.ApiCompat;
import ui.UiHelper;

abstract class AlarmKlaxonStopGuard {

    /**
     * Shared by every caller. Only one Entry is current at a time, so starting a new session
     * replaces the previous one.
     */
    public static final State state = new State();

    public static void attachSessionToScreen(Intent intent,
                                             String alarmID) {
        intent.putExtra("alarmid", alarmID);
        // This is null when no live session exists for this alarm, so the extra is stored as null
        // and the copy below is skipped.
        intent.putExtra("alarm_klaxon_session_id",
                state.sessionForAlarm(alarmID));
        Intent launchIntent = ServiceIntent.klaxonIntent;
        String sessionId = intent.getStringExtra("alarm_klaxon_session_id");
        // Only when the screen belongs to the klaxon session that was last started
        if (sessionId != null && sessionId.equals(launchIntent == null
                ? null : launchIntent.getStringExtra("alarm_klaxon_session_id"))) {
            AlarmHistoryRecorder.copy(launchIntent, intent);
        }
    }

    public static void requestStop(Context context,
                                   String sessionId) {
        Context appContext = context.getApplicationContext();
        synchronized (state.lock) {
            Entry entry = state.entry;
            // Stale or unknown session ids and repeated stops are ignored, so a screen holding an
            // old id cannot stop a newer session.
            if (entry == null
                    || sessionId == null
                    || !sessionId.equals(entry.sessionId)
                    || entry.stopped) {
                return;
            }

            entry.stopRequested = true;
            // Before the service has called ready, stopService is not called here; the flag alone
            // makes ready stop the service when it reports in.
            if (!entry.serviceStarted) {
                return;
            }
            appContext.stopService(new Intent(appContext, AlarmKlaxon.class));
            entry.stopped = true;
        }
    }

    public static String start(ContextWrapper context,
                               Intent intent) {
        Context appContext = context.getApplicationContext();
        // The id is generated before taking the lock and written into the intent, so the service
        // receives the same id it later passes to ready.
        String sessionId = UUID.randomUUID().toString();
        String alarmID = intent.getStringExtra("alarmid");
        intent.putExtra("alarm_klaxon_session_id", sessionId);

        ComponentName componentName;
        synchronized (state.lock) {
            Entry previousEntry = state.entry;
            boolean previousSessionStarted = state.sessionStarted;
            // The entry is installed before the service starts, so a ready call coming from the
            // service finds it.
            state.entry = new Entry(sessionId, alarmID);
            state.sessionStarted = true;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    componentName = appContext.startForegroundService(intent);
                } else {
                    componentName = appContext.startService(intent);
                }
                if (componentName != null) {
                    // A copy of the launch intent is kept only after a successful start, and
                    // attachSessionToScreen compares screen intents against its session id.
                    ServiceIntent.klaxonIntent = new Intent(intent);
                }
            } catch (SecurityException
                     | IllegalStateException
                     | IllegalArgumentException e) {
                // Restore the previous session when the service could not be started
                state.entry = previousEntry;
                state.sessionStarted = previousSessionStarted;
                throw e;
            }
            // A null component means no service was started, so the previous state is restored and
            // null is returned instead of a session id.
            if (componentName == null) {
                state.entry = previousEntry;
                state.sessionStarted = previousSessionStarted;
                return null;
            }
        }
        return sessionId;
    }

    /**
     * Works like start, but on Android 12 and later an IllegalStateException that ApiCompat
     * reports as a refused foreground start is logged and turned into a null result; any other
     * case is rethrown. start has already restored the previous state before rethrowing.
     */
    public static String tryStart(ContextWrapper context,
                                  Intent intent) {
        try {
            return start(context, intent);
        } catch (IllegalStateException e) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                    || !ApiCompat.isForegroundStartNotAllowed(e)) {
                throw e;
            }
            // The session id is removed so the intent carries no id for a session that was never
            // recorded.
            intent.removeExtra("alarm_klaxon_session_id");
            UiHelper.appendLogToFile(context,
                    "KlaxonStartNotAllowed\t"
                            + e.getClass().getName() + "\t"
                            + e.getMessage() + "\talarmID:"
                            + intent.getStringExtra("alarmid"));
            return null;
        }
    }

    static final class State {
        public final Object lock = new Object();
        /**
         * Set once any session has been recorded; only the rollback in start returns it to an
         * earlier value.
         */
        public boolean sessionStarted;
        public Entry entry;

        public State() {}

        /**
         * Called with the service's session details, and returns true only when this session is
         * current, the service has started, it is not stopped and no stop was pending. Example:
         * requestStop ran first and set stopRequested, so here the service is stopped, stopped
         * becomes true and false is returned.
         */
        public final boolean ready(String sessionId,
                                   String alarmID,
                                   Object pendingResult,
                                   boolean serviceStarted,
                                   ServiceParams params) {
            synchronized (lock) {
                // When no session has been recorded in this process, the session that the service
                // reports is adopted as the current one.
                if (!sessionStarted
                        && sessionId != null
                        && alarmID != null
                        && serviceStarted) {
                    entry = new Entry(sessionId, alarmID);
                    sessionStarted = true;
                }

                boolean current = entry != null
                        && sessionId != null
                        && sessionId.equals(entry.sessionId)
                        && entry.alarmId.equals(alarmID);
                if (!current || !serviceStarted || entry.stopped) {
                    return false;
                }

                entry.pendingResult = pendingResult;
                entry.serviceStarted = true;
                // A stop requested before the service was ready is carried out now
                if (entry.stopRequested) {
                    params.context.stopService(
                            new Intent(params.context, AlarmKlaxon.class));
                    entry.stopped = true;
                    return false;
                }
                return true;
            }
        }

        /**
         * The alarm id must match the live, unstopped entry; otherwise null is returned.
         */
        public final String sessionForAlarm(String alarmID) {
            synchronized (lock) {
                return entry == null
                        || entry.stopped
                        || !entry.alarmId.equals(alarmID)
                        ? null
                        : entry.sessionId;
            }
        }
    }

    static final class Entry {
        public final String sessionId;
        public final String alarmId;
        public Object pendingResult;
        public boolean serviceStarted;
        public boolean stopRequested;
        public boolean stopped;

        public Entry(String sessionId,
                     String alarmId) {
            if (sessionId == null || alarmId == null) {
                AppLog.error("Missing session");
                // Throwing null raises a NullPointerException, so an Entry never holds a null id.
                throw null;
            }
            this.sessionId = sessionId;
            this.alarmId = alarmId;
        }
    }
}
