/*
 * Declares one method that receives a duration as a long.
 */
package app.alarm.ui2;

public interface DurationCallback {
    void onDurationSet(long millis);
}
