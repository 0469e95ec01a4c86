package jp.cytanex.SmartAlarm;

/** The operation timeline of one series in the history detail. */
public final class AlarmHistoryDetailState {

    private AlarmHistoryDetailState() {
    }

    /** The start (start true) or the end of one occurrence at a time. */
    public static final class Event {
        public final long time;
        public final boolean start;
        public final AlarmHistorySnapshot.Occurrence occurrence;

        public Event(long time, boolean start, AlarmHistorySnapshot.Occurrence occurrence) {
            this.time = time;
            this.start = start;
            this.occurrence = occurrence;
        }
    }
}
