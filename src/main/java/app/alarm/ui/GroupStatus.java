/*
 * The counts the group switch list summarises for one group: all its alarms, those switched on
 * and off, those skipped and those whose skip can be set, the locked ones and the total the lock
 * summary counts against.
 */
package app.alarm.ui;

public final class GroupStatus {
    public int alarmCount;
    public int onCount;
    public int offCount;
    public int skipCount;
    public int skipOtherCount;
    public int lockedCount;
    public int totalCount;
}
