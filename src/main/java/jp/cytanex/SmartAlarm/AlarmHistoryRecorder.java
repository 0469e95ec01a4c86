package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Records the life of each scheduled alarm in the history database. Every AlarmManager
 * broadcast for an alarm carries a history token (prepare); the events that follow (registered,
 * received, started, settings and output snapshots, finished, cancelled) name that token, and
 * AlarmHistoryStore ties them to one occurrence. Events are written on one background thread and
 * recording failures never reach the caller.
 */
public final class AlarmHistoryRecorder {

    public static final String EXTRA_TOKEN = "alarm_history_token";
    public static final String EXTRA_PARENT_TOKEN = "alarm_history_parent_token";
    public static final String EXTRA_KIND = "alarm_history_kind";
    public static final String EXTRA_SCHEDULED = "alarm_history_scheduled";
    public static final String EXTRA_TIMER_START = "alarm_history_timer_start";

    /** Set to a quick timer's alarm id while that timer is paused: its cancel is a PAUSE. */
    public static final ThreadLocal<Integer> runAlarm = new ThreadLocal<>();
    /** The start of a quick timer run (JSON alarmId, run, at, duration) while it is scheduled. */
    public static final ThreadLocal<String> timerStart = new ThreadLocal<>();
    /** The history event that the current thread is about to record, if any. */
    public static final ThreadLocal<AlarmHistoryEvent> threadLocal = new ThreadLocal<>();

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private AlarmHistoryRecorder() {
    }

    /** Gives a broadcast intent of alarm id its own history token. */
    public static void prepare(Intent intent, int id, String kind, Intent parent) {
        try {
            intent.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString());
            intent.putExtra(EXTRA_KIND, kind);
            String parentToken = parent == null ? null : parent.getStringExtra(EXTRA_TOKEN);
            if (parentToken != null) {
                intent.putExtra(EXTRA_PARENT_TOKEN, parentToken);
            }
            String start = timerStart.get();
            if (start != null && new JSONObject(start).optInt("alarmId", -1) == id) {
                intent.putExtra(EXTRA_TIMER_START, start);
            }
        } catch (JSONException | RuntimeException ignored) {
        }
    }

    /** Copies the history extras of the ringing intent to an intent that continues it. */
    public static void copy(Intent from, Intent to) {
        if (from == null || to == null) {
            return;
        }
        try {
            for (String key : new String[]{EXTRA_TOKEN, EXTRA_PARENT_TOKEN, EXTRA_KIND,
                    EXTRA_TIMER_START}) {
                String value = from.getStringExtra(key);
                if (value != null) {
                    to.putExtra(key, value);
                }
            }
            if (from.hasExtra(EXTRA_SCHEDULED)) {
                to.putExtra(EXTRA_SCHEDULED, from.getLongExtra(EXTRA_SCHEDULED, 0L));
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * The intent was handed to AlarmManager for scheduledAt. cause is why the previous
     * occurrence ended (for a snooze); replacementCause is why an earlier reservation of the
     * same alarm was replaced (SCHEDULE_CHANGED, SYSTEM or anything else for REPLACED).
     */
    public static void registered(Context context, Intent intent, int id, long scheduledAt,
                                  String cause, String replacementCause) {
        String token = token(intent);
        if (token == null) {
            return;
        }
        AlarmHistoryEvent event = new AlarmHistoryEvent(token,
                intent.getStringExtra(EXTRA_PARENT_TOKEN), id, "REGISTER", kind(intent),
                scheduledAt, System.currentTimeMillis(), null, cause);
        try {
            JSONObject payload = new JSONObject();
            payload.put("historyReplacementCause", replacementCause);
            String start = intent.getStringExtra(EXTRA_TIMER_START);
            if (start != null) {
                JSONObject timer = new JSONObject(start);
                payload.put("run", timer.optString("run", ""));
                payload.put("at", timer.optLong("at"));
                payload.put("duration", timer.optLong("duration"));
            }
            event.payload = payload.toString();
        } catch (JSONException ignored) {
        }
        submit(context, event);
    }

    /** A snooze of the intent's alarm was moved to another time. */
    public static void snoozeRescheduled(Context context, AlarmHistoryEvent event) {
        if (event != null) {
            submit(context, event);
        }
    }

    /**
     * The reservations of alarm id were taken back from AlarmManager; scope is ALL or SNOOZE.
     * While the alarm is a paused quick timer (runAlarm), the reservation is paused instead.
     */
    public static void cancelled(int id, Context context, String scope, String reason) {
        Integer paused = runAlarm.get();
        String type = paused != null && paused == id ? "PAUSE" : "CANCEL";
        submit(context, new AlarmHistoryEvent(null, null, id, type, scope, 0L,
                System.currentTimeMillis(), null, reason));
    }

    /** The AlarmManager broadcast arrived. */
    public static void received(Context context, Intent intent) {
        record(context, intent, "RECEIVED", null, null);
    }

    /** The ringing began processing. */
    public static void started(Context context, Intent intent) {
        record(context, intent, "STARTED", null, null);
    }

    /** The ringing could not be started. */
    public static void startFailed(Context context, Intent intent) {
        record(context, intent, "END", "START_FAILED", "SYSTEM");
    }

    /** The ringing ended: by the user (STOPPED) or by a limit or another alarm (AUTO_STOPPED). */
    public static void finished(Context context, Intent intent, String cause) {
        record(context, intent, "END", "USER".equals(cause) ? "STOPPED" : "AUTO_STOPPED", cause);
    }

    /** Stores a snapshot (settings or an output fact) for the occurrence of the intent. */
    public static void settings(Context context, Intent intent, String scope, JSONObject payload) {
        String token = token(intent);
        if (token == null || payload == null) {
            return;
        }
        AlarmHistoryEvent event = new AlarmHistoryEvent(token, null, alarmId(intent), "SNAPSHOT",
                scope, scheduled(intent), System.currentTimeMillis(), null, null);
        event.payload = payload.toString();
        submit(context, event);
    }

    /** The recorder of sound and vibration facts for the ringing of the intent. */
    public static AlarmHistoryOutput output(Context context, Intent intent, int ringerMode) {
        if (token(intent) == null) {
            return AlarmHistoryOutput.NONE;
        }
        return new AlarmHistoryOutput(context, intent, ringerMode);
    }

    private static void record(Context context, Intent intent, String type, String result,
                               String cause) {
        String token = token(intent);
        if (token == null) {
            return;
        }
        submit(context, new AlarmHistoryEvent(token, intent.getStringExtra(EXTRA_PARENT_TOKEN),
                alarmId(intent), type, kind(intent), scheduled(intent),
                System.currentTimeMillis(), result, cause));
    }

    private static void submit(Context context, AlarmHistoryEvent event) {
        if (context == null) {
            return;
        }
        AlarmHistoryOperation operation = AlarmHistoryOperation.current();
        if (operation != null && event.actionSource == null) {
            event.actionSource = operation.actionSource;
            event.operationMethod = operation.operationMethod;
        }
        try {
            EXECUTOR.execute(new RecordAlarmHistoryRunnable(context.getApplicationContext(), event,
                    SystemClock.elapsedRealtimeNanos(), null));
        } catch (RuntimeException ignored) {
        }
    }

    private static String token(Intent intent) {
        try {
            return intent == null ? null : intent.getStringExtra(EXTRA_TOKEN);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String kind(Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        return kind == null ? "REGULAR" : kind;
    }

    private static long scheduled(Intent intent) {
        return intent.getLongExtra(EXTRA_SCHEDULED, 0L);
    }

    private static int alarmId(Intent intent) {
        try {
            Object id = intent.getExtras() == null ? null : intent.getExtras().get("alarmid");
            return id == null ? -1 : Integer.parseInt(String.valueOf(id));
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
