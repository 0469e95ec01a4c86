/*
 * Reads the direct-time text and parses it with parseDirectTime. When that gives a result, the
 * selected alarm is set through setAlarm to its hour (element 0) and minute (element 1), together
 * with the alarm's image view. A null parse result returns without changing anything.
 */
package jp.cytanex.SmartAlarm;

import android.widget.EditText;
import android.widget.ImageView;

final class SmartAlarmActivity$15 implements Runnable
{

    public final SmartAlarmActivity activity;

    public SmartAlarmActivity$15(SmartAlarmActivity smartalarmactivity,EditText directTime,String selectedAlarmIdText,ImageView alarmImage)
    {

        editdirectTime=directTime;
        selectedAlarmIdText1=selectedAlarmIdText;
        imageAlarm=alarmImage;
        activity=smartalarmactivity;
    }

    public final void run()
    {

        String cctext = editdirectTime.getText().toString();
        int times[] = SmartAlarmActivity.parseDirectTime(cctext);
        if(times == null)
        {
            return;
        } else
        {
            Integer cc0 = Integer.valueOf(times[0]);
            Integer cc1 = Integer.valueOf(times[1]);
            ImageView imageview = imageAlarm;
            activity.setAlarm(selectedAlarmIdText1, cc0.intValue(), cc1.intValue(), imageview);
            return;
        }
    }

	public final EditText editdirectTime;
	public final String selectedAlarmIdText1;
	public final ImageView imageAlarm;
}
