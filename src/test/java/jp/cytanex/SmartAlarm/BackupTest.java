/*
 * Tests backup and restore of the settings under Robolectric. The manual test writes through the
 * create-document picker and reads back through the open-document picker, both answered with a
 * plain file uri. The automatic tests set up WorkManager with an inline worker executor and a task
 * queue that drain runs. They register Folder as a documents provider over a temporary folder,
 * switch the automatic backup on and choose a folder or a single file. They then check what the
 * worker wrote and the success flag it stored. Two further tests call UiHelper.parseBackupStream
 * on hand-written XML and SettingsActivity.applyRestoredSettings on a backup of the free app.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/* Backup and restore of the settings, manual (document picker) and automatic (worker). */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @After
    public void finishBackgroundWork() {
        // Waits out the program's threads after every test, including the manual tests, which
        // never start WorkManager.
        BackgroundWork.finish();
    }

    /** Answers the document picker the screen started last with the file. */
    static void pick(SettingsActivity activity, String action, File file) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        // Skips starts recorded with a negative request code (plain startActivity calls) until the
        // next start for a result. When none is left, started is null and the loop throws.
        do started = shadowOf(activity).getNextStartedActivityForResult(); while (started.requestCode < 0);
        Intent picker = started.intent;
        assertEquals(action, picker.getAction());
        // The picker is answered with a file uri, so the screen reads and writes the test's file
        // directly.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void backupWritesAFileAndRestoreReadsItBack() throws Exception {
        SettingsActivity help = SettingsTest.openCategory(SettingsTest.openSettings(), R.string.settings_category_help);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(help);
        // backup_probe is an extra int key that only this test sets. Finding it in the file and
        // back in the preferences shows that the whole map goes through, not only the settings
        // screens show.
        prefs.edit().putString("keybackkey", "2").putInt("backup_probe", 7).commit();
        File file = new File(help.getFilesDir(), "backup.xml");

        SettingsTest.clickPreference(help, "backup");
        assertTrue(SettingsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), help.getString(R.string.backup_now)));
        pick(help, Intent.ACTION_CREATE_DOCUMENT, file);
        // Saving runs on the program's own threads, so the file is read only after they have
        // ended.
        BackgroundWork.finish();
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("backup_probe"));

        // Both values are changed before the restore, so reading "2" and 7 afterward can only come
        // from the file.
        prefs.edit().putString("keybackkey", "0").remove("backup_probe").commit();
        SettingsTest.clickPreference(help, "restore");
        assertTrue(SettingsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), help.getString(R.string.restore_choose_file)));
        pick(help, Intent.ACTION_OPEN_DOCUMENT, file);
        BackgroundWork.finish();
        assertEquals("2", prefs.getString("keybackkey", "0"));
        assertEquals(7, prefs.getInt("backup_probe", 0));
    }

    /**
     * A folder the user picks in the system's document picker: the documents provider's part, on
     * a tree of files under dir. (A plain ContentProvider: Robolectric's ContentResolver calls the
     * five-argument query that DocumentsProvider refuses.)
     */
    public static class Folder extends android.content.ContentProvider {
        /**
         * Static because Robolectric builds the provider itself. openAutomaticBackup sets it to a
         * new temporary folder in each automatic test before any query.
         */
        static File dir;

        /**
         * Document ids are paths relative to dir; for example, the id
         * backups/SmartAlarmBackup_automatic.xml maps to
         * dir/backups/SmartAlarmBackup_automatic.xml.
         */
        static File file(android.net.Uri uri) { return new File(dir, DocumentsContract.getDocumentId(uri)); }

        @Override public boolean onCreate() { return true; }
        /**
         * A uri whose last segment is "children" gives one row for each entry in that folder, with
         * ids extended by "/name". Any other uri gives one row for the document itself, because
         * new File(file(uri), "") is that same file. Entries that do not exist are left out, so an
         * unknown id returns an empty cursor.
         */
        @Override public Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String id = DocumentsContract.getDocumentId(uri);
            boolean children = "children".equals(uri.getLastPathSegment());
            for (String name : children ? file(uri).list() : new String[] {""}) {
                File f = new File(file(uri), name);
                if (!f.exists()) continue;
                // The projection decides which columns the cursor has, and RowBuilder.add by name
                // skips any column that is not in it. Folders report that documents can be created
                // in them, files that they can be deleted, and every file is typed as XML.
                cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, children ? id + "/" + name : id)
                        .add(Document.COLUMN_DISPLAY_NAME, f.getName())
                        .add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : "application/xml")
                        .add(Document.COLUMN_FLAGS, f.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_DELETE)
                        .add(Document.COLUMN_LAST_MODIFIED, f.lastModified());
            }
            return cursor;
        }
        /**
         * DocumentsContract sends its deleteDocument and createDocument requests through call with
         * the target under EXTRA_URI. Any other method returns an empty bundle.
         */
        @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.net.Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
            android.os.Bundle out = new android.os.Bundle();
            if ("android:deleteDocument".equals(method)) {
                file(uri).delete();
            } else if ("android:createDocument".equals(method)) {
                // The new file takes the requested display name inside the parent folder. A name
                // that is already taken is no error: createNewFile returns false and the existing
                // file is kept. The returned uri keeps the request's tree and gives the child the
                // id parent/name.
                File created = new File(file(uri), extras.getString(Document.COLUMN_DISPLAY_NAME));
                try {
                    created.createNewFile();
                } catch (java.io.IOException e) {
                    // The checked IOException is rethrown unchecked, so a failed create breaks the
                    // caller's call instead of returning an empty bundle.
                    throw new IllegalStateException(e);
                }
                android.net.Uri document = DocumentsContract.buildDocumentUriUsingTree(uri,
                        DocumentsContract.getDocumentId(uri) + "/" + created.getName());
                out.putParcelable(DocumentsContract.EXTRA_URI, document);
            }
            return out;
        }
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws FileNotFoundException {
            // Opens the mapped file itself; parseMode turns the caller's mode string, such as "w"
            // or "rw", into the descriptor's open flags.
            return android.os.ParcelFileDescriptor.open(file(uri), android.os.ParcelFileDescriptor.parseMode(mode));
        }
        /**
         * The remaining abstract methods answer with nothing: no type, no inserted uri and no rows
         * changed.
         */
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Runs WorkManager's queued tasks on a worker thread and what they post to the main thread, until none is left. */
    static void drain(LinkedBlockingQueue<Runnable> tasks) throws InterruptedException {
        // Stops only when the queue is empty and the main looper has nothing due. A task that
        // posts to the main thread, or a main-thread step that queues a new task, keeps the loop
        // going.
        for (Runnable task; (task = tasks.poll()) != null || !shadowOf(Looper.getMainLooper()).isIdle(); ) {
            if (task != null) {
                // Each task gets a new thread that is joined before the loop goes on, so tasks run
                // one at a time, in queue order and off the main thread.
                Thread thread = new Thread(task);
                thread.start();
                thread.join();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Filled by WorkManager's task executor through tasks::add; each test instance has its own
     * queue.
     */
    final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

    @org.junit.After
    public void dropWorkManager() {
        // Clears the default instance that WorkManagerImpl keeps in a static field, and its
        // delegate, so that WorkManager.initialize in the next test finds none already set.
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance", null);
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
    }

    /**
     * The help category's automatic backup dialog, switched on, with WorkManager and the document
     * provider of the folder the user picks in place.
     */
    SettingsActivity openAutomaticBackup() throws IOException {
        // WorkManager's own tasks run on a thread the test drains (Room refuses the main thread),
        // the worker itself inline. WorkManager's instance outlives a test in Robolectric's sandbox:
        // dropped first.
        dropWorkManager();
        WorkManager.initialize(org.robolectric.RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(tasks::add).build());
        ProviderInfo info = new ProviderInfo();
        info.authority = "test.documents";
        // Registers Folder under the authority test.documents, the one that appears in the tree
        // and document uris the tests answer the pickers with.
        Robolectric.buildContentProvider(Folder.class).create(info);
        // backups is the folder that the tests pick or write into; it starts empty, so files
        // counted later can only be new ones.
        Folder.dir = Files.createTempDirectory("tree").toFile();
        new File(Folder.dir, "backups").mkdir();

        SettingsActivity help = SettingsTest.openCategory(SettingsTest.openSettings(), R.string.settings_category_help);
        // The probe key lets the later file check show that this backup was written from these
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(help).edit().putInt("backup_probe", 7).commit();
        SettingsTest.clickPreference(help, "backup");
        // The label is clicked twice, each time in the latest dialog: once in the backup dialog,
        // then again in the dialog that first click opened.
        assertTrue(SettingsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), help.getString(R.string.automatic_backup)));
        assertTrue(SettingsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), help.getString(R.string.automatic_backup)));
        return help;
    }

    /** Chooses the destination in the dialog, answers the picker with uri, and applies. */
    static void chooseAndApply(SettingsActivity help, int choose, String action, android.net.Uri uri, int flags) {
        assertTrue(SettingsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), help.getString(choose)));
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        // Skips plain starts with negative request codes, as in pick, until the start for a
        // result.
        do started = shadowOf(help).getNextStartedActivityForResult(); while (started.requestCode < 0);
        assertEquals(action, started.intent.getAction());
        // The given flags travel on the result intent together with the uri, as a system picker's
        // answer carries its grants.
        shadowOf(help).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri).addFlags(flags));
        // The dialog is still the latest one after the picker answers; Apply is what schedules the
        // automatic backup.
        assertTrue(SettingsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), help.getString(R.string.automatic_backup_apply)));
    }

    @Test
    public void automaticBackupIsScheduledAndTheWorkerSavesIntoTheFolder() throws Exception {
        SettingsActivity help = openAutomaticBackup();
        // A tree uri for the backups folder, answered to the open-document-tree picker.
        chooseAndApply(help, R.string.automatic_backup_choose_destination, Intent.ACTION_OPEN_DOCUMENT_TREE,
                DocumentsContract.buildTreeDocumentUri("test.documents", "backups"), 195);

        // Runs WorkManager's queued tasks, and through the inline executor the worker itself,
        // until nothing is left.
        drain(tasks);
        File[] saved = new File(Folder.dir, "backups").listFiles();
        // Exactly one file: a new document with the auto-backup prefix written into the picked
        // folder.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("SmartAlarm_auto_backup_"));
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), "UTF-8").contains("backup_probe"));
        // The worker's outcome is read from its own preferences file; 0 is Context.MODE_PRIVATE.
        assertTrue(help.getSharedPreferences("automatic_backup_preferences", 0).getBoolean("last_succeeded", false));
        // The query is itself a queued WorkManager task, so the future completes only after
        // another drain. One entry means one work item is held under this unique name.
        java.util.concurrent.Future<?> periodic = WorkManager.getInstance(help).getWorkInfosForUniqueWork("settings_automatic_backup");
        drain(tasks);
        assertEquals(1, ((java.util.List<?>) periodic.get()).size());
    }

    @Test
    public void automaticBackupToASingleFileWritesThatFile() throws Exception {
        SettingsActivity help = openAutomaticBackup();
        // In the cloud help dialog, the use-file choice switches the destination from a folder to
        // a single file.
        assertTrue(SettingsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                help.getString(R.string.automatic_backup_cloud_help_title)));
        assertTrue(SettingsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                help.getString(R.string.automatic_backup_use_file)));
        // The file exists before the picker is answered, as a create-document picker would leave
        // it, so the worker must write into it rather than create another file.
        File file = new File(Folder.dir, "backups/SmartAlarmBackup_automatic.xml");
        file.createNewFile();
        chooseAndApply(help, R.string.automatic_backup_choose_file, Intent.ACTION_CREATE_DOCUMENT,
                DocumentsContract.buildDocumentUri("test.documents", "backups/" + file.getName()), 67);

        drain(tasks);
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("backup_probe"));
        // The folder still holds one entry, so the worker wrote into the chosen file and made no
        // other.
        assertEquals(1, new File(Folder.dir, "backups").list().length);
        assertTrue(help.getSharedPreferences("automatic_backup_preferences", 0).getBoolean("last_succeeded", false));
    }

    static app.alarm.ui2.BackupData parse(String xml) throws IOException {
        // The XML text is turned into a byte stream, so parsing runs as it would on a file's
        // content.
        return ui.UiHelper.parseBackupStream(new java.io.ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    static String head(String source) {
        // The root of a backup with version 1, the given source package and a creation time; the
        // tests append entries and the closing tag.
        return "<map smartAlarmBackupVersion=\"1\" sourcePackage=\"" + source + "\" createdAtMillis=\"5\">";
    }

    @Test
    public void backupParsingAcceptsThisAppsAndTheFreeAppsBackupsAndRejectsBrokenOnes() throws Exception {
        // A backup of this app with one entry of each element type: string, string set, boolean,
        // int, long and float.
        app.alarm.ui2.BackupData own = parse(head("jp.cytanex.SmartAlarm") + "<string name=\"a\">x</string>"
                + "<set name=\"s\"><string>p</string><string>q</string></set><boolean name=\"b\" value=\"true\"/>"
                + "<int name=\"i\" value=\"3\"/><long name=\"l\" value=\"9\"/><float name=\"f\" value=\"1.5\"/></map>");
        // The payload maps each name to a value whose Java type follows the element: a set becomes
        // a Set, int an Integer, long a Long, float a Float.
        java.util.Map<?, ?> values = (java.util.Map<?, ?>) own.payload;
        assertEquals("x", values.get("a"));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("p", "q")), values.get("s"));
        assertEquals(Boolean.TRUE, values.get("b"));
        assertEquals(3, values.get("i"));
        assertEquals(9L, values.get("l"));
        assertEquals(1.5f, values.get("f"));
        // holder is the source package named in the header; here the free app's backup is
        // accepted.
        assertEquals("jp.cytanex.SmartAlarmFree", parse(head("jp.cytanex.SmartAlarmFree") + "<int name=\"i\" value=\"3\"/></map>").holder);
        // A bare root with no version or source attributes is still accepted and read.
        assertEquals(1, ((java.util.Map<?, ?>) parse("<map><int name=\"i\" value=\"3\"/></map>").payload).size());

        // Each of these is refused with an IOException. They are: empty input; a wrong root; a
        // backup with no entries; a version without a source; version 2; a foreign package; a key
        // given twice; a boolean valued yes; an int that is not a number; an entry without a name;
        // an unknown element type; and a missing closing tag.
        String[] broken = {
                "",
                "<other/>",
                head("jp.cytanex.SmartAlarm") + "</map>",
                "<map smartAlarmBackupVersion=\"1\"><int name=\"i\" value=\"3\"/></map>",
                head("jp.cytanex.SmartAlarm").replace("\"1\"", "\"2\"") + "<int name=\"i\" value=\"3\"/></map>",
                head("com.example.other") + "<int name=\"i\" value=\"3\"/></map>",
                head("jp.cytanex.SmartAlarm") + "<int name=\"i\" value=\"3\"/><int name=\"i\" value=\"4\"/></map>",
                head("jp.cytanex.SmartAlarm") + "<boolean name=\"b\" value=\"yes\"/></map>",
                head("jp.cytanex.SmartAlarm") + "<int name=\"i\" value=\"x\"/></map>",
                head("jp.cytanex.SmartAlarm") + "<int value=\"3\"/></map>",
                head("jp.cytanex.SmartAlarm") + "<double name=\"d\" value=\"3\"/></map>",
                head("jp.cytanex.SmartAlarm") + "<int name=\"i\" value=\"3\"/>",
        };
        // An accepted input fails the test with an AssertionError that names it. Any exception
        // other than IOException escapes the catch and fails the test as well.
        for (String xml : broken) {
            try {
                parse(xml);
                throw new AssertionError("accepted: " + xml);
            } catch (IOException expected) {
                // refused, as the restore must
            }
        }
    }

    @Test
    public void backupOfTheFreeAppIsConvertedOnRestore() throws Exception {
        SettingsActivity help = SettingsTest.openCategory(SettingsTest.openSettings(), R.string.settings_category_help);
        // applyRestoredSettings is called directly with the parsed data, so only the conversion of
        // the free app's backup is tested, without any picker.
        SettingsActivity.applyRestoredSettings(help, parse(head("jp.cytanex.SmartAlarmFree")
                + "<string name=\"keyID11\">11</string><string name=\"keylabel11\">Tea</string>"
                + "<string name=\"keyID60\">60</string><int name=\"keyonlygroup\" value=\"3\"/></map>"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(help);
        // Alarm 11 from the free app is stored as alarm 101 with its label, and the old keys
        // keyID11, keyID60 and keyonlygroup are gone. The group value 3 moves to the version-2
        // group filter with the mode group.
        assertEquals("101", prefs.getString("keyID101", ""));
        assertEquals("Tea", prefs.getString("keylabel101", ""));
        assertTrue(!prefs.contains("keyID11") && !prefs.contains("keyID60") && !prefs.contains("keyonlygroup"));
        assertEquals(3, prefs.getInt("list_group_filter_group_id_v2", 0));
        assertEquals("group", prefs.getString("list_group_filter_mode_v2", ""));
    }
}
