/*
 * Callback that receives a new float value and whether the user caused the change.
 */
package app.listener;

public interface ValueChangeListener {
    void onValueChanged(float value, boolean fromUser);
}
