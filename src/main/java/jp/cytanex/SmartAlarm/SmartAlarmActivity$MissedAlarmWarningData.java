/*
 * Holds a missed-alarm warning: message text, count, and a DaysOfWeek whose mDays mask is clamped
 * so any negative mask becomes 0.
 */
package jp.cytanex.SmartAlarm;

/** Missed alarm warning data holder. */
public final class SmartAlarmActivity$MissedAlarmWarningData {

    public final String message;

    public final int count;

    public final Alarm$DaysOfWeek daysOfWeek;

    public SmartAlarmActivity$MissedAlarmWarningData(int missedCount, int missedDaysMask, String warningMessage) {

        message = warningMessage;

        count = missedCount;

        daysOfWeek = new Alarm$DaysOfWeek();

        daysOfWeek.mDays = Math.max(0, missedDaysMask);

    }

}
