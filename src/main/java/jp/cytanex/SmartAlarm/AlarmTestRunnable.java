/*
 * Wraps a stored callback, button and value in a UiActionRunnable and passes it to
 * AlarmHistoryOperation.run. The mode decides how the stored runnable is cast and which action
 * number is passed along.
 */
package jp.cytanex.SmartAlarm;

import android.widget.Button;

public final class AlarmTestRunnable implements Runnable {
    public final int mode;
    public final Runnable runnable;
    public final AlarmHistoryOperation operation;
    public final Button button;
    public final int value;

    public AlarmTestRunnable(Runnable runnable, AlarmHistoryOperation operation, Button button, int value,
            int mode) {
        this.mode = mode;
        this.runnable = runnable;
        this.operation = operation;
        this.button = button;
        this.value = value;
    }

    @Override
    public void run() {
        // Mode 0 expects an AlarmTestActivity$24 and passes 3; every other mode expects an
        // AlarmTestActivity$31 and passes 4. A runnable of the wrong type for its mode fails with
        // ClassCastException.
        switch (mode) {
            default: {
                AlarmTestActivity$31 callback = (AlarmTestActivity$31) runnable;
                AlarmHistoryOperation.run(operation, new UiActionRunnable(callback, button, value, 4));
                return;
            }
            case 0: {
                AlarmTestActivity$24 callback = (AlarmTestActivity$24) runnable;
                AlarmHistoryOperation.run(operation, new UiActionRunnable(callback, button, value, 3));
                return;
            }
        }
    }
}
