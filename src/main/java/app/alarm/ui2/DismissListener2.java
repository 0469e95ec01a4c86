/*
 * Reacts to a dialog closing in one of three ways chosen by mode, casting owner and target to the
 * types that mode expects. Mode 0 forwards to the alarm screen's snooze-dialog handler. Mode 1
 * drops focus from a text field, hides the soft keyboard and schedules a follow-up action. Any
 * other mode clears the settings screen's report-dialog references.
 */
package app.alarm.ui2;

import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;

import androidx.fragment.app.v_2;
import insets.WindowInsetsControllerApi30;
import insets.WindowInsetsControllerApi23;
import insets.WindowInsetsControllerApi26;
import insets.WindowInsetsControllerApi35;
import jp.cytanex.SmartAlarm.AlarmActionTask;
import jp.cytanex.SmartAlarm.AlarmActivity;
import jp.cytanex.SmartAlarm.SettingsActivity;

public final class DismissListener2 implements DialogInterface.OnDismissListener {
    public final Object target;
    public final KeyEvent.Callback owner;
    public final int mode;

    public DismissListener2(KeyEvent.Callback callback, Object target, int mode) {
        this.mode = mode;
        this.owner = callback;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                AlarmActivity.onSnoozeDialogDismissed((AlarmActivity) this.owner, (DialogBuilder) this.target);
                return;
            case 1:
                final EditText editText = (EditText) this.owner;
                final SettingsActivity settingsActivity = (SettingsActivity) this.target;
                editText.clearFocus();
                Window window = settingsActivity.getWindow();
                v_2 viewWrapper = new v_2(editText);
                // The insets controller class is chosen by API level: 35 and up, 30 and up, 26 and
                // up, 23 and up, and below 23 the API-30 class with a last argument of 0.
                int i = Build.VERSION.SDK_INT;
                (i >= 35 ? new WindowInsetsControllerApi35(window, viewWrapper, 1) : i >= 30 ? new WindowInsetsControllerApi30(window, viewWrapper, 1) : i >= 26 ? new WindowInsetsControllerApi26(window, viewWrapper, 0) : i >= 23 ? new WindowInsetsControllerApi23(window, viewWrapper, 0) : new WindowInsetsControllerApi30(window, viewWrapper, 0)).hideIme();
                // The follow-up runs 300 ms later on the decor view's queue, after the keyboard
                // hide has been requested.
                settingsActivity.getWindow().getDecorView().postDelayed(new jp.cytanex.SmartAlarm.AlarmActionRunnable(1, settingsActivity), 300L);
                return;
            default:
                SettingsActivity settingsActivity2 = (SettingsActivity) this.owner;
                app.alarm.ui.AlertDialogBuilder dialogBuilder = (app.alarm.ui.AlertDialogBuilder) this.target;
                // State is cleared only if the activity still holds this listener's builder, so
                // closing an older dialog leaves a newer dialog's references in place.
                if (settingsActivity2.reportDialog == dialogBuilder) {
                    settingsActivity2.reportDialog = null;
                    settingsActivity2.historyAttachBox = null;
                    return;
                }
                return;
        }
    }
}
