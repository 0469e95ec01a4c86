/*
 * On click, closes the dialog and opens DeleteAlarmsActivity with the integer extra "alarmid" set
 * to 1, started from this activity.
 */
package jp.cytanex.SmartAlarm;

import android.content.Intent;
import android.view.View;

import app.alarm.ui2.DialogBuilder;

final class SmartAlarmActivity$113 implements View.OnClickListener
{

    public final SmartAlarmActivity activity;

    public SmartAlarmActivity$113(SmartAlarmActivity smartalarmactivity,DialogBuilder dialogs)
    {

        activity = smartalarmactivity;
        dialog = dialogs;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
        Intent testintent = new Intent(activity.getApplicationContext(), DeleteAlarmsActivity.class);
        testintent.putExtra("alarmid", 1);
        activity.startActivity(testintent);
    }

	public final DialogBuilder dialog;
}
