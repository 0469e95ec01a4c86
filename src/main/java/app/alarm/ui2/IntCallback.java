/*
 * Single-method callback that receives one int value.
 */
package app.alarm.ui2;

public interface IntCallback {
    void onValue(int value);
}
