/*
 * Library internals (emoji2's FontRequestEmojiCompatConfig font loader), reached only from the
 * emoji font loading branch of app.listener.TaskRunnable. The app configures no downloadable
 * emoji font, so nothing builds one; the least that compiles: the context, the provider helper,
 * the lock and load callback, a font lookup that reports no provider, and the clean-up.
 */
package androidx.emoji2.text;

import android.content.Context;

import callback.LoadCallback;
import effects.NoopDialogBlur;
import fontfetch.FontResult;

public final class u {
    public Context a;
    public NoopDialogBlur c;
    public final Object d = new Object();
    public LoadCallback h;

    public final FontResult d() {
        throw new IllegalStateException("fetchFonts failed: no font provider");
    }

    public final void b() {
        synchronized (d) {
            h = null;
        }
    }
}
