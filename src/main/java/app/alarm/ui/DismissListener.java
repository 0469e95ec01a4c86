/*
 * One dismiss listener serves three dialogs, and kind decides how owner and extra are cast and
 * handled. Kind 0 hands the dismissed snooze DialogBuilder to AlarmActivity. Kind 1 clears focus from
 * an EditText, hides the soft keyboard through the window insets controller, and schedules an AlarmActionRunnable
 * 300 ms later. Kind 2 and any other value drop the fragment's dialog reference.
 */
package app.alarm.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.view.Window;
import android.widget.EditText;


import app.alarm.settings.SpecifiedDayFragment;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import jp.cytanex.SmartAlarm.AlarmActionRunnable;
import jp.cytanex.SmartAlarm.AlarmActivity;
import jp.cytanex.SmartAlarm.SettingsActivity;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    /**
     * owner and extra are untyped; if the objects passed don't match the kind, the cast fails with
     * ClassCastException when the dialog is dismissed.
     */
    public final Object owner;
    public final Object extra;
    public DismissListener(Object owner, int kind, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }
    @Override
    public final void onDismiss(final DialogInterface dialog) {
        final int kind = this.kind;
        Object owner = this.owner;
        Object extra = this.extra;
        switch (kind) {
            case 0: {
                final AlarmActivity alarmActivity = (AlarmActivity) owner;
                final app.alarm.ui2.DialogBuilder appDialog = (app.alarm.ui2.DialogBuilder) extra;

                AlarmActivity.onSnoozeDialogDismissed(alarmActivity, appDialog);
                break;
            }
            case 1: {
                final EditText editText = (EditText) owner;
                final SettingsActivity settingsActivity = (SettingsActivity) extra;
                editText.clearFocus();
                final Window window = settingsActivity.getWindow();
                // The window's insets controller hides the soft keyboard that editText had opened.
                new WindowInsetsControllerCompat(window, editText).hide(WindowInsetsCompat.Type.ime());

                // The runnable is posted on the decor view with a 300 ms delay instead of being
                // run at once, so it executes only after this dismiss callback has returned.
                settingsActivity.getWindow().getDecorView().postDelayed(
                        new AlarmActionRunnable(1, settingsActivity), 300L);
                break;
            }
            case 2:
            default: {
                final SpecifiedDayFragment fragment = (SpecifiedDayFragment) owner;
                final AlertDialogBuilder appDialog = (AlertDialogBuilder) extra;

                // 同じInstanceの場合のみnullにする
                if (fragment.dialog == appDialog) {
                    // Clearing only a matching reference keeps a newer dialog, shown before this
                    // dismiss arrives, from being forgotten.
                    fragment.dialog = null;
                }
                break;
            }
        }
    }

}
