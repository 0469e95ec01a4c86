/*
 * Receives one int and passes it on to SettingsUtils.startQuickTimerIfAvailable. It adds the
 * stored activity, store and callback, the first entry of the shared values array, and the enabled
 * state of both toggles as read at click time. The start and end toggles are read on each call,
 * not copied at construction.
 */
package app.alarm.ui2;

import android.app.Activity;

import jp.cytanex.SmartAlarm.AlarmHistoryStore;

public final class AlarmSaveCallback implements IntCallback {
        public final Activity activity;
        public final AlarmHistoryStore callbackTarget;
        public final int[] values;
        public final ToggleState startFlag;
        public final ToggleState endFlag;
        public final TimeChangeCallback callback;

        public AlarmSaveCallback(Activity activity, AlarmHistoryStore callbackTarget, int[] values, ToggleState startFlag, ToggleState endFlag, TimeChangeCallback callback) {
            this.activity = activity;
            this.callbackTarget = callbackTarget;
            this.values = values;
            this.startFlag = startFlag;
            this.endFlag = endFlag;
            this.callback = callback;
        }

        @Override
    public final void onValue(int value) {
            // The array reference is kept as given, so a change to values[0] after construction is
            // seen here; an empty array throws ArrayIndexOutOfBoundsException.
            SettingsUtils.startQuickTimerIfAvailable(activity, callbackTarget, values[0], value, startFlag.enabled, endFlag.enabled, callback);
        }
    }
