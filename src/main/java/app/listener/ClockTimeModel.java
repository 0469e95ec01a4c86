/*
 * The time shown on the clock dial (as material's TimeModel keeps it): hour of day 0-23, minute,
 * period (0 before noon, 1 after), format (0 twelve-hour, 1 twenty-four-hour) and which value the
 * dial edits (HOUR or MINUTE).
 */
package app.listener;

public final class ClockTimeModel {
    public static final int HOUR = 10;
    public static final int MINUTE = 12;

    public int hour;
    public int minute;
    public int selection;
    public final int format;
    public int period;

    public ClockTimeModel(int hour, int minute, int selection, int format) {
        this.hour = hour;
        this.minute = minute;
        this.selection = selection;
        this.format = format;
        this.period = hour >= 12 ? 1 : 0;
    }

    /** The hour as the dial shows it: 0-23 in 24-hour format, 1-12 otherwise. */
    public int getDisplayHour() {
        if (format == 1) {
            return hour % 24;
        }
        int hour12 = hour % 12;
        return hour12 == 0 ? 12 : hour12;
    }

    /** Sets the hour from the dial's value, keeping the period in 12-hour format. */
    public void setDisplayHour(int displayHour) {
        if (format == 1) {
            hour = displayHour % 24;
            period = hour >= 12 ? 1 : 0;
        } else {
            hour = displayHour % 12 + (period == 1 ? 12 : 0);
        }
    }

    public void setPeriod(int newPeriod) {
        if (format == 1 || newPeriod == period) {
            return;
        }
        period = newPeriod;
        hour = hour % 12 + (period == 1 ? 12 : 0);
    }
}
