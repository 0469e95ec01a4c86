/*
 * Waits for the color picker's panel to be laid out, then places the hue and saturation-brightness
 * markers. It unregisters itself afterwards so this runs only on the first layout.
 */
package app.alarm.ui2;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutWaiter implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View panel;
    public final ColorPickerDialog dialog;

    public LayoutWaiter(ColorPickerDialog dialog, View panel) {
        this.panel = panel;
        this.dialog = dialog;
    }

    @Override
    public final void onGlobalLayout() {
        dialog.updateHuePosition();
        dialog.updateSatBriPosition();
        panel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
