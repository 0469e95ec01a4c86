/*
 * One click listener serves many buttons: the constructor stores an integer kind and a target
 * object, and onClick switches on the kind to cast the target and then finish an activity, run a
 * task object, call handleClick, or forward the tap to a clock controller. Kind and target must be
 * paired at construction, because each case casts to a fixed type and a mismatch throws
 * ClassCastException only when the click happens. Any kind outside 0 to 19, negative values
 * included, falls to the default branch, which treats the target as a DeferredActionRunnable2.
 */
package app.listener;

import android.view.View;

import jp.cytanex.SmartAlarm.AddSettingsActivity;
import jp.cytanex.SmartAlarm.GroupSwitch;
import jp.cytanex.SmartAlarm.HelpActivity;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

import app.alarm.ui2.AlarmActionTask;
import app.alarm.ui2.ArrayStoreRunnable;
import app.alarm.ui2.DeferredActionRunnable2;
import app.alarm.ui2.PreferenceChangeTask;
import app.alarm.ui2.SettingAlarmTask;
import app.alarm.ui2.SettingChangeRunnable;
import app.alarm.ui2.SettingUpdateTask;
import app.alarm.ui2.SnoozeSoundRunnable;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Picks the branch taken in onClick and so fixes the type that target must have.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                // The clicked view must carry an Integer tag under selection_type, which is passed
                // to setSelection with true as the second argument; if the container has no
                // controller, the click is ignored.
                ClockController clockController = ((ClockFaceContainer) obj).controller;
                if (clockController != null) {
                    clockController.setSelection((Integer) view.getTag(R.id.selection_type), true);
                    return;
                }
                return;
            case 1:
                ((AddSettingsActivity) obj).finish();
                return;
            case 2:
                ((GroupSwitch) obj).finish();
                return;
            case 3:
                ((HelpActivity) obj).finish();
                return;
            // From here on each kind only casts and calls run() or finish(); several kinds share a
            // target type (4 and 8 both run a SettingUpdateTask), so the type alone does not
            // reveal the kind.
            case 4:
                ((SettingUpdateTask) obj).run();
                return;
            case 5:
                ((DeferredActionRunnable2) obj).run();
                return;
            case 6:
                ((ArrayStoreRunnable) obj).run();
                return;
            case 7:
                ((AlarmActionTask) obj).run();
                return;
            case 8:
                ((SettingUpdateTask) obj).run();
                return;
            case 9:
                // Kind 9 hands the click to the activity's own handleClick.
                SetMultiAlarms alarms = (SetMultiAlarms) obj;
                int alarmsFlag = SetMultiAlarms.staticFlag;
                alarms.handleClick();
                return;
            case 10:
                ((ArrayStoreRunnable) obj).run();
                return;
            case 11:
                ((PreferenceChangeTask) obj).run();
                return;
            case 12:
                ((PreferenceChangeTask) obj).run();
                return;
            case 13:
                ((DeferredActionRunnable2) obj).run();
                return;
            case 14:
                ((SnoozeSoundRunnable) obj).run();
                return;
            case 15:
                ((SettingAlarm) obj).finish();
                return;
            case 16:
                ((SettingAlarmTask) obj).run();
                return;
            case 17:
                ((ArrayStoreRunnable) obj).run();
                return;
            case 18:
                ((SettingChangeRunnable) obj).run();
                return;
            case 19:
                ((SettingChangeRunnable) obj).run();
                return;
            default:
                ((DeferredActionRunnable2) obj).run();
                return;
        }
    }
}
