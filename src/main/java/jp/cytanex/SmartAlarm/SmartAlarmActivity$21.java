/*
 * Handler that takes a MissedAlarmWarningData from each message's obj and asks the activity to
 * show it. It does so only when the message text is not the empty string and errorType, fixed at
 * construction, is null.
 */
package jp.cytanex.SmartAlarm;

import android.os.Handler;
import android.os.Message;

final class SmartAlarmActivity$21 extends Handler
{

    public final SmartAlarmActivity activity;
    public final String errorType;



    public SmartAlarmActivity$21(SmartAlarmActivity smartalarmactivity,String as)
    {

        errorType=as;
        activity=smartalarmactivity;

    }

    public final void handleMessage(Message message)
    {
        SmartAlarmActivity$MissedAlarmWarningData missedalarmwarningdata = (SmartAlarmActivity$MissedAlarmWarningData)message.obj;
        if(!"".equals(missedalarmwarningdata.message) && errorType == null)
            activity.showMissedAlarmWarning(missedalarmwarningdata);
    }
}
