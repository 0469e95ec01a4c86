package insets;

import android.view.View;

/**
 * Sets the listener that receives the window insets dispatched to a view.
 */
public final class ViewInsets {
    private ViewInsets() {
    }

    public static void setListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
