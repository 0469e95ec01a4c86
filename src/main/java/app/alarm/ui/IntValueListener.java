/*
 * Callback that receives a single int each time a watched value changes.
 */
package app.alarm.ui;

public interface IntValueListener {
    void onValueChanged(int value);
}
