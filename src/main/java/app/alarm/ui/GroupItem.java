/*
 * One row of the group switch list: the group's name, the colour its name is drawn in and the
 * counts of its alarms.
 */
package app.alarm.ui;

public final class GroupItem {
    public final String name;
    public final int color;
    public GroupStatus status;

    public GroupItem(String name, int color, GroupStatus status) {
        this.name = name;
        this.color = color;
        this.status = status;
    }
}
