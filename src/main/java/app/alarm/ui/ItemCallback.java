/*
 * Callbacks for selecting, adding and removing an AlarmItem; only selection returns a result.
 */
package app.alarm.ui;

public interface ItemCallback {
    boolean onSelected(AlarmItem item);

    void onAdded(AlarmItem item);

    void onRemoved(AlarmItem item);
}
