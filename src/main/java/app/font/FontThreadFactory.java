/*
 * ThreadFactory that wraps each submitted Runnable in a new FontThread.
 */
package app.font;

import java.util.concurrent.ThreadFactory;

public final class FontThreadFactory implements ThreadFactory {
    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable rab) {
        return new FontThread(rab);
    }
}
