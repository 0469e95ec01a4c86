package jp.cytanex.SmartAlarm;

/** A reservation that matches no occurrence, or matches one in a conflicting way. */
final class AlarmHistoryReport$LedgerIssue {
    public final AlarmHistorySnapshot.Reservation reservation;
    public final String issue;

    public AlarmHistoryReport$LedgerIssue(AlarmHistorySnapshot.Reservation reservation, String issue) {
        this.reservation = reservation;
        this.issue = issue;
    }
}
