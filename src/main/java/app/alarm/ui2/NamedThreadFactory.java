/*
 * Creates named worker threads, with mode choosing name and priority: mode 0 gives a
 * minimum-priority history writer, mode 1 a deadline thread left at the priority it inherits, and
 * every other value a minimum-priority failure-log thread.
 */
package app.alarm.ui2;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int mode;

    public NamedThreadFactory(int type) {
        this.mode = type;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (mode) {
            case 0:
                Thread historyThread = new Thread(r, "AlarmHistoryWriter");
                historyThread.setPriority(Thread.MIN_PRIORITY);
                return historyThread;
            case 1:
                return new Thread(r, "AlarmHistoryReceiverDeadline");
            default:
                Thread failureThread = new Thread(r, "AlarmUpdateFailureLog");
                failureThread.setPriority(Thread.MIN_PRIORITY);
                return failureThread;
        }
    }
}
