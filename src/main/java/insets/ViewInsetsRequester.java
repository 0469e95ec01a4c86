package insets;

import android.view.View;

/**
 * Asks for a new dispatch of the window insets to a view, so its insets listener runs again.
 */
public final class ViewInsetsRequester {
    private ViewInsetsRequester() {
    }

    public static void request(View view) {
        view.requestApplyInsets();
    }
}
