/*
 * Decides how to refresh a window blur once a reduced-quality flag arrives. After release it does
 * nothing. A detached view runs the holder's perform. Full quality applies the blur at once, and
 * reduced quality posts the update task.
 */
package app.alarm.ui2;

import android.view.View;

import java.util.function.Consumer;

import app.log.ImageLoadTask;

public final class BooleanPostConsumer implements Consumer {
    public final BlurWindowController holder;
    public BooleanPostConsumer(BlurWindowController holder) {
        this.holder = holder;
    }
    @Override
    public void accept(Object t) {
        Boolean preferReducedQuality = (Boolean) t;
        // A null value counts as false.
        boolean reduced = Boolean.TRUE.equals(preferReducedQuality);
        ImageLoadTask task = holder.updateRunnable;
        View v = holder.decorView;

        if (holder.released) {
            return;
        }
        // Any update still pending is dropped first, so at most one is queued.
        v.removeCallbacks(task);
        if (!v.isAttachedToWindow()) {
            holder.perform();
            return;
        }
        if (!reduced) {
            holder.applyBlur(false);
        } else {
            v.post(task);
        }
    }
}
