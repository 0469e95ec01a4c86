/*
 * Handles a tap on one day-of-week toggle for an AlarmSettings item. When altMask is set, it flips
 * that day in the item's excluded-weekday mask; otherwise it flips the day in the weekday mask. In
 * that second case, mode picks whose helpers judge a weekday mask that has become empty: SetAlarm
 * for mode 0, SetMultiAlarms for mode 1, or SettingAlarm for any other value. Every path ends by
 * asking the builder to rebuild, so the UI reflects the new mask.
 */
package app.alarm.ui2;

import android.preference.PreferenceActivity;
import android.view.View;

import app.alarm.ui.AlarmSettingsBuilder;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class DayToggleListener implements View.OnClickListener {
    /**
     * Expected to be an AlarmSettingsBuilder; it is cast on every path and rebuilt after each
     * change.
     */
    public final Object builder;
    /**
     * When true, taps edit excludedWeekdays instead of weekdayMask.
     */
    public final boolean altMask;
    public final Object item;
    /**
     * Bit position of the day, 0 to 6. The weekdayMask path indexes a seven-element array with it,
     * so values outside that range throw there.
     */
    public final int dayIndex;
    public final int mode;

    public DayToggleListener(PreferenceActivity preferenceActivity, boolean altMask, Object item, int dayIndex, Object builder, int mode) {
        this.mode = mode;
        this.altMask = altMask;
        this.item = item;
        this.dayIndex = dayIndex;
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                if (this.altMask) {
                    AlarmSettings item = (AlarmSettings) this.item;
                    // XOR toggles only this day's bit: with dayIndex 3, an excluded mask of 0
                    // becomes 8, and a second tap returns it to 0.
                    item.excludedWeekdays = (1 << this.dayIndex) ^ item.excludedWeekdays;
                    ((AlarmSettingsBuilder) this.builder).rebuild();
                    return;
                }
                AlarmSettings item2 = (AlarmSettings) this.item;
                int soundId = SetAlarm.alarmSoundId;
                int days = item2.weekdayMask;
                // Unpacks the low seven bits of the mask into one flag per day index.
                boolean[] selected = new boolean[7];
                for (int i = 0; i < 7; i++) {
                    boolean isSet = false;
                    if ((days & (1 << i)) > 0) {
                        isSet = true;
                    }
                    selected[i] = isSet;
                }
                int dayIndex = this.dayIndex;
                // Flip the clicked day in the weekday mask
                if (!selected[dayIndex]) {
                    days |= 1 << dayIndex;
                } else {
                    days &= ~(1 << dayIndex);
                }
                // Example: with mask 5 (days 0 and 2), a tap on the set day 2 gives 1, and a tap
                // on the unset day 1 gives 7.
                item2.weekdayMask = days;
                // An empty mask means no weekday repeat is left. handleNoDays runs only when
                // hasOtherRepeat reports no other repeat on the item.
                if (days == 0) {
                    if (!SetAlarm.hasOtherRepeat(item2)) {
                        SetAlarm.handleNoDays(item2);
                    }
                }
                ((AlarmSettingsBuilder) this.builder).rebuild();
                return;
            // Same steps as mode 0, but the empty-mask check goes through SetMultiAlarms.
            case 1:
                if (this.altMask) {
                    AlarmSettings item3 = (AlarmSettings) this.item;
                    item3.excludedWeekdays = (1 << this.dayIndex) ^ item3.excludedWeekdays;
                    ((AlarmSettingsBuilder) this.builder).rebuild();
                    return;
                }
                AlarmSettings item4 = (AlarmSettings) this.item;
                int soundMode = SetMultiAlarms.alertSoundMode;
                int days2 = item4.weekdayMask;
                boolean[] selected2 = new boolean[7];
                for (int i = 0; i < 7; i++) {
                    boolean isSet = false;
                    if ((days2 & (1 << i)) > 0) {
                        isSet = true;
                    }
                    selected2[i] = isSet;
                }
                int dayIndex2 = this.dayIndex;
                if (!selected2[dayIndex2]) {
                    days2 |= 1 << dayIndex2;
                } else {
                    days2 &= ~(1 << dayIndex2);
                }
                item4.weekdayMask = days2;
                if (days2 == 0) {
                    if (!SetMultiAlarms.hasOtherRepeat(item4)) {
                        SetMultiAlarms.handleNoDays(item4);
                    }
                }
                ((AlarmSettingsBuilder) this.builder).rebuild();
                return;
            // Any mode other than 0 or 1 uses SettingAlarm's helpers for the empty-mask check.
            default:
                if (this.altMask) {
                    AlarmSettings item5 = (AlarmSettings) this.item;
                    item5.excludedWeekdays = (1 << this.dayIndex) ^ item5.excludedWeekdays;
                    ((AlarmSettingsBuilder) this.builder).rebuild();
                    return;
                }
                AlarmSettings item6 = (AlarmSettings) this.item;
                int soundId2 = SettingAlarm.alarmSoundId;
                int days3 = item6.weekdayMask;
                boolean[] selected3 = new boolean[7];
                for (int i = 0; i < 7; i++) {
                    boolean isSet = false;
                    if ((days3 & (1 << i)) > 0) {
                        isSet = true;
                    }
                    selected3[i] = isSet;
                }
                int dayIndex3 = this.dayIndex;
                if (!selected3[dayIndex3]) {
                    days3 |= 1 << dayIndex3;
                } else {
                    days3 &= ~(1 << dayIndex3);
                }
                item6.weekdayMask = days3;
                if (days3 == 0) {
                    if (!SettingAlarm.hasOtherRepeat(item6)) {
                        SettingAlarm.handleNoDays(item6);
                    }
                }
                ((AlarmSettingsBuilder) this.builder).rebuild();
                return;
        }
    }
}
