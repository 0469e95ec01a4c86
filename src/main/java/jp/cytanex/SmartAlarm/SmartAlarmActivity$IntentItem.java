/*
 * One row of the alarm list: the alarm's id and label, its group (its name and its number), the
 * time of day as a Calendar, whether it is on, and the times the sort orders compare.
 */
package jp.cytanex.SmartAlarm;

import java.util.Calendar;

final class SmartAlarmActivity$IntentItem {
    public final String alarmId;
    public final String label;
    /** The group's name, "" for an alarm without a group: the name sorts compare it. */
    public final String group;
    public final int groupId;
    /** Today at the alarm's hour and minute. */
    public final Calendar calendar;
    public boolean enabled;
    /** The time compared while the alarm is on: its next ringing time under the next-time sorts. */
    public long enabledTime;
    /** The time compared while the alarm is off: its time of day. */
    public final long disabledTime;
    public final boolean repeating;
    /** The repeat or next-time text the row shows. */
    public String daysText;

    public SmartAlarmActivity$IntentItem(String alarmId, String label, String group, CharSequence[] groupNames, Calendar calendar,
                                         boolean enabled, long enabledTime, long disabledTime, boolean repeating) {
        this.alarmId = alarmId;
        this.label = label == null ? "" : label;
        int groupNumber;
        try {
            groupNumber = Integer.parseInt(group);
        } catch (NumberFormatException e) {
            groupNumber = 0;
        }
        this.groupId = groupNumber < 0 || groupNumber > 100 ? 0 : groupNumber;
        this.group = groupId == 0 ? "" : groupNames[groupId].toString();
        this.calendar = calendar;
        this.enabled = enabled;
        this.enabledTime = enabledTime;
        this.disabledTime = disabledTime;
        this.repeating = repeating;
    }
}
