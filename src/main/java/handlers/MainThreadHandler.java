package handlers;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler bound to a given looper (MainExecutor builds it on the main looper and posts its
 * runnables through it). The second constructor argument tells the merged callers apart.
 */
public final class MainThreadHandler extends Handler {
    public final int kind;

    public MainThreadHandler(Looper looper, int kind) {
        super(looper);
        this.kind = kind;
    }
}
