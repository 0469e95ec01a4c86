/*
 * Flips the advanced-settings expanded flag on a SetAlarm (mode 0) or a SetMultiAlarms (any other
 * mode). It then has AlarmGroupFilter show or hide the background and output rows. Summaries are
 * refreshed before rows are revealed, so they show current text. After expanding, a
 * DispatchRunnable is posted to the list view so it runs after the current row changes are
 * processed.
 */
package jp.cytanex.SmartAlarm;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;

import app.tasks.DispatchRunnable;

// Expands or collapses the advanced settings rows.
public final class PreferenceToggleListener implements Preference.OnPreferenceClickListener {
    public final int mode;
    public final PreferenceActivity activity;
    public final Preference preference;

    /**
     * p is the toggle row and is what gets passed to updateRows. The pref argument of
     * onPreferenceClick is never used.
     */
    public PreferenceToggleListener(PreferenceActivity activity, Preference p, int mode) {
        this.activity = activity;
        this.mode = mode;
        this.preference = p;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        switch (this.mode) {
            case 0: {
                SetAlarm owner = (SetAlarm) this.activity;
                owner.advancedExpanded = !owner.advancedExpanded;
                // The refresh is skipped on collapse, since the rows are about to be hidden.
                if (owner.advancedExpanded) {
                    owner.updateSummaries();
                }
                AlarmAdvancedSettingsUi.updateRows(owner, owner.preferences, owner.getPreferenceScreen(), this.preference,
                        owner.advancedBackgroundPref, owner.advancedAudioOutputPref, owner.advancedExpanded);
                if (owner.advancedExpanded) {
                    View list = owner.getListView();
                    // The posted code differs per activity: 17 for SetAlarm here, and 20 for
                    // SetMultiAlarms below.
                    list.post(new DispatchRunnable(owner, 17, list));
                }
                break;
            }
            default: {
                SetMultiAlarms owner2 = (SetMultiAlarms) this.activity;
                owner2.advancedExpanded = !owner2.advancedExpanded;
                if (owner2.advancedExpanded) {
                    owner2.refreshSummaries();
                }
                AlarmAdvancedSettingsUi.updateRows(owner2, owner2.prefs, owner2.getPreferenceScreen(), this.preference,
                        owner2.advancedBackgroundPref, owner2.advancedOutputPref, owner2.advancedExpanded);
                if (owner2.advancedExpanded) {
                    View list = owner2.getListView();
                    list.post(new DispatchRunnable(owner2, 20, list));
                }
                break;
            }
        }
        return true;
    }
}
