/*
 * Told by AlarmSettingToggle after it has changed a shared AlarmSettings, so the owner can
 * redraw what depends on it.
 */
package callback;

public interface AlarmCallback {
    void onStateChanged();
}
