/*
 * Every mode takes the same path, so the mode value has no effect, and both arrays need at least
 * one element or run throws.
 */
package app.alarm.ui2;

/** Flips a flag, then runs the given runnable. */
public final class FlagToggleRunnable implements Runnable {
    public final int mode;
    public final boolean[] flag;
    /**
     * refresh[0] is read at run time, so whichever runnable is in the array when run is called is
     * the one that runs.
     */
    public final Runnable[] refresh;

    public FlagToggleRunnable(boolean[] flag, Runnable[] refresh, int mode) { this.mode = mode; this.flag = flag; this.refresh = refresh; }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                flag[0] = !flag[0];
                refresh[0].run();
                break;

            case 1:
                flag[0] = !flag[0];
                refresh[0].run();
                break;

            default:
                flag[0] = !flag[0];
                refresh[0].run();
                break;
        }
    }
}
