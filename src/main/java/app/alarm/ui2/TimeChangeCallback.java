/*
 * Callback receiving a changed hour and minute plus the fromUser and dialDone flags.
 */
package app.alarm.ui2;

public interface TimeChangeCallback {
    void onTimeChanged(int hour, int minute, boolean fromUser, boolean dialDone);
}
