/*
 * Drives a two-button choice. Each click writes the choice into element 0 of a shared boolean
 * array, marks one button selected and the other not, and then runs ShiftPreviewUpdater.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.Button;

import jp.cytanex.SmartAlarm.ShiftPreviewUpdater;

public final class ToggleChoiceClickListener implements View.OnClickListener {
    public final int mode;
    public final boolean[] selectedFlags;
    public final Button firstButton;
    public final Button secondButton;
    public final ShiftPreviewUpdater changeListener;

    public ToggleChoiceClickListener(boolean[] booleanArray, Button button, Button button2, ShiftPreviewUpdater shiftPreviewUpdater, int mode) {
        this.mode = mode;
        this.selectedFlags = booleanArray;
        this.firstButton = button;
        this.secondButton = button2;
        this.changeListener = shiftPreviewUpdater;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.selectedFlags[0] = false;
                this.firstButton.setSelected(true);
                this.secondButton.setSelected(false);
                // Runs after the flag and both buttons are updated, so the updater reads the new
                // choice. Mode 0 stores false with the first button selected, and any other mode
                // stores true with the second.
                this.changeListener.run();
                return;
            default:
                this.selectedFlags[0] = true;
                this.firstButton.setSelected(false);
                this.secondButton.setSelected(true);
                this.changeListener.run();
        }
    }
}
