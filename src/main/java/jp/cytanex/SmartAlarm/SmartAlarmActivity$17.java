/*
 * Handles leaving the direct-time dialog for the time picker. It parses the typed text and closes
 * the dialog. It then opens the picker at the parsed hour and minute, or, when parsing gives null,
 * at the hour and minute this listener was created with. Finally it marks the direct-time dialog
 * as closed on the activity.
 */
package jp.cytanex.SmartAlarm;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.alarm.ui2.DialogBuilder;

final class SmartAlarmActivity$17 implements View.OnClickListener
{

    public final SmartAlarmActivity activity;

    public SmartAlarmActivity$17(int i,int j,EditText editdirectTimes,ImageView imageViews,String selectedAlarmIdTexts,SmartAlarmActivity smartalarmactivity,DialogBuilder dialogbuilders)
    {

        editdirectTime=editdirectTimes;
        openTimePick=dialogbuilders;
        selectedAlarmIdText=selectedAlarmIdTexts;
        imageAlarm=imageViews;
        alarmHour=i;
        alarmMinute=j;
        activity=smartalarmactivity;
    }

    public final void onClick(View view)
    {
        String cctext = editdirectTime.getText().toString();
        int times[] = SmartAlarmActivity.parseDirectTime(cctext);
        // The dialog is dismissed before the picker opens, whichever branch runs below.
        openTimePick.dismiss();
        if(times != null)
        {
            ImageView imageview = imageAlarm;
            activity.showTimePicker(selectedAlarmIdText, times[0], times[1], imageview);
        } else
        {
            ImageView imageview = imageAlarm;
            activity.showTimePicker(selectedAlarmIdText, alarmHour, alarmMinute, imageview);
        }
        activity.setDirectTimeDialogOpen(false);
    }

	public final ImageView imageAlarm;
	public final EditText editdirectTime;
	public final String selectedAlarmIdText;
	public final DialogBuilder openTimePick;
	public final int alarmHour;
	public final int alarmMinute;
}
