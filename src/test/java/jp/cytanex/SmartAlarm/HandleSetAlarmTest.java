/*
 * Checks that an ACTION_SET_ALARM intent from another app resolves to HandleSetAlarm. That
 * activity is expected to store the request as a one-shot alarm in the first free id, schedule it,
 * open the alarm list and finish. The intent is resolved through the package manager first, so the
 * manifest's intent filter is tested too. It is then made explicit so Robolectric can build the
 * activity from it.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/* Another app's AlarmClock.ACTION_SET_ALARM creates a one-shot alarm in the first free id. */
@RunWith(RobolectricTestRunner.class)
public class HandleSetAlarmTest {

    @Test
    public void setAlarmIntentOfAnotherAppStoresAndSchedulesTheAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // Occupies id 1, so the request must land in id 2; every key read below ends in 2.
        EditAlarmTest.store("1", "taken", 0);
        Intent request = new Intent(AlarmClock.ACTION_SET_ALARM).putExtra(AlarmClock.EXTRA_HOUR, 7)
                .putExtra(AlarmClock.EXTRA_MINUTES, 25).putExtra(AlarmClock.EXTRA_MESSAGE, "Bus");
        ResolveInfo handler = app.getPackageManager().resolveActivity(request, 0);
        // Fails if the manifest routes this action to any other activity.
        assertEquals(HandleSetAlarm.class.getName(), handler.activityInfo.name);
        request.setClassName(app, handler.activityInfo.name);

        HandleSetAlarm activity = Robolectric.buildActivity(HandleSetAlarm.class, request).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("2", prefs.getString("keyID2", ""));
        assertEquals("Bus", prefs.getString("keylabel2", ""));
        assertEquals(7, prefs.getInt("keyHour2", -1));
        assertEquals(25, prefs.getInt("keyMinutes2", -1));
        // The one-shot nature of the alarm is held by this flag.
        assertTrue(prefs.getBoolean("keyDeleteAfterDismiss2", false));
        // The AlarmManager trigger for id 2 must be the next 7:25, as EditAlarmTest computes it.
        assertEquals(EditAlarmTest.next(7, 25), EditAlarmTest.scheduledAt("2"));
        // After storing, the activity hands over to the alarm list and closes itself.
        assertEquals(SmartAlarmActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
