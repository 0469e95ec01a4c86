/*
 * Runs whatever Runnable a one-slot holder contains when it runs (mode 0), e.g. the snooze dialog
 * that a sub-dialog reopens after its choice; the slot may be filled after this is created.
 */
package app.alarm.ui2;

public final class DeferredRunnable implements Runnable {
    public final Runnable[] holder;
    public final int mode;

    public DeferredRunnable(Runnable[] holder, int mode) {
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Runnable target = holder[0];
        if (target != null) {
            target.run();
        }
    }
}
