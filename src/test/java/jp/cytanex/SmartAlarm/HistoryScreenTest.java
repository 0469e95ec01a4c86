package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/* A ringing recorded the way the program records it shows as a row of the history screen. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {

    @After
    public void finishBackgroundWork() {
        BackgroundWork.finish();
    }

    /** Waits for the recorder's background writes (its single thread runs them in order). */
    static void drainRecorder() throws Exception {
        Field field = AlarmHistoryRecorder.class.getDeclaredField("EXECUTOR");
        field.setAccessible(true);
        ((ExecutorService) field.get(null)).submit(() -> { }).get();
    }

    /** Saves alarm 1 through the editor and delivers its AlarmManager broadcast to AlarmReceiver. */
    static Intent saveAndRing(Application app) throws Exception {
        SetAlarm editor = Robolectric.buildActivity(SetAlarm.class,
                new Intent(app, SetAlarm.class).putExtra("alarmid", "1")).setup().get();
        editor.label = "Wake up";
        editor.saveAlarm();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        Intent broadcast = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent saved = shadowOf(alarm.operation).getSavedIntent();
            if (saved.hasExtra("alarmid")) broadcast = saved; // not the status bar's ALARM_CHANGED
        }
        new AlarmReceiver().onReceive(app, broadcast);
        Intent launch = shadowOf(app).getNextStartedService();
        // The klaxon records its settings and the start with the intent LaunchAlarm hands it; the
        // alarm screen records the end.
        AlarmSupport.capture(app, launch, new Alarm(app, "1"), "PLAYBACK");
        AlarmHistoryRecorder.started(app, launch);
        AlarmHistoryRecorder.finished(app, launch, "USER");
        drainRecorder();
        return broadcast;
    }

    @Test
    public void recordedRingingShowsInHistoryScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        saveAndRing(app);

        // The settings overview's help card opens this category.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("settings_category", "help")).setup().get();
        Preference row = settings.findPreference("alarmhistory");
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), row);
        Intent open = shadowOf(settings).getNextStartedActivity();
        AlarmHistoryActivity history = Robolectric.buildActivity(AlarmHistoryActivity.class, open).setup().get();
        BackgroundWork.finish();

        assertEquals(1, history.adapter.getCount());
        View cell = history.adapter.getView(0, null, history.listView);
        String texts = texts(cell);
        assertTrue(texts, texts.contains("Wake up") && texts.contains(app.getString(R.string.history_stop)));

        history.listView.performItemClick(cell, 0, 0); // the row opens the series' detail
        BackgroundWork.finish();
        String detail = history.detailDialog.text.getText().toString();
        assertTrue(detail, detail.contains(app.getString(R.string.history_stop)));
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
