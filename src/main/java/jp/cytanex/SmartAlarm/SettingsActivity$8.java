package jp.cytanex.SmartAlarm;

import android.view.View;

import util.AppDialog;

final class SettingsActivity$8 implements View.OnClickListener {
    public final String autoStopInfo;
    public final AppDialog dialog;
    public final SettingsActivity activity;

    public SettingsActivity$8(String autoStopInfo, SettingsActivity activity, AppDialog dialog) {
        this.autoStopInfo = autoStopInfo;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        activity.preferences.edit().putString("keyalarmautostopinfo", this.autoStopInfo).apply();
        activity.updateAlarmAutoStopInfoSummary();
        dialog.dismiss();
    }
}
