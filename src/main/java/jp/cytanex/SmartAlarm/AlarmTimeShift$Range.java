/*
 * Holds the earliest and latest minute of day among a set of alarms and checks whether a shift
 * keeps every one of them on the same day.
 */
package jp.cytanex.SmartAlarm;

import app.log.AppLog;

final class AlarmTimeShift$Range {
    public final int min;
    public final int max;

    public AlarmTimeShift$Range(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Times must lie in 0..1439; empty or out-of-range input is logged and then throws a
     * NullPointerException through throw null.
     */
    public AlarmTimeShift$Range(int[] alarmTimes) {
        if (alarmTimes.length == 0) {
            AppLog.fail("No alarm times");
            throw null;
        }

        // The starting values lie outside the valid range, so the first time replaces both.
        int min = 24 * 60;
        int max = -1;
        for (int alarmTime : alarmTimes) {
            if ((alarmTime < 0) || (alarmTime >= (24 * 60))) {
                AppLog.fail("Invalid alarm time");
                throw null;
            }
            min = Math.min(min, alarmTime);
            max = Math.max(max, alarmTime);
        }

        this.min = min;
        this.max = max;
    }

    /**
     * With min 60 and max 1380, a shift of -60 passes (60 to 0) and -61 fails; +59 passes (1380 to
     * 1439) and +60 fails; a zero shift is never allowed.
     */
    public boolean allows(int shiftMinutes) {
        return (shiftMinutes != 0) &&
                (shiftMinutes > -(24 * 60)) && (shiftMinutes < 24 * 60) &&
                (min + shiftMinutes >= 0) && (max + shiftMinutes < 24 * 60);
    }
}
