package g0;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * The root window insets of an attached view below API 23, where the platform only offers what
 * androidx.core can rebuild from the view; null while it has none.
 */
public final class u {
    private u() {
    }

    public static q0_2 d(View view) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        return insets == null ? null : new q0_2(insets);
    }
}
