/*
 * Dispatches one of several follow-up actions on an AlarmActivity, chosen by an integer code fixed
 * at construction, so that any of them can be handed over as a plain Runnable. Codes 0 and 4 both
 * refresh every alarm with the ALARM_DISMISS trigger, code 3 shows a long toast, and codes 1, 2
 * and any other code call into the activity.
 */
package jp.cytanex.SmartAlarm;

import android.widget.Toast;

import app.alarm.ui2.ToastHelper;

    // Runs one of the activity's deferred actions, selected by the action code
    final class AlarmActivityClosure implements Runnable {

        public final AlarmActivity activity;
        public final int action;

        public AlarmActivityClosure(AlarmActivity activity, int action) {
            this.action = action;
            this.activity = activity;
        }

        @Override
        public final void run() {
            switch(action){
                case 0:{Alarms.updateAllalarms(activity, 0, null, null, AlarmUpdateDiagnostics$Trigger.ALARM_DISMISS);break;}
                case 1:{AlarmActivity._access$000(activity);break;}
                case 2:{AlarmActivity._access$400(activity);break;}
                case 3:{
                    // The activity serves as the toast's context, and the message is the same
                    // string resource AlarmActivityClosure12 shows when a picked interval fails
                    // the availability check.
                    Toast toast = Toast.makeText(activity, R.string.snooze_start_based_unavailable_info, Toast.LENGTH_LONG);
                    ToastHelper.showToast(toast);
                    toast.show();
                    break;
                }
                case 4:{
                    Alarms.updateAllalarms(activity, 0, null, null, AlarmUpdateDiagnostics$Trigger.ALARM_DISMISS);
                    break;
                }
                // Any code outside 0 to 4 takes the same call as code 1, so an unexpected code
                // still does something.
                default:
                    AlarmActivity._access$000(activity);
                    break;
            }
        }
    }
