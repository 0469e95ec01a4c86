/*
 * Deferred UI action that stores an owner, an int index and an argument, then on run picks one of
 * five targets by caseIndex: two AlarmClearMethodPreviewDialog calls, a scroll in
 * AlarmDeviceSettingsDialog, and number-input or math challenge dialogs in AlarmTestActivity.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public final class ActionRunnable implements Runnable {
    public final int caseIndex;
    public final int index;
    public final Object owner;
    public final Object argument;

    public ActionRunnable(Object owner, View argument, int index, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.argument = argument;
        this.index = index;
    }

    public ActionRunnable(Runnable owner, int index, String argument, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.index = index;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Each case casts owner and argument to its own types, so the constructor must match the
        // case: cases 0 and 1 need a String, the rest a View, or run throws ClassCastException.
        // Any caseIndex besides 0 to 3 takes the default branch.
        switch (this.caseIndex) {
            case 0: {
                AlarmClearMethodPreviewDialog.access$100(((AlarmClearMethodPreviewDialog$1) owner).dialog, this.index, (String) this.argument);
                break;
            }
            case 1: {
                AlarmClearMethodPreviewDialog.access$1100(((AlarmClearMethodPreviewDialog$7) owner).dialog, this.index, (String) this.argument);
                break;
            }
            case 2: {
                AlarmDeviceSettingsDialog owner = (AlarmDeviceSettingsDialog) this.owner;
                View row = (LinearLayout) this.argument;
                // Puts the row's top index pixels below the visible top, never scrolling below 0:
                // top 300 with index 100 scrolls to 200.
                owner.scrollView.scrollTo(0, Math.max(0, row.getTop() - index));
                break;
            }
            case 3: {
                ((AlarmTestActivity$24) owner).activity.showNumberInputChallengeDialog((Button) argument, index);
                break;
            }
            default: {
                ((AlarmTestActivity$31) owner).activity.showMathChallengeDialog((Button) argument, index);
                break;
            }
        }
    }
}
