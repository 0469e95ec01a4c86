package jp.cytanex.SmartAlarm;

import java.util.ArrayList;

/** One series of the history report with its sorted occurrences and what was found. */
final class AlarmHistoryReport$Entry {
    public final AlarmHistorySnapshot.Series series;
    public final ArrayList<AlarmHistorySnapshot.Occurrence> occurrences;
    public final AlarmHistoryReport$Category category;
    public final AlarmHistoryReport$Diagnostic diagnostic;
    /** The time the category refers to (latest start, earliest future ring or the finding's). */
    public final long time;
    public final int futureReservedOccurrenceCount;
    /** A lone future occurrence with nothing to detail, written on the series' own lines. */
    public final boolean inline;

    public AlarmHistoryReport$Entry(AlarmHistorySnapshot.Series series,
                                    ArrayList<AlarmHistorySnapshot.Occurrence> occurrences,
                                    AlarmHistoryReport$Category category,
                                    AlarmHistoryReport$Diagnostic diagnostic, long time,
                                    int futureReservedOccurrenceCount, boolean inline) {
        this.series = series;
        this.occurrences = occurrences;
        this.category = category;
        this.diagnostic = diagnostic;
        this.time = time;
        this.futureReservedOccurrenceCount = futureReservedOccurrenceCount;
        this.inline = inline;
    }
}
