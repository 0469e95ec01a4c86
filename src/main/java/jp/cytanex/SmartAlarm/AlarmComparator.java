/*
 * Holds four orderings, chosen by kind, for sorting history data. Kind 0 orders detail events by
 * time, kind 1 orders series, kind 2 orders report entries, and any other kind orders occurrences.
 * Each ordering falls back to further keys, so equal values in the main key still come out in a
 * fixed order.
 */
package jp.cytanex.SmartAlarm;

import java.util.Comparator;

public final class AlarmComparator implements Comparator {
    public final int kind;

    public AlarmComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 0 -> {
                AlarmHistoryDetailState.Event firstEvent =
                        (AlarmHistoryDetailState.Event) first;
                AlarmHistoryDetailState.Event secondEvent =
                        (AlarmHistoryDetailState.Event) second;
                return Long.compare(firstEvent.time, secondEvent.time);
            }
            case 1 -> {
                AlarmHistorySnapshot.Series firstSeries =
                        (AlarmHistorySnapshot.Series) first;
                AlarmHistorySnapshot.Series secondSeries =
                        (AlarmHistorySnapshot.Series) second;
                // A null completedAt counts as 0. Because the order is newest first, a series with
                // no completion time sorts after every series with a positive time.
                long secondSort = secondSeries.completedAt != null ? secondSeries.completedAt : 0L;
                long firstSort = firstSeries.completedAt != null ? firstSeries.completedAt : 0L;
                int compared = Long.compare(secondSort, firstSort);
                // Equal completion times fall back to seriesId, also in reverse order.
                return compared == 0
                        ? secondSeries.seriesId.compareTo(firstSeries.seriesId)
                        : compared;
            }
            case 2 -> {
                AlarmHistoryReport$Entry firstEntry =
                        (AlarmHistoryReport$Entry) first;
                AlarmHistoryReport$Entry secondEntry =
                        (AlarmHistoryReport$Entry) second;
                AlarmHistoryReport$Category firstCategory = firstEntry.category;
                long firstKey = firstEntry.time;
                AlarmHistoryReport$Category secondCategory = secondEntry.category;
                long secondKey = secondEntry.time;
                // Entries are grouped by category first; rank only breaks ties inside the
                // NO_START_DIAGNOSTIC category, lower rank first.
                int comparison = firstCategory.compareTo(secondCategory);
                if (comparison == 0 && firstCategory == AlarmHistoryReport$Category.NO_START_DIAGNOSTIC) {
                    comparison = Integer.compare(firstEntry.diagnostic.rank, secondEntry.diagnostic.rank);
                }
                if (comparison == 0) {
                    // Time runs oldest first for FUTURE_RESERVED and newest first for every other
                    // category: entries at 100 and 200 sort as 100, 200 when reserved, otherwise
                    // as 200, 100.
                    comparison = firstCategory == AlarmHistoryReport$Category.FUTURE_RESERVED
                            ? Long.compare(firstKey, secondKey)
                            : Long.compare(secondKey, firstKey);
                }
                if (comparison == 0) {
                    String firstDetail = firstEntry.series.seriesId;
                    String secondDetail = secondEntry.series.seriesId;
                    // A null seriesId is compared as "", so it ties with an empty id and sorts
                    // before any non-empty one.
                    comparison = (firstDetail != null ? firstDetail : "")
                            .compareTo(secondDetail != null ? secondDetail : "");
                }
                return comparison;
            }
            default -> {
                AlarmHistorySnapshot.Occurrence firstOccurrence =
                        (AlarmHistorySnapshot.Occurrence) first;
                AlarmHistorySnapshot.Occurrence secondOccurrence =
                        (AlarmHistorySnapshot.Occurrence) second;
                // Occurrences run in scheduled order. Equal times fall back to occurrenceId, with
                // null treated as "".
                int compared = Long.compare(firstOccurrence.scheduledAt, secondOccurrence.scheduledAt);
                if (compared == 0) {
                    String firstName = firstOccurrence.occurrenceId;
                    String secondName = secondOccurrence.occurrenceId;
                    compared = (firstName != null ? firstName : "")
                            .compareTo(secondName != null ? secondName : "");
                }
                return compared;
            }
        }
    }
}
