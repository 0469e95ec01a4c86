package jp.cytanex.SmartAlarm;

/**
 * The finding for one occurrence or series: rank 0 for a recorded start or an awaited future
 * ring, 1 to 5 for the order in which missing starts deserve a look, the time the finding
 * refers to, and its reason code.
 */
final class AlarmHistoryReport$Diagnostic {
    public final int rank;
    public final long time;
    public final String reason;

    public AlarmHistoryReport$Diagnostic(int rank, long time, String reason) {
        this.rank = rank;
        this.time = time;
        this.reason = reason;
    }
}
