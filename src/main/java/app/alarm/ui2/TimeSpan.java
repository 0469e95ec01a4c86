/*
 * Immutable pair of start and end times in milliseconds, tagged with an alarm index.
 */
package app.alarm.ui2;

public final class TimeSpan {

    public final long startMillis;

    public final long endMillis;

    public final int alarmIndex;

    public TimeSpan(int alarmIndex, long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.alarmIndex = alarmIndex;
    }
}
