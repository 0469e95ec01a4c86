/*
 * Keeps a capped on-disk log of alarm update failures and "[update_run]" diagnostic blocks, which
 * prunes itself, in alarm_update_errors.log inside a directory the caller supplies. isRecentRecord
 * checks every record when it is appended and whenever the file is read back, so stale or
 * malformed records vanish at the next rewrite. append and readForReport both hold the class
 * monitor and an exclusive lock on a sibling ".lock" file. Each then reads through readRecent and
 * rewrites the whole file with write, keeping at most MAX_LINES records and dropping the oldest
 * first.
 */
package jp.cytanex.SmartAlarm;

import app.alarm.ui2.NamedThreadFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class AlarmUpdateFailureLog {
    private static final int MAX_LINES = 100;
    /**
     * Records longer than this many characters are rejected, which also bounds how far readRecent
     * grows a block.
     */
    private static final int MAX_RECORD_LENGTH = 16384;
    /**
     * Groups: 1 timestamp, 2 numeric update ID, 3 policy name, 4 alarm ID, 5 key, 6 dotted class
     * name; the whole line must match.
     */
    public static final Pattern recordPattern = Pattern.compile("at=(\\d+) operation=updateAllalarms updateID=(-?\\d+) updatePolicy=(STOPBUTTON|APP_LAUNCH|BOOT|UNKNOWN) alarmId=(\\d+) error=ID_SETTING_TYPE_MISMATCH key=([A-Za-z0-9]+) exception=([A-Za-z_$][A-Za-z0-9_$]*(?:\\.[A-Za-z_$][A-Za-z0-9_$]*)+)");
    /**
     * Runs one worker thread with a 128-slot queue; once the queue is full, AbortPolicy makes
     * execute throw RejectedExecutionException.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(128), new NamedThreadFactory(2), new ThreadPoolExecutor.AbortPolicy());

    static {
        // Lets the single thread exit after 30 idle seconds, so no thread is held while nothing is
        // queued.
        executor.allowCoreThreadTimeOut(true);
    }

    public static void append(final File dir, final String line) throws IOException {
        final long now = System.currentTimeMillis();
        synchronized (AlarmUpdateFailureLog.class) {
            // An invalid or expired line is dropped silently, before any disk work and without an
            // exception.
            if (!isRecentRecord(line, now)) {
                return;
            }
            if (dir.isDirectory() || dir.mkdirs()) {
                final File file = new File(dir, "alarm_update_errors.log");
                // The class monitor only serializes threads in this process; the channel lock on
                // the separate lock file also excludes other processes until the rewrite finishes.
                try (final RandomAccessFile randomAccessFile = new RandomAccessFile(new File(dir, "alarm_update_errors.log.lock"), "rw"); 
                    final FileLock fileLock = randomAccessFile.getChannel().lock()) {
                    final ArrayList<String> recent = readRecent(file, now);
                    recent.add(line);
                    // Trims oldest first: 100 kept records plus the new line make 101, so the
                    // first is removed.
                    while (recent.size() > MAX_LINES) {
                        recent.remove(0);
                    }
                    write(file, recent);
                }
                return;
            }
            throw new IOException("Diagnostic directory unavailable");
        }
    }

    private static void addRecent(final ArrayList<String> list, final String item, final long n) {
        if (isRecentRecord(item, n)) {
            list.add(item);
            while (list.size() > MAX_LINES) {
                list.remove(0);
            }
        }
    }

    /**
     * Returns true only for a full record that meets all of these: its timestamp lies in [n - 30
     * days, n], its policy name agrees with its numeric update ID, and its key passes
     * AlarmIdPreferences.isAlarmKey for a positive alarm ID. Records that start with
     * "[update_run]" are judged by AlarmUpdateDiagnostics instead.
     */
    public static boolean isRecentRecord(final String input, final long n) {
        boolean b = false;
        if (input.length() > MAX_RECORD_LENGTH) {
            return b;
        }
        if (input.startsWith("[update_run]")) {
            return AlarmUpdateDiagnostics.isRecentRecord(input, n);
        }
        final Matcher matcher = recordPattern.matcher(input);
        if (!matcher.matches()) {
            return b;
        }
        long long1;
        try {
            long1 = Long.parseLong(matcher.group(1));
            final int int1 = Integer.parseInt(matcher.group(2));
            String anObject;
            // Maps the update ID to its expected name: 0 STOPBUTTON, 1 APP_LAUNCH, 2 BOOT,
            // anything else (negatives too) UNKNOWN; so updateID=1 with updatePolicy=BOOT is
            // rejected.
            if (int1 != 0) {
                if (int1 != 1) {
                    if (int1 != 2) {
                        anObject = "UNKNOWN";
                    }
                    else {
                        anObject = "BOOT";
                    }
                }
                else {
                    anObject = "APP_LAUNCH";
                }
            }
            else {
                anObject = "STOPBUTTON";
            }
            final int int2 = Integer.parseInt(matcher.group(4));
            // Accept only records from the last 30 days that still refer to a known alarm key
            if (long1 > 0L) {
                if (long1 <= n) {
                    if (n - long1 <= 2592000000L) {
                        if (anObject.equals(matcher.group(3))) {
                            if (int2 > 0) {
                                if (AlarmIdPreferences.isAlarmKey(matcher.group(5), int2)) {
                                    b = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (final NumberFormatException ex) {
            return false;
        }
        return b;
    }

    /**
     * Reading for a report also prunes: expired records are written out, and a file left with none
     * is deleted. A missing file yields an empty list without taking the lock.
     */
    public static ArrayList<String> readForReport(final File file, final long n) throws IOException {
        synchronized (AlarmUpdateFailureLog.class) {
            final File file2 = new File(file, "alarm_update_errors.log");
            if (!file2.isFile()) {
                return new ArrayList<String>();
            }
            try (final RandomAccessFile randomAccessFile = new RandomAccessFile(new File(file, "alarm_update_errors.log.lock"), "rw"); final FileLock fileLock = randomAccessFile.getChannel().lock()) {
                final ArrayList<String> recent = readRecent(file2, n);
                if (recent.isEmpty()) {
                    if (!file2.delete()) {
                        throw new IOException("Expired diagnostic not removed");
                    }
                }
                else {
                    write(file2, recent);
                }
                return recent;
            }
        }
    }

    private static ArrayList<String> readRecent(final File file, final long n) throws IOException {
        final ArrayList<String> list = new ArrayList<String>();
        // A missing file, or one over 2 MiB, reads as empty, so the next append rewrites it with
        // only its new line.
        if (!file.isFile() || file.length() > 2097152L) {
            return list;
        }
        // An "[update_run]" line starts a multi-line record that ends at the next empty line
        StringBuilder sb = null;
        try (final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // A non-empty, non-header line joins the open block or, outside a block, is
                // checked as a standalone record.
                if (!"[update_run]".equals(line) && !line.isEmpty()) {
                    if (sb != null) {
                        // Growth stops once the block passes MAX_RECORD_LENGTH; the block can
                        // overshoot by one line, and isRecentRecord then rejects it.
                        if (sb.length() <= MAX_RECORD_LENGTH) {
                            sb.append('\n');
                            sb.append(line);
                        }
                    }
                    else {
                        addRecent(list, line, n);
                    }
                }
                else {
                    // An empty line or a new header closes the open block; only the header opens
                    // another one.
                    if (sb != null) {
                        addRecent(list, sb.toString(), n);
                    }
                    if ("[update_run]".equals(line)) {
                        sb = new StringBuilder(line);
                    }
                    else {
                        sb = null;
                    }
                }
            }
            if (sb != null) {
                addRecent(list, sb.toString(), n);
            }
        }
        return list;
    }

    /**
     * Truncates and rewrites the file; each "[update_run]" record gets a trailing empty line so
     * that readRecent can find where the block ends.
     */
    private static void write(final File file, final ArrayList<String> list) throws IOException {
        try (final BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
            for (final String s : list) {
                bufferedWriter.write(s);
                bufferedWriter.newLine();
                if (s.startsWith("[update_run]")) {
                    bufferedWriter.newLine();
                }
            }
        }
    }
}
