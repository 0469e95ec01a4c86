/*
 * One holiday to import from a device calendar: its title and the notes of the calendar events
 * merged into it.
 */
package app.alarm.ui2;

public final class ImportAlarm {
    public final String title;
    public final String note;

    public ImportAlarm(String title, String note) {
        this.title = title;
        this.note = note;
    }
}
