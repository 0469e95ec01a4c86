/*
 * Feeds seek bar moves on the appearance settings screen into the activity's settings and
 * refreshes the preview. Mode 0 sets the transmittance key, any other mode sets the font scale
 * step; starting or stopping a drag does nothing in any mode.
 */
package app.alarm.ui2;

import android.widget.SeekBar;

import jp.cytanex.SmartAlarm.AppearanceSettingsActivity;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final AppearanceSettingsActivity activity;

    public SeekBarListener(AppearanceSettingsActivity appearanceSettingsActivity, int n) {
        this.mode = n;
        this.activity = appearanceSettingsActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int n, boolean bl) {
        int n2 = this.mode;
        AppearanceSettingsActivity appearanceSettingsActivity = this.activity;
        switch (n2) {
            default: {
                // Font steps run 0 to 12; any progress outside that range, such as 15, falls back
                // to step 6.
                if (n < 0 || n > 12) {
                    n = 6;
                }
                appearanceSettingsActivity.settings.fontScaleStep = n;
                appearanceSettingsActivity.refreshPreview();
                return;
            }
            case 0: {
                AppearanceSettings settings = appearanceSettingsActivity.settings;
                // The key is stored as text and runs opposite to the bar: 5 minus the clamped
                // progress, so progress 2 gives "3" when the clamp leaves 2 unchanged.
                settings.transmittanceKey = String.valueOf(5 - AppearanceSettings.clamp(n, 5));
                appearanceSettingsActivity.refreshPreview();
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            default: {
                return;
            }
            case 1: {
                return;
            }
            case 0: 
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            default: {
                return;
            }
            case 1: {
                return;
            }
            case 0: 
        }
    }
}
