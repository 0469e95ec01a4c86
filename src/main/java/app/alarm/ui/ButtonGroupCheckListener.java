/*
 * Sets the time view's AM/PM flag from a button group: when a button becomes checked, isPm is true
 * only if it is the stored button, and the display is then redrawn.
 */
package app.alarm.ui;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class ButtonGroupCheckListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {

    public final TimeInputView group;
    public final MaterialButton button;

    public ButtonGroupCheckListener(TimeInputView view, MaterialButton checked) {
        this.group = view;
        this.button = checked;
    }

    @Override
    public final void onButtonChecked(int checkedId, boolean isChecked) {
        // Uncheck events are ignored.
        if (isChecked) {
            group.isPm = checkedId == button.getId();
            group.updateDisplay();
        }
    }
}
