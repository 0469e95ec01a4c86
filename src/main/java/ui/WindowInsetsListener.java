package ui;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps a screen's content clear of the system bars and the display cutout (and of the keyboard
 * when withIme is set): the content's own padding plus the insets.
 */
public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final boolean withIme;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public WindowInsetsListener(boolean withIme, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.withIme = withIme;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        int types = WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout();
        if (withIme) {
            types |= WindowInsetsCompat.Type.ime();
        }
        Insets insets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view).getInsets(types);
        view.setPadding(paddingLeft + insets.left, paddingTop + insets.top,
                paddingRight + insets.right, paddingBottom + insets.bottom);
        return windowInsets;
    }
}
