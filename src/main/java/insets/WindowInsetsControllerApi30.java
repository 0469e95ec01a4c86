package insets;

import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.fragment.app.v_2;

/**
 * Shows or hides the soft keyboard for a window. Kind 1 asks the window's insets controller
 * (API 30 and later); kind 0 goes through the input method manager of the keyboard's view, as
 * older platforms need. The API 23, 26 and 35 forms build on this one.
 */
public class WindowInsetsControllerApi30 {
    public final Window window;
    public final v_2 keyboard;
    public final int kind;

    public WindowInsetsControllerApi30(Window window, v_2 keyboard, int kind) {
        this.window = window;
        this.keyboard = keyboard;
        this.kind = kind;
    }

    public final void showKeyboard() {
        if (kind == 1) {
            View view = keyboard.view();
            if (view != null && !view.hasFocus()) {
                view.requestFocus();
            }
            window.getInsetsController().show(WindowInsets.Type.ime());
        } else {
            keyboard.show();
        }
    }

    public final void hideIme() {
        if (kind == 1) {
            window.getInsetsController().hide(WindowInsets.Type.ime());
        } else {
            keyboard.hide();
        }
    }
}
