/*
 * Reduces a history series to one list row. It walks every occurrence to find the earliest start,
 * count snoozes and pick the latest-scheduled occurrence. That last occurrence alone decides the
 * status and the end time. For a snooze that has not started and has no result, the snapshot's
 * reservations and the current time decide whether it still counts as pending.
 */
package jp.cytanex.SmartAlarm;

import java.util.ArrayList;

/**
 * How one series of the history list ended: when it started, when it ended, with what, and how
 * many snoozes it went through. The status is taken from the last occurrence of the series.
 */
public final class AlarmHistoryListState {

    /** Declaration order is the order AlarmHistoryPresentation.statusLabel reads. */
    public enum Status {
        STOPPED,
        AUTO_STOPPED,
        CANCELLED,
        SNOOZE_CANCELLED,
        SNOOZE_PENDING,
        SNOOZE_MISSING,
        END_MISSING,
        END_UNKNOWN,
        START_FAILED,
        SNOOZED
    }

    public final Long startAt;
    public final Long endAt;
    public final Status status;
    public final int snoozeCount;

    private AlarmHistoryListState(Long startAt, Long endAt, Status status, int snoozeCount) {
        this.startAt = startAt;
        this.endAt = endAt;
        this.status = status;
        this.snoozeCount = snoozeCount;
    }

    /**
     * reservations are the snapshot's reservations (an unstarted snooze that still holds one is
     * pending); now is the time the list is made for.
     */
    public static AlarmHistoryListState from(AlarmHistorySnapshot.Series series,
                                             ArrayList reservations, long now) {
        // startAt is the earliest non-null startedAt, and it stays null if no occurrence ever
        // started.
        Long startAt = null;
        int snoozeCount = 0;
        AlarmHistorySnapshot.Occurrence last = null;
        for (AlarmHistorySnapshot.Occurrence occurrence : series.occurrences) {
            if (occurrence.startedAt != null && (startAt == null || occurrence.startedAt < startAt)) {
                startAt = occurrence.startedAt;
            }
            if ("SNOOZED".equals(occurrence.result)) {
                snoozeCount++;
            }
            // With >=, a later occurrence in list order wins a tie. For scheduledAt values 100,
            // 200 and 200, the third occurrence becomes last.
            if (last == null || occurrence.scheduledAt >= last.scheduledAt) {
                last = occurrence;
            }
        }
        // A series with no occurrences has no end to show, so it is END_MISSING with a null end.
        if (last == null) {
            return new AlarmHistoryListState(startAt, null, Status.END_MISSING, snoozeCount);
        }
        boolean unstartedSnooze = "SNOOZE".equals(last.kind) && last.startedAt == null;
        Status status;
        // With no result yet, an unstarted snooze is pending while a REGISTERED or PAUSED
        // reservation holds it or its time is still ahead. With scheduledAt 1000 and no
        // reservation, a now of 900 gives SNOOZE_PENDING and a now of 1100 gives SNOOZE_MISSING.
        // Any other occurrence without a result is END_MISSING.
        if (last.result == null) {
            if (unstartedSnooze) {
                status = isReserved(reservations, last.occurrenceId) || last.scheduledAt > now
                        ? Status.SNOOZE_PENDING : Status.SNOOZE_MISSING;
            } else {
                status = Status.END_MISSING;
            }
        } else {
            switch (last.result) {
                case "STOPPED":
                    status = Status.STOPPED;
                    break;
                case "AUTO_STOPPED":
                    status = Status.AUTO_STOPPED;
                    break;
                case "CANCELLED":
                    // A cancel that hits a snooze before it rang is shown apart from an ordinary
                    // cancel.
                    status = unstartedSnooze ? Status.SNOOZE_CANCELLED : Status.CANCELLED;
                    break;
                case "START_FAILED":
                    status = Status.START_FAILED;
                    break;
                case "SNOOZED":
                    status = Status.SNOOZED;
                    break;
                // Any result string not listed above, including a new one, falls to END_UNKNOWN
                // rather than failing.
                default:
                    status = Status.END_UNKNOWN;
                    break;
            }
        }
        // endAt is the last occurrence's endedAt, which may be null even when a status is known.
        return new AlarmHistoryListState(startAt, last.endedAt, status, snoozeCount);
    }

    /**
     * A null list or id gives false. Every item is cast to Reservation, so a list holding any
     * other type throws ClassCastException.
     */
    private static boolean isReserved(ArrayList reservations, String occurrenceId) {
        if (reservations == null || occurrenceId == null) {
            return false;
        }
        for (Object item : reservations) {
            AlarmHistorySnapshot.Reservation reservation = (AlarmHistorySnapshot.Reservation) item;
            if (occurrenceId.equals(reservation.occurrenceId)
                    && ("REGISTERED".equals(reservation.state) || "PAUSED".equals(reservation.state))) {
                return true;
            }
        }
        return false;
    }
}
