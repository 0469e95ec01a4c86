/*
 * Handles clicks in the appearance settings screen by mode. Modes 0 and 1 flip the preview between
 * its normal and alternate state and then redraw it. Mode 2 and every other mode pick a variant.
 */
package app.alarm.ui2;

import android.view.View;

import jp.cytanex.SmartAlarm.AppearanceSettingsActivity;

public final class AppearanceToggleListener implements View.OnClickListener {
    public final int mode;
    public final AppearanceSettingsActivity settingsActivity;

    public AppearanceToggleListener(AppearanceSettingsActivity settingsActivity, int mode) {
        this.mode = mode;
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        // The flag is written before refreshPreview so the redraw sees the new state. Modes 2 and
        // above pass true only for exactly 2.
        switch (this.mode) {
            case 0:
                this.settingsActivity.previewState.showingAlternate = false;
                this.settingsActivity.refreshPreview();
                return;
            case 1:
                this.settingsActivity.previewState.showingAlternate = true;
                this.settingsActivity.refreshPreview();
                return;
            case 2:
                this.settingsActivity.selectVariant(true);
                return;
            default:
                this.settingsActivity.selectVariant(false);
        }
    }
}
