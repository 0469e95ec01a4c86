package insets;

import android.view.Window;

import androidx.fragment.app.v_2;

/**
 * The keyboard control of API 35 and later; it works as WindowInsetsControllerApi30 does for its
 * kind.
 */
public class WindowInsetsControllerApi35 extends WindowInsetsControllerApi30 {
    public WindowInsetsControllerApi35(Window window, v_2 keyboard, int kind) {
        super(window, keyboard, kind);
    }
}
