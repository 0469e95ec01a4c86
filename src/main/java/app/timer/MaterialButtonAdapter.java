/*
 * Passes a float value for a view to and from static helpers on MaterialButton, casting the view
 * to MaterialButton first.
 */
package app.timer;

import com.google.android.material.button.MaterialButton;

import x2.y_2;

import w1.f_2;

public final class MaterialButtonAdapter extends f_2 {
    @Override
    public final void T(y_2 view, float textSize) {
        MaterialButton.c((MaterialButton) view, textSize);
    }

    @Override
    public final float x(y_2 view) {
        return MaterialButton.b((MaterialButton) view);
    }
}
