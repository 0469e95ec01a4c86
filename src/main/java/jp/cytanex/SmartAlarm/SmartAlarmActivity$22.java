/*
 * On success, reads field a of the result. When it equals 2 and the
 * SHOW_DIALOG_FOR_CHECK_LATEST_VERSION preference is false or unset, the activity shows the
 * latest-version dialog.
 */
package jp.cytanex.SmartAlarm;

final class SmartAlarmActivity$22 implements h2.c
{

    public final SmartAlarmActivity activity;

        public SmartAlarmActivity$22(SmartAlarmActivity smartalarmactivity)
    {

        activity = smartalarmactivity;
    }

    public final void onSuccess(Object obj)
    {
        int i = ((b3.a_2)obj).a;
        if(i == 2 && !activity.preferences.getBoolean("SHOW_DIALOG_FOR_CHECK_LATEST_VERSION", false))
        {
            activity.showLatestVersionDialog();
        }
    }
}
