/*
 * One click listener type serves several dialogs and the help screen. mode chooses the handler,
 * while first, second and value hold that handler's objects untyped. Each branch casts first and
 * second to the types it expects, so the constructor used must match the mode. The five-argument
 * constructor stores its last argument as mode, the four-argument one stores its fourth, and the
 * help constructor always uses mode 0. Dialog branches store the picked group number, refresh a
 * summary and dismiss the dialog; the repeat branches toggle a bit and rebuild.
 */
package app.alarm.ui2;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.TextView;

import app.alarm.ui.AlarmSettingsBuilder;
import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.HelpActivity;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

/**
 * Option row click handlers for dialogs and help screen.
 */
public final class OptionClickListener implements View.OnClickListener {

    public final int mode;
    public final Object first;
    public final int value;
    public final Object second;

    public OptionClickListener(PreferenceActivity alarm, Object volume, int selectedVolume, Object slider, int handler) {
        this.mode = handler;
        this.first = volume;
        this.value = selectedVolume;
        this.second = slider;
    }

    /**
     * Argument order differs from the other constructor: the DialogBuilder becomes first, the
     * activity becomes second, the first int is the value and the last int is the mode.
     */
    public OptionClickListener(PreferenceActivity view, int slider, DialogBuilder volume, int selectedVolume) {
        this.mode = selectedVolume;
        this.value = slider;
        this.first = volume;
        this.second = view;
    }

    public OptionClickListener(HelpActivity activity, TextView textView, int index) {
        this.mode = 0;
        this.first = textView;
        this.value = index;
        this.second = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean wasVisible;
        switch (this.mode) {
            case 0:
                HelpActivity activity = (HelpActivity) second;
                TextView textView = (TextView) first;
                wasVisible = textView.getVisibility() == View.VISIBLE;
                boolean nowExpand = !wasVisible;
                // Expanding an item first collapses every other expanded one, so after expanding
                // only this item is open; collapsing touches only this item.
                if (nowExpand) {
                    // collapse other open items
                    for (int i = 0; i < activity.expanded.length; i++) {
                        if (i != value && activity.expanded[i]) {
                            activity.setItemExpanded(i, false);
                        }
                    }
                }
                activity.setItemExpanded(value, nowExpand);
                break;
            case 1:
                SetAlarm alarm = (SetAlarm) second;
                DialogBuilder volume = (DialogBuilder) first;
                alarm.group = String.valueOf(value);
                alarm.updateGroupSummary();
                alarm.changed = true;
                volume.dismiss();
                break;
            case 2:
                AlarmSettings settings = (AlarmSettings) first;
                AlarmSettingsBuilder builder = (AlarmSettingsBuilder) second;
                // Bit 0 and bits at or beyond repeatPatternLength are never toggled. If the toggle
                // would clear every bit, the bit is set back, so this click never leaves the
                // pattern at zero. For example, with bits 0b100 and value 2 the XOR gives 0 and
                // the bits return to 0b100.
                if (value > 0 && value < settings.repeatPatternLength) {
                    settings.repeatPatternBits ^= (1 << value);
                    if (settings.repeatPatternBits == 0) {
                        settings.repeatPatternBits = 1 << value;
                    }
                }
                builder.rebuild();
                break;
            case 3:
                AlarmSettings settings3 = (AlarmSettings) first;
                AlarmSettingsBuilder builder3 = (AlarmSettingsBuilder) second;
                // Same toggle rule as mode 2.
                if (value > 0 && value < settings3.repeatPatternLength) {
                    settings3.repeatPatternBits ^= (1 << value);
                    if (settings3.repeatPatternBits == 0) {
                        settings3.repeatPatternBits = 1 << value;
                    }
                }
                builder3.rebuild();
                break;
            case 4:
                SetMultiAlarms multiAlarms = (SetMultiAlarms) second;
                DialogBuilder volume4 = (DialogBuilder) first;
                multiAlarms.groupName = String.valueOf(value);
                CharSequence[] groupLabels = Alarm.getGrourCharSeq(multiAlarms.getApplicationContext());
                Preference groupPreference = multiAlarms.groupPreference;
                int groupIndex = 0;
                try {
                    // groupName was just built from an int, so it parses back to value; the
                    // fallback 0 covers a parse failure.
                    groupIndex = Integer.parseInt(multiAlarms.groupName);
                } catch (NumberFormatException ignored) {
                }
                int labelIndex = 0;
                // Group numbers that are negative or greater than 100 fall back to label 0; for
                // example, 150 shows label 0 and 7 shows label 7.
                if (groupIndex >= 0) {
                    Alarm.getGrourCharSeq(multiAlarms.getApplicationContext());
                    if (groupIndex < 101) {
                        labelIndex = groupIndex;
                    }
                }
                groupPreference.setSummary(groupLabels[labelIndex]);
                multiAlarms.settingsDirty = true;
                multiAlarms.mannerChanged = true;
                volume4.dismiss();
                break;
            case 5:
                AlarmSettings settings5 = (AlarmSettings) first;
                AlarmSettingsBuilder builder5 = (AlarmSettingsBuilder) second;
                // Same toggle rule again.
                if (value > 0 && value < settings5.repeatPatternLength) {
                    settings5.repeatPatternBits ^= (1 << value);
                    if (settings5.repeatPatternBits == 0) {
                        settings5.repeatPatternBits = 1 << value;
                    }
                }
                builder5.rebuild();
                break;
            default:
                SettingAlarm settingAlarm = (SettingAlarm) second;
                DialogBuilder volume5 = (DialogBuilder) first;
                settingAlarm.groupId = String.valueOf(value);
                // The group is written under keygroup plus alarmPrefId, for example keygroup3, and
                // commit writes synchronously before the summary is refreshed.
                settingAlarm.prefEditor = settingAlarm.prefs.edit();
                settingAlarm.prefEditor.putString("keygroup" + settingAlarm.alarmPrefId, settingAlarm.groupId);
                settingAlarm.prefEditor.commit();
                settingAlarm.updateGroupSummary();
                volume5.dismiss();
                break;
        }
    }
}
