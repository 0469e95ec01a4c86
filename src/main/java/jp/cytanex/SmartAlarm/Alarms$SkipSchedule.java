/*
 * Immutable value holding a single start time given at construction.
 */
package jp.cytanex.SmartAlarm;

final class Alarms$SkipSchedule {
    public final long startMillis;

    public Alarms$SkipSchedule(final long startMillis, final long endMillis) {
        this.startMillis = startMillis;
    }
}
