package jp.cytanex.SmartAlarm;

/** One group card of the grouped alarm list: its group, how many alarms it has, and if open. */
public final class AlarmGroupSummary {
    /** Index into the group names. */
    public final int groupIndex;
    public final int groupId;
    public final int count;
    public final boolean expanded;

    public AlarmGroupSummary(int groupIndex, int groupId, int count, boolean expanded) {
        this.groupIndex = groupIndex;
        this.groupId = groupId;
        this.count = count;
        this.expanded = expanded;
    }
}
