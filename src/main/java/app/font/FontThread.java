/*
 * Thread named "fonts-androidx" that lowers itself to background priority before running its
 * Runnable.
 */
package app.font;

import android.os.Process;

public final class FontThread extends Thread {
    public final int priority;
    
    public FontThread(Runnable rab) {
        super(rab, "fonts-androidx");
        this.priority = 10;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        // setThreadPriority affects the calling thread, so it has to run here on the new thread.
        Process.setThreadPriority(this.priority);
        super.run();
    }
}
