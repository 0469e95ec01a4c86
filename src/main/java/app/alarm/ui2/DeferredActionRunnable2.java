/*
 * Runs a deferred settings update on one of four screens, picked by the action code given at
 * construction. target is cast to the screen type that case expects, and payload to the holder it
 * reads: a HashSet of ids, a one-element String or int array, a CheckBox, a TimePicker or a
 * DialogBuilder. A caller must pair each code with the matching screen and payload, or the cast
 * throws. Some cases also mark the screen as changed or dirty.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TimePicker;

import java.util.HashSet;

import jp.cytanex.SmartAlarm.DeleteAlarmsActivity;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class DeferredActionRunnable2 implements Runnable {
    public final Activity target;
    public final Object payload;
    public final int action;

    /**
     * Codes 0 to 10 are matched explicitly; any other value runs the SettingAlarm fade-in branch
     * at the end.
     */
    public DeferredActionRunnable2(Activity target, Object payload, int code) {
        this.action = code;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public void run() {
        // action の値に応じて対象画面の処理を実行する
        switch(action) {
            case 0:
                // 一括選択後にチェックボックスを更新する
                final DeleteAlarmsActivity d = (DeleteAlarmsActivity) target;
                // The selection is replaced, not merged: clearing first drops ids absent from the
                // payload before the list and selection state are redrawn.
                d.selectedIds.clear();
                d.selectedIds.addAll((HashSet) payload);
                d.adapter.notifyDataSetChanged();
                d.refreshSelectionState();
                break;
            case 1:
                // 選択値を反映して表示を更新する
                SetAlarm sa = (SetAlarm) target;
                // Only element 0 of the payload array is read, here and in the other array cases.
                sa.vibrateMode = ((String[]) payload)[0];
                sa.updateVibrateModeSummary();
                sa.changed = true;
                break;
            case 2:
                // 値を反映してダイアログを閉じる
                sa = (SetAlarm) target;
                String v1 = sa.fadeInSpeed;
                sa.fadeIn = false;
                sa.fadeInSpeed = v1;
                sa.listPreference.setValue(v1);
                sa.updateListSummary();
                sa.changed = true;
                ((DialogBuilder) payload).dismiss();
                break;
            case 3: // 時刻設定ダイアログ
                TimePicker tp = (TimePicker) payload;
                // キー入力でフォーカスが残るのを解消
                tp.clearFocus();
                ((SetAlarm) target).setAlarmTime(tp.getCurrentHour(), tp.getCurrentMinute());
                break;
            case 4:
                // 選択値を反映する
                int[] store = (int[]) payload;
                SetMultiAlarms sma = (SetMultiAlarms) target;
                // settingsDirty is set for the first volume applied (vibrateChanged still false)
                // or when the value differs. E.g. with vibrateChanged true and alarmVolume 5, a
                // payload of {5} leaves it as it was, while {7} sets it.
                if (!sma.vibrateChanged || store[0] != sma.alarmVolume) sma.settingsDirty = true;
                sma.alarmVolume = store[0];
                sma.volumePreference.setSummary(sma.formatVolume(sma.alarmVolume));
                // Set after the comparison, so that later calls mark the screen dirty only on a
                // real change.
                sma.vibrateChanged = true;
                break;
            case 5:
                // バイブレータ設定を更新する
                String value = ((String[]) payload)[0];
                SetMultiAlarms.updateVibrateModeSummary((SetMultiAlarms) target, value);
                break;
            case 6:
                // チェックされていれば、この注意を今後表示しない
                if (((CheckBox) payload).isChecked()) {
                    // The flag is only ever set to true here; an unchecked box leaves any earlier
                    // value in place.
                    PreferenceManager.getDefaultSharedPreferences((SetMultiAlarms) target).edit()
                        .putBoolean("HIDE_MANNER_MODE_WITHOUT_CANCEL_NOTE", true).apply();
                }
                break;
            case 7:
                // 値を反映してダイアログを閉じる
                sma = (SetMultiAlarms) target;
                // Fade-in is turned off but the current speed is kept, and the dialog is closed
                // afterwards.
                SetMultiAlarms.setFadeIn(sma, false, sma.fadeInSpeed);
                ((DialogBuilder) payload).dismiss();
                break;
            case 8: // 時刻設定ダイアログ
                tp = (TimePicker) payload;
                // キー入力でフォーカスが残るのを解消
                tp.clearFocus();
                ((SetMultiAlarms) target).setAlarmTime(tp.getCurrentHour(), tp.getCurrentMinute());
                break;
            case 9:
                // バイブレータ設定を更新する
                value = ((String[]) payload)[0];
                SettingAlarm.setVibrateMode((SettingAlarm) target, value);
                break;
            case 10:
                // チェックされていれば、この注意を今後表示しない
                if (((CheckBox) payload).isChecked()) {
                    // As in case 6, an unchecked box writes nothing.
                    PreferenceManager.getDefaultSharedPreferences((SettingAlarm) target).edit()
                        .putBoolean("HIDE_MANNER_MODE_WITHOUT_CANCEL_NOTE", true).apply();
                }
                break;
            default:
                // 値を反映してダイアログを閉じる
                SettingAlarm sam = (SettingAlarm) target;
                SettingAlarm.setFadeIn(sam, false, sam.fadeInSpeed);
                ((DialogBuilder) payload).dismiss();
        }
    }
}
