/*
 * Builds a read-only report from an AlarmHistorySnapshot as of a fixed reference time. The
 * constructor first counts occurrence ids and groups reservations by occurrence id. It then flags
 * each reservation whose id matches no occurrence or matches with a conflict. Finally, for each
 * series it sorts the occurrences, derives a future count, a best diagnostic and a category, and
 * sorts the resulting entries. associationIssue, reservation, future and diagnostic all read the
 * two maps built at the start, so they only give meaningful answers once those maps are filled.
 * count tallies the finished entries by category.
 */
package jp.cytanex.SmartAlarm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

final class AlarmHistoryReport {
    /**
     * Reservations grouped by occurrence id in snapshot order; a null id is a usable HashMap key,
     * so all null-id reservations share one list.
     */
    public final HashMap<String, List<AlarmHistorySnapshot.Reservation>> reservationsByKey = new HashMap<>();
    /**
     * Number of occurrences across all series that carry each id; any count other than 1 makes the
     * reservations for that id ambiguous.
     */
    public final HashMap<String, Integer> occurrenceCounts = new HashMap<>();
    public final ArrayList<AlarmHistoryReport$Entry> series = new ArrayList<>();
    public final ArrayList<AlarmHistoryReport$LedgerIssue> issues = new ArrayList<>();
    /**
     * Sum of every series' future count, accumulated in the constructor.
     */
    public int futureCount;
    public final long referenceTime;

    public AlarmHistoryReport(AlarmHistorySnapshot snapshot, long referenceTime) {
        this.referenceTime = referenceTime;
        ArrayList<AlarmHistorySnapshot.Series> seriesList = snapshot.series;
        ArrayList<AlarmHistorySnapshot.Reservation> reservations = snapshot.reservations;

        for (AlarmHistorySnapshot.Series item : seriesList) {
            for (AlarmHistorySnapshot.Occurrence occurrence : item.occurrences) {
                // Occurrences in different series are counted together, so one id reused by two
                // series yields 2.
                occurrenceCounts.put(occurrence.occurrenceId, occurrenceCounts.containsKey(occurrence.occurrenceId)
                        ? occurrenceCounts.get(occurrence.occurrenceId) + 1 : 1);
            }
        }
        for (AlarmHistorySnapshot.Reservation reservation : reservations) {
            List<AlarmHistorySnapshot.Reservation> items = reservationsByKey.get(reservation.occurrenceId);
            if (items == null) {
                items = new ArrayList<>();
                reservationsByKey.put(reservation.occurrenceId, items);
            }
            items.add(reservation);
        }
        for (AlarmHistorySnapshot.Reservation reservation : reservations) {
            // Stays UNMATCHED_OCCURRENCE when no occurrence shares the reservation's id; otherwise
            // it takes the associationIssue of the last matching occurrence, and null means a
            // single consistent pairing, which records no issue.
            String reason = "UNMATCHED_OCCURRENCE";
            for (AlarmHistorySnapshot.Series item : seriesList) {
                for (AlarmHistorySnapshot.Occurrence occurrence : item.occurrences) {
                    if (Objects.equals(occurrence.occurrenceId, reservation.occurrenceId)) {
                        reason = associationIssue(item, occurrence);
                    }
                }
            }
            if (reason != null) {
                issues.add(new AlarmHistoryReport$LedgerIssue(reservation, reason));
            }
        }

        for (AlarmHistorySnapshot.Series item : seriesList) {
            ArrayList<AlarmHistorySnapshot.Occurrence> occurrences =
                    new ArrayList<>(item.occurrences);
            // Sorts a copy, so the snapshot's own list keeps its order.
            Collections.sort(occurrences, new SortComparator(3));
            // Sentinels: startedAt stays Long.MIN_VALUE and earliestFuture stays Long.MAX_VALUE
            // when no occurrence supplies a value.
            long startedAt = Long.MIN_VALUE;
            long earliestFuture = Long.MAX_VALUE;
            int futureCount = 0;
            boolean selected = false;
            // Fallback used when no occurrence yields a positive rank, for example when every
            // occurrence is started (rank 0); its time is the series' createdAt, the only time the
            // series row records.
            AlarmHistoryReport$Diagnostic diagnostic = new AlarmHistoryReport$Diagnostic(4, item.createdAt,
                    "STATE_UNDETERMINED");
            for (AlarmHistorySnapshot.Occurrence occurrence : occurrences) {
                Long occurrenceStartedAt = occurrence.startedAt;
                if (occurrenceStartedAt != null) {
                    startedAt = Math.max(startedAt, occurrenceStartedAt);
                }
                if (future(item, occurrence)) {
                    futureCount++;
                    earliestFuture = Math.min(earliestFuture, occurrence.scheduledAt);
                }
                // Keep the lowest positive rank; on equal rank, keep the latest time.
                AlarmHistoryReport$Diagnostic current = diagnostic(item, occurrence);
                // The first positive rank always replaces the fallback, even a worse one: ranks 5,
                // 3, 3 with times 9, 10, 20 end at rank 3, time 20.
                if (current.rank > 0 && (!selected || current.rank < diagnostic.rank
                        || (current.rank == diagnostic.rank && current.time > diagnostic.time))) {
                    diagnostic = current;
                    selected = true;
                }
            }
            this.futureCount += futureCount;
            AlarmHistoryReport$Category category;
            // FUTURE_RESERVED needs a non-empty series in which every occurrence passes future,
            // with no close time, status OPEN and no close reason; anything else without a start
            // falls to NO_START_DIAGNOSTIC.
            if (item.hasStarted()) {
                category = AlarmHistoryReport$Category.START_RECORDED;
            } else if (!occurrences.isEmpty() && futureCount == occurrences.size()
                    && item.completedAt == null && "OPEN".equals(item.status)
                    && item.keepRecord) {
                category = AlarmHistoryReport$Category.FUTURE_RESERVED;
            } else {
                category = AlarmHistoryReport$Category.NO_START_DIAGNOSTIC;
            }
            // Marks a reserved series made of exactly one unflagged occurrence with no attributes
            // and no warnings.
            boolean futureOnly = category == AlarmHistoryReport$Category.FUTURE_RESERVED
                    && occurrences.size() == 1
                    && !occurrences.get(0).hasSnapshot
                    && occurrences.get(0).snapshots.isEmpty()
                    && occurrences.get(0).cause == null;
            // The entry's time follows its category: latest recorded start, earliest future
            // schedule, or the chosen diagnostic's time.
            long relatedTime = category == AlarmHistoryReport$Category.START_RECORDED
                    ? startedAt
                    : category == AlarmHistoryReport$Category.FUTURE_RESERVED
                    ? earliestFuture
                    : diagnostic.time;
            this.series.add(new AlarmHistoryReport$Entry(item, occurrences, category, diagnostic,
                    relatedTime, futureCount, futureOnly));
        }
        Collections.sort(this.series, new SortComparator(2));
    }

    /**
     * Returns null both when no reservation uses the occurrence's id and when exactly one
     * reservation matches an id held by exactly one occurrence with the same alarm id, kind and
     * series id; ambiguity is checked first, then multiplicity, then ownership, so the first
     * failing rule names the issue.
     */
    public final String associationIssue(AlarmHistorySnapshot.Series item,
                                         AlarmHistorySnapshot.Occurrence occurrence) {
        List<AlarmHistorySnapshot.Reservation> reservations =
                reservationsByKey.get(occurrence.occurrenceId);
        if (reservations == null) {
            return null;
        }
        if (occurrence.occurrenceId == null || occurrenceCounts.get(occurrence.occurrenceId) != 1) {
            return "AMBIGUOUS_OCCURRENCE";
        }
        if (reservations.size() != 1) {
            return "MULTIPLE_RESERVATIONS";
        }
        AlarmHistorySnapshot.Reservation reservation = reservations.get(0);
        if (reservation.alarmId != item.alarmId || !Objects.equals(reservation.kind, occurrence.kind)
                || !Objects.equals(occurrence.seriesId, item.seriesId)) {
            return "OWNER_MISMATCH";
        }
        return null;
    }

    /**
     * Yields the sole reservation only when associationIssue accepts the pairing; a missing
     * reservation or any issue gives null.
     */
    public final AlarmHistorySnapshot.Reservation reservation(AlarmHistorySnapshot.Series item,
                                                              AlarmHistorySnapshot.Occurrence occurrence) {
        List<AlarmHistorySnapshot.Reservation> reservations =
                reservationsByKey.get(occurrence.occurrenceId);
        return reservations == null || associationIssue(item, occurrence) != null
                ? null : reservations.get(0);
    }

    /**
     * True only for a cleanly associated REGISTERED ledger entry with no change or error, and a
     * REGULAR or SNOOZE occurrence scheduled strictly after referenceTime with a registration, a
     * registration time and a positive request code, and with no receipt, start, outcome,
     * dismissal or device output recorded.
     */
    public final boolean future(AlarmHistorySnapshot.Series item,
                                AlarmHistorySnapshot.Occurrence occurrence) {
        AlarmHistorySnapshot.Reservation ledger = reservation(item, occurrence);
        return ledger != null
                && "REGISTERED".equals(ledger.state) && ledger.cancelledAt == null && ledger.cancelCause == null
                && ("REGULAR".equals(occurrence.kind) || "SNOOZE".equals(occurrence.kind))
                && occurrence.scheduledAt > referenceTime && occurrence.scheduledAt > 0
                && occurrence.lastRegisteredAt != null && occurrence.registeredAt != null
                && occurrence.registrationCount > 0 && occurrence.receivedAt == null
                && occurrence.startedAt == null && occurrence.endedAt == null
                && occurrence.result == null && occurrence.cause == null
                && occurrence.actionSource == null && !hasOutput(occurrence);
    }

    /**
     * Returns false only when audio and vibration are both unknown and ringerMode is 0; for
     * example, ringerMode 2 maps to VIBRATE and an unlisted value such as 3 maps to INCONSISTENT,
     * and both give true.
     */
    private static boolean hasOutput(AlarmHistorySnapshot.Occurrence occurrence) {
        AlarmDeviceSettingsGuide settings = occurrence.outputSummary;
        if ("unknown".equals(settings.audioState())
                && "unknown".equals(settings.vibrationState())) {
            int ringerMode = settings.introResId;
            String ringerState = ringerMode == 0 ? "unknown"
                    : ringerMode == 1 ? "SILENT"
                    : ringerMode == 2 ? "VIBRATE"
                    : ringerMode == 4 ? "NORMAL" : "INCONSISTENT";
            if ("unknown".equals(ringerState)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Latest of outcomeAt, receivedAt, a positive scheduledAt and registeredAt, with absent values
     * read as 0; for example, outcomeAt 100 and scheduledAt 300 with nothing else give 300, and
     * nothing set gives 0.
     */
    private static long related(AlarmHistorySnapshot.Occurrence occurrence) {
        long value = Math.max(occurrence.endedAt == null ? 0 : occurrence.endedAt,
                occurrence.receivedAt == null ? 0 : occurrence.receivedAt);
        value = Math.max(value, occurrence.scheduledAt > 0 ? occurrence.scheduledAt : 0);
        return Math.max(value, occurrence.registeredAt == null ? 0 : occurrence.registeredAt);
    }

    /**
     * Checks run in priority order and the first match wins: start (rank 0), start failure (1),
     * receipt (2), association problem or device output (4), cancellation or pause before the
     * schedule (5), a passed schedule (3) or an awaited future one (0), and otherwise rank 4.
     */
    public final AlarmHistoryReport$Diagnostic diagnostic(AlarmHistorySnapshot.Series item,
                                                          AlarmHistorySnapshot.Occurrence occurrence) {
        if (occurrence.startedAt != null) {
            return new AlarmHistoryReport$Diagnostic(0, occurrence.startedAt,
                    "START_RECORDED");
        }
        if ("START_FAILED".equals(occurrence.result)) {
            return new AlarmHistoryReport$Diagnostic(1,
                    occurrence.endedAt == null ? 0 : occurrence.endedAt, "START_FAILURE_RECORDED");
        }
        if (occurrence.receivedAt != null) {
            return new AlarmHistoryReport$Diagnostic(2, occurrence.receivedAt,
                    "RECEIVED_WITHOUT_START");
        }

        // ledger is null whenever associationIssue reports a problem, so the ledger checks below
        // only ever see a cleanly matched reservation.
        AlarmHistorySnapshot.Reservation ledger = reservation(item, occurrence);
        if (associationIssue(item, occurrence) != null) {
            return new AlarmHistoryReport$Diagnostic(4, related(occurrence),
                    "RESERVATION_ASSOCIATION_UNKNOWN");
        }
        if (hasOutput(occurrence)) {
            return new AlarmHistoryReport$Diagnostic(4, related(occurrence),
                    "STATE_UNDETERMINED");
        }

        Long terminalTime = null;
        if ("CANCELLED".equals(occurrence.result)) {
            terminalTime = occurrence.endedAt;
        } else if (occurrence.result == null && ledger != null
                && "CANCELLED".equals(ledger.state)) {
            terminalTime = ledger.cancelledAt;
        }
        // Cancellation counts as early only when it precedes a positive schedule; for example,
        // cancelling at 900 for a schedule at 1000 gives rank 5 at time 900, while cancelling at
        // 1000 or later falls through.
        if (terminalTime != null && occurrence.scheduledAt > 0 && terminalTime < occurrence.scheduledAt) {
            return new AlarmHistoryReport$Diagnostic(5, terminalTime,
                    "CANCELLED_BEFORE_SCHEDULE");
        }

        long now = referenceTime;
        if (ledger != null && "PAUSED".equals(ledger.state)) {
            // A pause is trusted only if the schedule is still ahead of referenceTime, the pause
            // time is known and earlier than the schedule, and no outcome exists; otherwise
            // resumption stays uncertain at rank 4.
            if (occurrence.scheduledAt <= now || ledger.cancelledAt == null
                    || ledger.cancelledAt >= occurrence.scheduledAt
                    || occurrence.result != null || occurrence.endedAt != null) {
                return new AlarmHistoryReport$Diagnostic(4, related(occurrence),
                        "PAUSED_RESUMPTION_UNCONFIRMED");
            }
            return new AlarmHistoryReport$Diagnostic(5, ledger.cancelledAt,
                    "PAUSED_BEFORE_SCHEDULE");
        }

        // Only occurrences with no dismissal and with either no outcome, an unconfirmed UNKNOWN
        // outcome or a CANCELLED outcome reach the schedule checks.
        if (!hasOutput(occurrence) && occurrence.actionSource == null
                && (occurrence.result == null
                || ("UNKNOWN".equals(occurrence.result) && occurrence.closureFromReservation)
                || "CANCELLED".equals(occurrence.result))) {
            // A schedule at or before referenceTime with no start ranks 3; a later schedule ranks
            // 0 only when future accepts it, otherwise it falls to the final rank 4.
            if (occurrence.scheduledAt > 0 && occurrence.scheduledAt <= now) {
                return new AlarmHistoryReport$Diagnostic(3, occurrence.scheduledAt,
                        "SCHEDULE_PASSED_NO_START");
            }
            if (future(item, occurrence)) {
                return new AlarmHistoryReport$Diagnostic(0, occurrence.scheduledAt,
                        "AWAITING_SCHEDULE");
            }
        }
        return new AlarmHistoryReport$Diagnostic(4, related(occurrence),
                "STATE_UNDETERMINED");
    }

    /**
     * Linear scan of the finished entries; returns 0 for a category that no entry has.
     */
    public final int count(AlarmHistoryReport$Category target) {
        int count = 0;
        for (AlarmHistoryReport$Entry entry : series) {
            if (entry.category == target) count++;
        }
        return count;
    }
}
