/*
 * Handles a tap on one entry in a SetAlarm picker. It records the tapped index, looks up a label
 * in entries from that index and an offset, and highlights the selection. When the checked flag is
 * set, it passes the label to VibrationHelper. The one-element arrays values, labels, offsets and
 * checked act as shared cells: results written at index 0 are visible to whoever holds the same
 * arrays.
 */
package app.alarm.ui2;

import android.view.View;

import java.util.ArrayList;

import jp.cytanex.SmartAlarm.SetAlarm;

public final class WeekdayClickListener implements View.OnClickListener {
    public final SetAlarm alarm;
    public final ArrayList selection;
    public final DialogTheme settings;
    public final boolean[] checked;
    public final CharSequence[] entries;
    public final String[] labels;
    public final int mode;
    public final int[] offsets;
    public final int pickerIndex;
    public final int[] values;

    public WeekdayClickListener(SetAlarm setAlarm, int[] values, int pickerIndex, String[] labels, CharSequence[] entries, int[] offsets, DialogTheme dialogTheme, ArrayList selection, boolean[] checked, int mode) {
        this.mode = mode;
        this.values = values;
        this.pickerIndex = pickerIndex;
        this.labels = labels;
        this.entries = entries;
        this.offsets = offsets;
        this.settings = dialogTheme;
        this.selection = selection;
        this.checked = checked;
        this.alarm = setAlarm;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        boolean[] checked = this.checked;
        ArrayList selection = this.selection;
        DialogTheme dialogTheme = this.settings;
        int[] offsets = this.offsets;
        CharSequence[] entries = this.entries;
        SetAlarm setAlarm = this.alarm;
        String[] labels = this.labels;
        int pickerIndex = this.pickerIndex;
        int[] values = this.values;
        String str = "0";
        switch (i) {
            case 0:
                values[0] = pickerIndex;
                int i3 = offsets[0];
                int i4 = SetAlarm.alarmSoundId;
                // Mode 0 computes pickerIndex * 3 + offset, so pickerIndex 2 with offset 1 gives
                // 7. The other mode swaps the roles and computes offset * 3 + pickerIndex, which
                // gives 5 for the same inputs.
                int i5 = (pickerIndex * 3) + i3;
                // An index outside entries leaves the label as "0" rather than throwing.
                if (i5 >= 0 && i5 < entries.length) {
                    str = entries[i5].toString();
                }
                labels[0] = str;
                // Highlighting uses values[0], which was just set to pickerIndex.
                SetAlarm.highlightSelected(setAlarm, dialogTheme, selection, values[0]);
                // The label is passed to VibrationHelper only while checked[0] is true.
                if (checked[0]) {
                    VibrationHelper.vibrateForType(setAlarm, labels[0]);
                    break;
                }
                break;
            default:
                values[0] = pickerIndex;
                int i6 = offsets[0];
                int i7 = SetAlarm.alarmSoundId;
                int i8 = (i6 * 3) + pickerIndex;
                if (i8 >= 0 && i8 < entries.length) {
                    str = entries[i8].toString();
                }
                labels[0] = str;
                SetAlarm.highlightSelected(setAlarm, dialogTheme, selection, values[0]);
                if (checked[0]) {
                    VibrationHelper.vibrateForType(setAlarm, labels[0]);
                    break;
                }
                break;
        }
    }
}
