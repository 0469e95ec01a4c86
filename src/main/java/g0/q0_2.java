package g0;

import androidx.core.view.WindowInsetsCompat;

/**
 * The window insets of a view's root (androidx.core's WindowInsetsCompat as the picker reads it):
 * a.n(typeMask) tells whether inset types (8 is the keyboard) are visible.
 */
public final class q0_2 {
    public final Visibility a;

    public q0_2(WindowInsetsCompat insets) {
        this.a = new Visibility(insets);
    }

    public static final class Visibility {
        public final WindowInsetsCompat insets;

        public Visibility(WindowInsetsCompat insets) {
            this.insets = insets;
        }

        public final boolean n(int typeMask) {
            return insets.isVisible(typeMask);
        }
    }
}
