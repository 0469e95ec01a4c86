/*
 * Library internals (fragment's end-of-animation step), reached only from the view-transition
 * branch of app.log.ImageLoadTask: it ends the view transition of view c in container b and then
 * tells d that the animation is complete. The least that compiles.
 */
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

public final class f_2 {
    public interface Completion {
        void a();
    }

    public final ViewGroup b;
    public final View c;
    public final Completion d;

    public f_2(ViewGroup container, View view, Completion completion) {
        this.b = container;
        this.c = view;
        this.d = completion;
    }
}
