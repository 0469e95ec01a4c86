/*
 * Runnable for the background source dialog that dismisses the dialog before acting. Action 0
 * switches the activity's background source to wallpaper and reloads the preview. Any other action
 * launches the system document picker, limited to openable images.
 */
package app.alarm.ui2;

import android.content.Intent;

import jp.cytanex.SmartAlarm.AppearanceSettingsActivity;

public final class AppearanceClickTask implements Runnable {
    public final int action;
    public final DialogBuilder settings;
    public final AppearanceSettingsActivity activity;

    public AppearanceClickTask(AppearanceSettingsActivity appearanceSettingsActivity, DialogBuilder dialogBuilder, int i) {
        this.action = i;
        this.settings = dialogBuilder;
        this.activity = appearanceSettingsActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.settings.dismiss();
                this.activity.settings.backgroundSource = "wallpaper";
                // Cleared before loadPreviewPhoto runs, so the reload starts without the entries
                // the wallpaper cache held.
                this.activity.wallpaperFiles.clearCache();
                this.activity.loadPreviewPhoto();
                return;
            default:
                this.settings.dismiss();
                AppearanceSettingsActivity appearanceSettingsActivity = this.activity;
                // let the user pick an image through the document picker
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("image/*");
                // The chosen image returns to the activity's onActivityResult under request code
                // 170322, which the handler there must match.
                appearanceSettingsActivity.startActivityForResult(intent, 170322);
                return;
        }
    }
}
