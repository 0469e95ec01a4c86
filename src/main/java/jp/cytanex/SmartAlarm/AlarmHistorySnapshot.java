package jp.cytanex.SmartAlarm;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * What AlarmHistoryStore read from alarm_history.db at one moment: the series of occurrences of
 * each scheduled alarm, the reservations held with AlarmManager, and the count of events still
 * waiting to be applied.
 */
public final class AlarmHistorySnapshot {

    public final ArrayList<Series> series = new ArrayList<>();
    public final ArrayList<Reservation> reservations = new ArrayList<>();
    public long pendingEventCount;
    public long unresolvedEventsOmitted;

    /** One scheduled alarm (or quick timer run) with the snoozes that followed it. */
    public static final class Series {
        public String seriesId;
        public long alarmId;
        public long originalScheduledAt;
        public long createdAt;
        public Long completedAt;
        public String status;
        public String appVersion;
        /** The series is still needed by an open occurrence, reservation or pending event. */
        public boolean keepRecord;
        /** ALARM or TIMER. */
        public String subjectType;
        public Long timerStartedAt;
        public Long timerDurationMs;
        /** Finished snoozes dropped from a long series. */
        public long detailsOmitted;
        public final ArrayList<Occurrence> occurrences = new ArrayList<>();

        public boolean hasStarted() {
            for (Occurrence occurrence : occurrences) {
                if (occurrence.startedAt != null) {
                    return true;
                }
            }
            return false;
        }
    }

    /** One time the alarm was to ring: the first (REGULAR) or a SNOOZE. */
    public static final class Occurrence {
        public String occurrenceId;
        public String seriesId;
        public String kind;
        public long scheduledAt;
        public Long registeredAt;
        public Long lastRegisteredAt;
        public long registrationCount;
        public Long receivedAt;
        public Long startedAt;
        public Long endedAt;
        /** STOPPED, SNOOZED, AUTO_STOPPED, CANCELLED, START_FAILED or UNKNOWN. */
        public String result;
        public String cause;
        public String actionSource;
        public String operationMethod;
        public Long nextSnoozeAt;
        public boolean hasSnapshot;
        /** The result was inferred from the reservation (cancel or replacement), not observed. */
        public boolean closureFromReservation;
        /** Snapshots by scope (PLAYBACK, LAUNCH, SCREEN, OUTPUT_...). */
        public final LinkedHashMap<String, JSONObject> snapshots = new LinkedHashMap<>();
        /** Settings snapshots as the report reads them. */
        public final SmartAlarmActivity$65 settings = new SmartAlarmActivity$65();
        /** Output facts as the report reads them. */
        public final AlarmDeviceSettingsGuide outputSummary = new AlarmDeviceSettingsGuide();
    }

    /** The reservation an alarm holds with AlarmManager for one kind. */
    public static final class Reservation {
        public long alarmId;
        public String kind;
        public String occurrenceId;
        /** REGISTERED, PAUSED, DELIVERED, ENDED or CANCELLED. */
        public String state;
        public Long cancelledAt;
        public String cancelCause;
    }
}
