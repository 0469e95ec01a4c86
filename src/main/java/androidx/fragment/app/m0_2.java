/*
 * Attach-state listener of the program (merged by the shrinker into androidx.fragment.app), by
 * the case fixed at construction. Case 1 belongs to a dialog's BlurWindowController: once the
 * dialog's window is attached the controller does what its constructor could not do before
 * (background and cross-window blur listener), and once it is detached the controller is
 * released.
 */
package androidx.fragment.app;

import android.view.View;

import app.alarm.ui2.BlurWindowController;

public final class m0_2 implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;

    public m0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (kind) {
            default: {
                BlurWindowController controller = (BlurWindowController) target;
                controller.applyBlur(false);
                controller.registerBlurListener();
                return;
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        switch (kind) {
            default:
                ((BlurWindowController) target).perform();
                return;
        }
    }
}
