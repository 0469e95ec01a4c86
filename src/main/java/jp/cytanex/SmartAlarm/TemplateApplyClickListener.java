/*
 * Click handler that asks a TemplateApplier to apply the template at index mValue. On failure it
 * writes an error into the status TextView and keeps the dialog open. On success it dismisses the
 * dialog and shows a toast naming the applied template.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.alarm.ui.AlertDialogBuilder;

public final class TemplateApplyClickListener implements View.OnClickListener {
    public final AlarmTemplateDialogs$TemplateApplier mActivity;
    public final int mValue;
    public final TextView mStatus;
    public final AlertDialogBuilder mDialog;
    public final Activity store;
    public final String rename;

    public TemplateApplyClickListener(AlarmTemplateDialogs$TemplateApplier templateApplier, int n, TextView statusView, AlertDialogBuilder dialog, Activity activity, String templateName) {
        this.mActivity = templateApplier;
        this.mValue = n;
        this.mStatus = statusView;
        this.mDialog = dialog;
        this.store = activity;
        this.rename = templateName;
    }

    @Override
    public final void onClick(View view) {
        if (!this.mActivity.apply(this.mValue)) {
            this.mStatus.setText(R.string.alarm_template_apply_error);
            return;
        }
        this.mDialog.dismiss();
        // The template name is the only format argument for the alarm_template_applied string.
        Object[] arrobject = new Object[]{this.rename};
        Context context = this.store;
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, context.getString(R.string.alarm_template_applied, arrobject), 0).show();
    }
}
