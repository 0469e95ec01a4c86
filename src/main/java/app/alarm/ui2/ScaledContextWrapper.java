/*
 * Wraps a Context without changing its behavior and only carries two scale factors, fixed at
 * construction.
 */
package app.alarm.ui2;

import android.content.Context;
import android.content.ContextWrapper;

/** 2つのスケール値を保持するContextWrapper。 */
public final class ScaledContextWrapper extends ContextWrapper {
    public final float scaleX;
    public final float scaleY;

    public ScaledContextWrapper(Context base, float scaleX, float scaleY) {
        super(base);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
