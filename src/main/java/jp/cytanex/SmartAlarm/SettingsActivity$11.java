/*
 * Row of the app-language dialog: stores the chosen tag ("device" or "en") where the application
 * reads it at start, hands the matching locale list to the platform (API 33, the only level that
 * shows the row) and refreshes the summary.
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
        Context storage = activity.createDeviceProtectedStorageContext();
        storage.getSharedPreferences("app_language_preferences", Context.MODE_PRIVATE).edit()
                .putString("app_display_language", tag).apply();
        LocaleManager localeManager = (LocaleManager) activity.getSystemService(Context.LOCALE_SERVICE);
        if (localeManager != null) {
            localeManager.setApplicationLocales("en".equals(tag)
                    ? androidx.emoji2.text.b0.e() : LocaleList.getEmptyLocaleList());
        }
        activity.updateAppLanguageSummary();
    }
}
