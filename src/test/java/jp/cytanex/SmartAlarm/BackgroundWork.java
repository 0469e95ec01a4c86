package jp.cytanex.SmartAlarm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.Map;

/*
 * The program's own threads (its workers, pools and timers) go on after the step that started
 * them. A test that ended before them would let their broadcasts and posts reach the next test.
 */
final class BackgroundWork {

    private BackgroundWork() {
    }

    /**
     * Runs what the threads post to the main thread until no other thread runs the program's code
     * or is started and not yet running, and nothing they posted is left.
     */
    static void finish() {
        long deadline = System.currentTimeMillis() + 60000;
        do {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("the program's background work did not end");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (running() || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static boolean running() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            if (thread.getValue().length == 0 && !thread.getKey().isDaemon()) return true;
            for (StackTraceElement frame : thread.getValue()) {
                if (new File("target/classes", frame.getClassName().replace('.', '/') + ".class").exists()) return true;
            }
        }
        return false;
    }
}
