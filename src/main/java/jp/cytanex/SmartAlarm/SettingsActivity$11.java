/*
 * Row of the app-language dialog: hands the locale list of the chosen tag ("device" or "en") to
 * the platform's per-app language (API 33, the only level that shows the row), which is where the
 * summary reads the tag back, and refreshes the summary.
 */
package jp.cytanex.SmartAlarm;

import android.app.LocaleManager;
import android.content.Context;
import android.os.LocaleList;
import android.view.View;

import app.alarm.ui.AlertDialogBuilder;

final class SettingsActivity$11 implements View.OnClickListener {
    public final String tag;
    public final AlertDialogBuilder dialog;
    public final SettingsActivity activity;

    public SettingsActivity$11(String tag, SettingsActivity activity, AlertDialogBuilder dialog) {
        this.tag = tag;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        dialog.dismiss();
        LocaleManager localeManager = (LocaleManager) activity.getSystemService(Context.LOCALE_SERVICE);
        if (localeManager != null) {
            localeManager.setApplicationLocales("en".equals(tag)
                    ? androidx.emoji2.text.b0.e() : LocaleList.getEmptyLocaleList());
        }
        activity.updateAppLanguageSummary();
    }
}
