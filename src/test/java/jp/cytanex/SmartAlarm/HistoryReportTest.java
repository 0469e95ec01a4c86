/*
 * Records one ringing through HistoryScreenTest.saveAndRing, then starts a problem report from the
 * settings help category. It reads the history text file attached to the mail intent that results.
 * The assertions check that the report counts one started series, files it under START_RECORDED,
 * and keeps the stop result, its cause and the captured playback settings.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/* The problem report's history attachment is built from the recorded events. */
@RunWith(RobolectricTestRunner.class)
public class HistoryReportTest {

    @After
    public void finishBackgroundWork() {
        BackgroundWork.finish();
    }

    @Test
    public void problemReportAttachesHistoryOfRecordedRinging() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HistoryScreenTest.saveAndRing(app);
        // Opened on the help category, as HistoryScreenTest also does.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("settings_category", "help")).setup().get();

        SettingsActivity.continueProblemReport(settings, null, true, null);
        // Lets the report's background work write the attachment before the mail intent is read.
        BackgroundWork.finish();

        Intent mail = shadowOf(settings).getNextStartedActivity();
        // Several files can be attached, so the action is SEND_MULTIPLE and the Uris come as an
        // EXTRA_STREAM list; the history file is the first.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Host limit: Robolectric on Java 17 cannot close the FileProvider's descriptor (java.io is
        // not opened to it), so the file the provider's cache-path Uri names is read directly.
        Uri uri = streams.get(0);
        // The Uri must come from the app's own FileProvider, whose authority is the package name
        // plus .provider.
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        // The Uri path is /cache/ followed by the file's path under getCacheDir(). For
        // /cache/x.txt, substring drops the 7 characters of /cache/, and x.txt is read from the
        // cache directory.
        String report = new String(Files.readAllBytes(new File(app.getCacheDir(),
                uri.getPath().substring("/cache/".length())).toPath()), StandardCharsets.UTF_8);
        // Each check includes the following newline, so a longer value cannot match by prefix; the
        // whole report becomes the failure message.
        assertTrue(report, report.contains("startedSeriesCount=1\n"));
        assertTrue(report, report.contains("[category]\ntype=START_RECORDED\nseriesCount=1\n"));
        assertTrue(report, report.contains("result=STOPPED\ncause=USER\n"));
        assertTrue(report, report.contains("playbackSettingsSource=PLAYBACK\nvibrationPolicy=ON_IN_SILENT_OR_VIBRATE\n"));
    }
}
