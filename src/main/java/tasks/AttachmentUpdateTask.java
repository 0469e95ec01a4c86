/*
 * A runnable whose case, fixed at construction, picks the action. Case 1 is the OK of the
 * playlist editor's name dialog: the typed name, trimmed, goes to the dialog's callback and the
 * dialog closes. Case 3 runs on the main thread once the alarm history attachment of a problem
 * report has been written (its uri is null when that failed) and lets the settings screen finish
 * the report.
 */
package tasks;

import android.net.Uri;
import android.widget.EditText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import app.alarm.ui2.DialogBuilder;
import jp.cytanex.SmartAlarm.SettingsActivity;

public final class AttachmentUpdateTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public AttachmentUpdateTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        switch (kind) {
            case 1: {
                String name = ((EditText) second).getText().toString().trim();
                ((DialogBuilder) third).dismiss();
                ((Consumer<String>) fourth).accept(name);
                return;
            }
            case 3:
                SettingsActivity.finishProblemReport((WeakReference<SettingsActivity>) first, (Uri) second,
                        (File) third, (Uri) fourth);
                return;
        }
    }
}
