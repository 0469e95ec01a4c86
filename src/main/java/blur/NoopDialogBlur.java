package blur;

import app.alarm.ui2.ActionCallback;

/**
 * The dialog blur handle returned when no blur is applied (before API 31, or with the dialog
 * background blur setting off): there is nothing to undo when the dialog is released. The number
 * is the merged class's case; UiHelper uses 16.
 */
public final class NoopDialogBlur implements ActionCallback {
    public final int kind;

    public NoopDialogBlur(int kind) {
        this.kind = kind;
    }

    @Override
    public void perform() {
    }
}
