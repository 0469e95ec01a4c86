/*
 * Click listener that closes the dialog it was built with, then calls
 * SmartAlarmActivity._access$12600 on the activity with the argument 1.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;

import app.alarm.ui2.DialogBuilder;

final class SmartAlarmActivity$68 implements View.OnClickListener {
    public final DialogBuilder val$dialog;
    public final SmartAlarmActivity this$0;

    public SmartAlarmActivity$68(final SmartAlarmActivity this$0, final DialogBuilder val$dialog) {
        this.val$dialog = val$dialog;
        this.this$0 = this$0;
    }

    @Override
    public final void onClick(final View view) {
        // Dismissal comes first, so the dialog is already closed even if the follow-up call
        // throws.
        this.val$dialog.dismiss();
        SmartAlarmActivity._access$12600(this.this$0, 1);
    }
}
