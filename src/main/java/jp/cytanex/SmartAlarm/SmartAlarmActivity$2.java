/*
 * Holds the activity and an intent item under the Marker type; the class declares no methods of
 * its own.
 */
package jp.cytanex.SmartAlarm;

import app.alarm.ui2.Marker;

final class SmartAlarmActivity$2 implements Marker
{

    public final SmartAlarmActivity activity;
    public final SmartAlarmActivity$IntentItem item;

	public SmartAlarmActivity$2(SmartAlarmActivity smartalarmactivity, SmartAlarmActivity$IntentItem intentitem)
    {
        activity = smartalarmactivity;
        item = intentitem;
    }

}
