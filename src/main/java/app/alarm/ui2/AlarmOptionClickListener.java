/*
 * Handles a tap on one option row of a selection dialog. It records the tapped position, looks up
 * the matching entry text in a flat array laid out as three entries per group, and highlights the
 * chosen row. When checks[0] is set, it also plays the vibration for that entry. The one-element
 * arrays are holders shared with the caller, which sees the new values after the tap.
 */
package app.alarm.ui2;

import android.view.View;

import java.util.ArrayList;

import jp.cytanex.SmartAlarm.SettingAlarm;

/**
 * 옵션 선택 리스너
 */
public final class AlarmOptionClickListener implements View.OnClickListener {
    public final int[] ids;
    public final int position;
    public final String[] result;
    public final CharSequence[] entries;
    public final int[] indices;
    public final DialogTheme dialog;
    public final ArrayList list;
    public final boolean[] checks;
    public final SettingAlarm alarm;
    public final int mode;
    public AlarmOptionClickListener(SettingAlarm alarm, int[] ids, int position, String[] result, CharSequence[] entries, int[] indices, DialogTheme dialog, ArrayList list, boolean[] checks, int mode) {
        this.mode = mode;
        this.ids = ids;
        this.position = position;
        this.result = result;
        this.entries = entries;
        this.indices = indices;
        this.dialog = dialog;
        this.list = list;
        this.checks = checks;
        this.alarm = alarm;
    }
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                ids[0] = position;
                // In mode 0 the position is the group and indices[0] is the offset within it, so
                // position 2 with offset 1 gives entry 7.
                int index = ids[0] * 3 + indices[0];
                // An index outside entries stores "0" instead of throwing.
                if (index >= 0 && index < entries.length) {
                    result[0] = entries[index].toString();
                } else {
                    result[0] = "0";
                }
                SettingAlarm.highlightSelected(alarm, dialog,  list, ids[0]);
                if (checks[0]) {
                    VibrationHelper.vibrateForType(alarm, result[0]);
                }
                break;
            default:
                ids[0] = position;
                // Here the roles swap: indices[0] is the group and the position is the offset, so
                // group 1 with position 2 gives entry 5.
                int type = indices[0] * 3 + ids[0];
                if (type >= 0 && type < entries.length) {
                    result[0] = entries[type].toString();
                } else {
                    result[0] = "0";
                }
                SettingAlarm.highlightSelected(alarm, dialog,  list, ids[0]);
                if (checks[0]) {
                    VibrationHelper.vibrateForType(alarm, result[0]);
                }
                break;
        }
    }
}
