/*
 * Told the day picked on a date picker, as the milliseconds of that day's midnight.
 */
package app.alarm.ui;

public interface DateCallback {
    void onDateSelected(long millis);
}
