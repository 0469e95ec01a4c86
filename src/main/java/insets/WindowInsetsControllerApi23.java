package insets;

import android.view.Window;

import androidx.fragment.app.v_2;

/**
 * The keyboard control of API 23 and later; it works as WindowInsetsControllerApi30 does for its
 * kind.
 */
public class WindowInsetsControllerApi23 extends WindowInsetsControllerApi30 {
    public WindowInsetsControllerApi23(Window window, v_2 keyboard, int kind) {
        super(window, keyboard, kind);
    }
}
