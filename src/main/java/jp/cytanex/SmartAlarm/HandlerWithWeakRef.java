package jp.cytanex.SmartAlarm;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-looper Handler that keeps its owner only through a weak reference, so a pending message
 * does not keep the owner alive. Subclasses read the owner back with getActivity(), which is null
 * once the owner is gone.
 */
public class HandlerWithWeakRef extends Handler {
    private final WeakReference<Object> owner;

    public HandlerWithWeakRef(Object owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    public final Object getActivity() {
        return owner.get();
    }
}
