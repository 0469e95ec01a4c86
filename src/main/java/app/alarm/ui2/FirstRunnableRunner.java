/*
 * Runs whatever sits in slot 0 of the shared array at call time, so the caller can fill or replace
 * it after construction; both kinds act alike.
 */
package app.alarm.ui2;

public final class FirstRunnableRunner implements Runnable {
    public final int kind;
    public final Runnable[] runnables;

    public FirstRunnableRunner(final Runnable[] runnables, final int n) {
        this.kind = n;
        this.runnables = runnables;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                this.runnables[0].run();
                return;
            }
            default: {
                this.runnables[0].run();
                return;
            }
        }
    }
}
