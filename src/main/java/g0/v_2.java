package g0;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * The root window insets of an attached view (API 23 and later); null while it has none.
 */
public final class v_2 {
    private v_2() {
    }

    public static q0_2 a(View view) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        return insets == null ? null : new q0_2(insets);
    }
}
