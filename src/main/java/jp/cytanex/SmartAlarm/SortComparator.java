/*
 * Orders four kinds of alarm history records, and kind chooses the record type both arguments are
 * cast to. Passing any other type throws ClassCastException.
 */
package jp.cytanex.SmartAlarm;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            // Events sort oldest first by timeMillis.
            case 0: {
                final AlarmHistoryDetailState.Event fe = (AlarmHistoryDetailState.Event) first;
                final AlarmHistoryDetailState.Event se = (AlarmHistoryDetailState.Event) second;
                return Long.compare(fe.time, se.time);
            }
            case 1: {
                final AlarmHistorySnapshot.Series fs = (AlarmHistorySnapshot.Series) first;
                final AlarmHistorySnapshot.Series ss = (AlarmHistorySnapshot.Series) second;
                // Series sort newest first, and a null last time counts as 0. For A at 100 and B
                // at null, Long.compare(0, 100) is -1, so A comes before B.
                final long sl = ss.completedAt == null ? 0L : ss.completedAt.longValue();
                final long fl = fs.completedAt == null ? 0L : fs.completedAt.longValue();
                final int c = Long.compare(sl, fl);
                // Ties fall back to alarmId in descending order; unlike the other kinds, alarmId
                // is not null-guarded here.
                return c != 0 ? c : ss.seriesId.compareTo(fs.seriesId);
            }
            case 2: {
                final AlarmHistoryReport$Entry fe =
                        (AlarmHistoryReport$Entry) first;
                final AlarmHistoryReport$Entry se =
                        (AlarmHistoryReport$Entry) second;
                final AlarmHistoryReport$Category fc = fe.category;
                final long ft = fe.time;
                final AlarmHistoryReport$Category sc = se.category;
                final long st = se.time;
                // Categories follow their enum declaration order. Diagnostic entries in the same
                // category are then ordered by ascending diagnostic code.
                int d = fc.compareTo(sc);
                if (d == 0 && fc == AlarmHistoryReport$Category.NO_START_DIAGNOSTIC) {
                    d = Integer.compare(fe.diagnostic.rank, se.diagnostic.rank);
                }
                if (d == 0) {
                    // Reserved future entries ascend by time, all others descend.
                    d = fc == AlarmHistoryReport$Category.FUTURE_RESERVED
                            ? Long.compare(ft, st) : Long.compare(st, ft);
                }
                if (d == 0) {
                    // A null alarm id counts as the empty string, so it sorts before any other id
                    // instead of throwing.
                    final String fu = fe.series.seriesId == null ? "" : fe.series.seriesId;
                    final String su = se.series.seriesId == null ? "" : se.series.seriesId;
                    d = fu.compareTo(su);
                }
                return d;
            }
            default: {
                final AlarmHistorySnapshot.Occurrence fo =
                        (AlarmHistorySnapshot.Occurrence) first;
                final AlarmHistorySnapshot.Occurrence so =
                        (AlarmHistorySnapshot.Occurrence) second;
                // Occurrences sort oldest first, then by alarm id ascending, with null treated as
                // empty.
                int c = Long.compare(fo.scheduledAt, so.scheduledAt);
                if (c == 0) {
                    final String fu = fo.occurrenceId == null ? "" : fo.occurrenceId;
                    final String su = so.occurrenceId == null ? "" : so.occurrenceId;
                    c = fu.compareTo(su);
                }
                return c;
            }
        }
    }
}
