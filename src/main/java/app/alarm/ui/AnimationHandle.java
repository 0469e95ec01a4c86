/*
 * Something running for the specified-day screen's add menu (the blur behind its popup) that the
 * screen stops when the menu closes.
 */
package app.alarm.ui;

public interface AnimationHandle {
    void cancel();
}
