/*
 * Drives a dialog window's background between a blurred-behind look and a plain fallback. The
 * constructor hooks an attach-state listener on the decor view, paints the plain background, then
 * registers a cross-window blur listener, so the blurred style is only applied later through
 * applyBlur(true). applyBlur(true) clears the window's own background blur, turns on blur-behind
 * at 12 dp and swaps in the blur-style background, while applyBlur(false) restores the plain one.
 * perform() is a one-way release: once released is set, every method returns without acting.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.log.ImageLoadTask;

public final class BlurWindowController implements ActionCallback {
    public final Context context;
    public final View backgroundView;
    public final View decorView;
    /**
     * Set once by perform() and never cleared; every other entry point checks it first.
     */
    public boolean released;
    /**
     * Tracks whether the blur listener is registered, so it is removed at most once.
     */
    public boolean blurListenerAdded;
    public final BooleanPostConsumer blurListener;
    public final androidx.fragment.app.m0_2 attachListener;
    public final ImageLoadTask updateRunnable;
    public final DialogTheme theme;
    public final Window window;
    public final WindowManager windowManager;

    public BlurWindowController(final Context context, final Window window, final View backgroundView, final DialogTheme theme) {
        this.context = context;
        this.window = window;
        this.backgroundView = backgroundView;
        this.theme = theme;
        // The window service may come back null, which is why each use of windowManager is
        // null-checked.
        this.windowManager = (WindowManager) context.getSystemService("window");
        this.decorView = window.getDecorView();
        this.updateRunnable = new ImageLoadTask(10, this);
        this.blurListener = new BooleanPostConsumer(this);
        this.attachListener = new androidx.fragment.app.m0_2(1, this);
        this.decorView.addOnAttachStateChangeListener(this.attachListener);
        this.applyBlur(false);
        this.registerBlurListener();
    }

    @Override
    public void perform() {
        if (this.released) {
            return;
        }
        // Setting the flag before cleanup makes a second call, including one from applyBlur's
        // error path, return at once.
        this.released = true;
        this.decorView.removeCallbacks(this.updateRunnable);
        this.decorView.removeOnAttachStateChangeListener(this.attachListener);
        if (this.blurListenerAdded) {
            final WindowManager windowManager = this.windowManager;
            if (windowManager != null) {
                this.blurListenerAdded = false;
                try {
                    // Removal failures are swallowed so the release still finishes restoring the
                    // plain background.
                    windowManager.removeCrossWindowBlurEnabledListener(this.blurListener);
                }
                catch (final RuntimeException ex) {}
            }
        }
        this.blurListenerAdded = false;
        this.backgroundView.setBackground(UiHelper.createDialogBackground(this.context, this.theme, false));
        UiHelper.applyWindowBlur(this.window);
    }

    /**
     * Does nothing before API 31 or while the decor view is detached; b chooses blurred (true) or
     * plain (false).
     */
    public void applyBlur(final boolean b) {
        if (!this.released) {
            if (Build.VERSION.SDK_INT >= 31) {
                if (this.decorView.isAttachedToWindow()) {
                    final Drawable dialogBackground;
                    final DialogTheme theme = this.theme;
                    final View backgroundView = this.backgroundView;
                    final Context context = this.context;
                    final Window window = this.window;
                    if (b) {
                        try {
                            ApiCompat.disableBlur(window);
                            // Flag 4 is FLAG_BLUR_BEHIND, which the blur-behind radius set next
                            // needs to take effect.
                            window.addFlags(4);
                            final WindowManager.LayoutParams attributes = window.getAttributes();
                            attributes.setBlurBehindRadius(UiHelper.dpToPixels(context, 12));
                            window.setAttributes(attributes);
                            dialogBackground = UiHelper.createDialogBackground(context, theme, true);
                            backgroundView.setBackground(dialogBackground);
                        }
                        catch (final IllegalArgumentException ex) {
                            // If the platform rejects the blur setup, the controller releases
                            // itself and keeps the plain background for good.
                            this.perform();
                        }
                    }
                    else {
                        backgroundView.setBackground(UiHelper.createDialogBackground(context, theme, false));
                        UiHelper.applyWindowBlur(window);
                    }
                }
            }
        }
    }

    /**
     * Registers at most once, and only while attached and not released.
     */
    public void registerBlurListener() {
        final BooleanPostConsumer blurListener = this.blurListener;
        if (!this.released) {
            if (this.decorView.isAttachedToWindow()) {
                if (!this.blurListenerAdded) {
                    final WindowManager windowManager = this.windowManager;
                    if (windowManager != null) {
                        try {
                            // The flag is set before the call so the failure path below knows a
                            // removal is due.
                            this.blurListenerAdded = true;
                            windowManager.addCrossWindowBlurEnabledListener(this.context.getMainExecutor(), blurListener);
                        }
                        catch (final RuntimeException ex) {
                            // Registration failed: undo it and fall back to the unblurred background
                            if (this.blurListenerAdded) {
                                if (windowManager != null) {
                                    this.blurListenerAdded = false;
                                    try {
                                        windowManager.removeCrossWindowBlurEnabledListener(blurListener);
                                    }
                                    catch (final RuntimeException ignored) {}
                                }
                            }
                            this.blurListenerAdded = false;
                            this.applyBlur(false);
                        }
                    }
                }
            }
        }
    }
}
