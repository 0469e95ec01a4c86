package insets;

import android.view.Window;

import androidx.fragment.app.v_2;

/**
 * The keyboard control of API 26 and later; it works as WindowInsetsControllerApi23 does.
 */
public class WindowInsetsControllerApi26 extends WindowInsetsControllerApi23 {
    public WindowInsetsControllerApi26(Window window, v_2 keyboard, int kind) {
        super(window, keyboard, kind);
    }
}
