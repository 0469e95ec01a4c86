/*
 * Click handler whose action code, fixed at construction, picks what a click does. Codes 0, 1, 4
 * and 5 each cast the context to one specific settings or info screen and finish it, and so does
 * the default branch. Code 2 toggles the quick timer's keep-screen-on state and its window flag,
 * and code 3 finishes the context only when it is a QuickTimerActivity. Outside code 3, the
 * context must be the activity type that matches its code, or the cast throws ClassCastException.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import jp.cytanex.SmartAlarm.AlarmButtonSettingsActivity;
import jp.cytanex.SmartAlarm.PrivacyPolicyActivity;
import jp.cytanex.SmartAlarm.QuickTimerActivity;
import jp.cytanex.SmartAlarm.QuickTimerTabHeaderView;
import jp.cytanex.SmartAlarm.SettingAddTimerTime;
import jp.cytanex.SmartAlarm.SettingsActivity;
import jp.cytanex.SmartAlarm.SpecifyDay.SpecifiedDayforHoneycombTab;

public final class ActivityCloseListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 5 falls to the default branch.
     */
    public final int action;
    public final Context context;

    public ActivityCloseListener(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Context context = this.context;
        switch (action) {
            case 0: {
                Activity activity = (AlarmButtonSettingsActivity) context;
                String[] sizeValues = AlarmButtonSettingsActivity.sizeValues;
                activity.finish();
                return;
            }
            case 1: {
                Activity activity = (PrivacyPolicyActivity) context;
                int noOffset = PrivacyPolicyActivity.NO_OFFSET;
                activity.finish();
                return;
            }
            case 2: {
                QuickTimerActivity activity = (QuickTimerActivity) context;
                boolean keepScreenOn = activity.keepScreenOn;
                // The field is flipped before the window is changed, so the test below uses the
                // old value: false means the flag is now being turned on.
                activity.keepScreenOn = !keepScreenOn;
                // 128 = FLAG_KEEP_SCREEN_ON
                if (!keepScreenOn) {
                    activity.getWindow().addFlags(128);
                } else {
                    activity.getWindow().clearFlags(128);
                }
                // Runs after both the field and the window flag hold the new state, so the UI
                // reflects it.
                activity.updateKeepScreenUi();
                return;
            }
            case 3: {
                int headerValue = QuickTimerTabHeaderView.DEFAULT_SELECTED_TAB;
                // This is the only branch that checks the type first, so a context of another type
                // is ignored instead of throwing ClassCastException.
                if (context instanceof QuickTimerActivity) {
                    ((QuickTimerActivity) context).finish();
                }
                return;
            }
            case 4: {
                Activity activity = (SettingAddTimerTime) context;
                int defaultIndex = SettingAddTimerTime.DEFAULT_INDEX;
                activity.finish();
                return;
            }
            case 5: {
                Activity activity = (SettingsActivity) context;
                String[] initialSetupKeys = SettingsActivity.initialSetupKeys;
                activity.finish();
                return;
            }
            default:
                // Any code other than 0 to 5 ends up here and closes a SpecifiedDayforHoneycombTab
                // screen.
                Activity activity = (SpecifiedDayforHoneycombTab) context;
                int defaultTab = SpecifiedDayforHoneycombTab.defaultTab;
                activity.finish();
                break;
        }
    }
}
