/*
 * Opens the six older specified-day list screens after storing today's date under four key
 * prefixes, and checks that each list holds exactly one entry. The tab screen is then checked
 * through Robolectric's tab specs. Its second tab must launch SpecifiedDay2 and show the second
 * name from Alarm.getSPNameCharSeq.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import jp.cytanex.SmartAlarm.SpecifyDay.SpecifiedDayforGingerbread1;
import jp.cytanex.SmartAlarm.SpecifyDay.SpecifiedDayforGingerbread2;
import jp.cytanex.SmartAlarm.SpecifyDay.SpecifiedDayforGingerbread3;
import jp.cytanex.SmartAlarm.SpecifyDay.SpecifiedDayforGingerbread4;

/* The older specified-day screens that only the manifest registers: each opens and lists the stored day. */
@RunWith(RobolectricTestRunner.class)
public class OlderSpecifiedDayScreensTest {

    @Test
    public void eachOlderScreenListsTheDayStoredUnderItsKey() {
        String today = SpecifiedDaysTest.key(Calendar.getInstance());
        // Today is set under all four prefixes, so each screen has one day to list whichever
        // prefix it reads; commit writes before the screens load.
        SpecifiedDaysTest.prefs().edit().putBoolean("SpecifiedDay" + today, true).putBoolean("SpecifiedDay2" + today, true)
                .putBoolean("SpecifiedDay3" + today, true).putBoolean("SpecifiedDay4" + today, true).commit();
        Class<?>[] screens = {SpecifiedDay.class, SpecifiedDay2.class, SpecifiedDayforGingerbread1.class,
                SpecifiedDayforGingerbread2.class, SpecifiedDayforGingerbread3.class, SpecifiedDayforGingerbread4.class};
        for (Class<?> cls : screens) {
            // Every screen gets the same extra, value 1.
            Intent intent = new Intent(SpecifiedDaysTest.app(), cls).putExtra("specifiedday_intent_extra", 1);
            Activity screen = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            // The class name is the assertion message, so a failure names the screen.
            assertEquals(cls.getSimpleName(), 1, ((ListView) screen.findViewById(R.id.specfiedday_list)).getAdapter().getCount());
        }
        Intent tabs = new Intent(SpecifiedDaysTest.app(), SpecifiedDayTab.class).putExtra("specifiedday_intent_extra", 1);
        TabActivity tab = Robolectric.buildActivity(SpecifiedDayTab.class, tabs).setup().get();
        // Host: Robolectric's TabActivity and TabHost shadows keep the tabs as specs and build no tab views.
        ShadowTabHost.ShadowTabSpec second = Shadow.extract(((ShadowTabHost) Shadow.extract(tab.getTabHost())).getSpecByTag("tab2"));
        // The spec tagged "tab2" must launch SpecifiedDay2.
        assertEquals(SpecifiedDay2.class.getName(), second.getContentAsIntent().getComponent().getClassName());
        // Its indicator text must be element 1 of the names from Alarm.getSPNameCharSeq.
        assertEquals(Alarm.getSPNameCharSeq(SpecifiedDaysTest.app())[1].toString(),
                ((TextView) second.getIndicatorAsView().findViewById(R.id.TextView01)).getText().toString());
    }
}
