package listeners;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads the music picker's content by the system bars, the display cutout and the keyboard, on
 * top of the padding the content had when the first insets arrived.
 */
public final class MusicPickerWindowInsetsListener implements View.OnApplyWindowInsetsListener {
    private boolean initialPaddingKnown;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        if (!initialPaddingKnown) {
            paddingLeft = view.getPaddingLeft();
            paddingTop = view.getPaddingTop();
            paddingRight = view.getPaddingRight();
            paddingBottom = view.getPaddingBottom();
            initialPaddingKnown = true;
        }
        Insets insets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view).getInsets(
                WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.ime());
        view.setPadding(paddingLeft + insets.left, paddingTop + insets.top,
                paddingRight + insets.right, paddingBottom + insets.bottom);
        return windowInsets;
    }
}
