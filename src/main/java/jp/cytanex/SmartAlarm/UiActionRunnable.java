/*
 * Runs one of five UI actions chosen by kind, casting target and payload to the types that kind
 * expects. The first constructor pairs a Runnable target with a String payload for the
 * clear-method dialog actions. The second pairs any target with a View for scrolling and challenge
 * dialogs. A kind that does not match the constructor used fails with ClassCastException in run().
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public final class UiActionRunnable implements Runnable {
    public final Object target;
    public final int arg;
    public final Object payload;
    public final int kind;

    public UiActionRunnable(Runnable target, int arg, String payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.payload = payload;
    }

    public UiActionRunnable(Object target, View payload, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Kinds 0 and 1 need the first constructor; kind 2, kind 3 and any other kind need the
        // second.
        switch (kind) {
            case 0: {
                AlarmClearMethodPreviewDialog$1 target = (AlarmClearMethodPreviewDialog$1) this.target;
                target.val$dialog.selectMethod(arg, (String) payload);
                break;
            }
            case 1: {
                AlarmClearMethodPreviewDialog$7 target = (AlarmClearMethodPreviewDialog$7) this.target;
                target.val$dialog.previewMethod(arg, (String) payload);
                break;
            }
            case 2: {
                AlarmDeviceSettingsDialog dialog = (AlarmDeviceSettingsDialog) this.target;
                LinearLayout row = (LinearLayout) payload;
                // Scrolls so the row's top sits arg pixels below the visible top, clamped at 0.
                // Row top 300 with arg 48 scrolls to 252, while row top 20 scrolls to 0.
                dialog.scrollView.scrollTo(
                    0,
                    Math.max(0, row.getTop() - arg)
                );
                break;
            }
            case 3: {
                AlarmTestActivity$24 target = (AlarmTestActivity$24) this.target;
                target.activity.showNumberInputChallengeDialog((Button) payload, arg);
                break;
            }
            // Any kind above 3 or below 0 opens the math challenge.
            default: {
                AlarmTestActivity$31 target = (AlarmTestActivity$31) this.target;
                target.activity.showMathChallengeDialog((Button) payload, arg);
            }
        }
    }
}
