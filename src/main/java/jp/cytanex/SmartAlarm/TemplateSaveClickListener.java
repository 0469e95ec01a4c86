/*
 * Click handler that passes the activity, dialog, template index and saver to
 * AlarmUtil.showTemplateSaveConfirm, which takes over confirming and saving. The clicked view is
 * ignored.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.view.View;

import app.alarm.ui2.DialogBuilder;

public final class TemplateSaveClickListener implements View.OnClickListener {
    public final Activity mActivity;
    public final int value;
    public final DialogBuilder mDialog;
    public final AlarmTemplateDialogs$TemplateSaver mSaver;

    public TemplateSaveClickListener(Activity activity, DialogBuilder alertDialogBuilder, int n, AlarmTemplateDialogs$TemplateSaver templateSaver) {
        this.mActivity = activity;
        this.mDialog = alertDialogBuilder;
        this.value = n;
        this.mSaver = templateSaver;
    }

    @Override
    public final void onClick(View view) {
        int n = this.value;
        AlarmTemplateDialogs$TemplateSaver templateSaver = this.mSaver;
        // All fields are final, so repeated clicks pass the same arguments each time.
        AlarmSupport.showSaveTemplateDialog(this.mActivity, this.mDialog, n, templateSaver);
    }
}
