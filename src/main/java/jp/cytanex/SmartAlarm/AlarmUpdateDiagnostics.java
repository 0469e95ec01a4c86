/*
 * Collects diagnostics for one run of an update-all task and turns a failed run into a versioned
 * key=value text record. While the task runs, callers update the public counters and
 * currentAlarmId and report per-setting type failures through localFailure. execute runs the task
 * and classifies an escaping RuntimeException as a partial failure or an abort. It then sets
 * endedAt, renders the record, hands it with the application context to
 * AlarmUpdateFailureLog.executor and rethrows. isRecentRecord parses such text back and accepts it
 * only for a failed run from the last thirty days whose fields obey the rules that record and add
 * produce and whose text equals its canonical rendering.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;

import app.tasks.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Pattern;

public final class AlarmUpdateDiagnostics {

    /**
     * At most 31 local-failure entries are kept, and one execute call appends at most one aborting
     * entry, which stays within the 32 details isRecentRecord allows.
     */
    public final ArrayList<AlarmUpdateDiagnostics$Detail> details = new ArrayList<>();
    /**
     * Ids of alarms that had at least one error, each counted once however many errors it had.
     */
    public final HashSet<Integer> failedAlarmIds = new HashSet<>();
    public final int slotCount;
    public final int updateId;
    public final AlarmUpdateDiagnostics$Trigger trigger;
    public final String appVersion;
    public final String runId;
    public final long startedAt;
    public long endedAt;
    public int inspectedCount;
    public int attemptedCount;
    public int completedCount;
    public int errorCount;
    /**
     * Must name the alarm being processed before localFailure is called, since add uses it for the
     * failed-id set, the key check and the detail; a value of 0 or less records the alarm as
     * unknown.
     */
    public int currentAlarmId;
    /**
     * Cleared when the failing key is the current alarm's enable key, which makes record write
     * targetCount as unknown.
     */
    public boolean targetCountKnown = true;
    public boolean localFailureSeen;
    /**
     * Kept so that execute can recognise this same exception object if it later escapes the task.
     */
    public AlarmIdSettingException firstLocalFailure;
    public AlarmUpdateDiagnostics$Stage stage =
            AlarmUpdateDiagnostics$Stage.PREPARATION;
    public AlarmUpdateDiagnostics$Result result =
            AlarmUpdateDiagnostics$Result.SUCCESS;

    public AlarmUpdateDiagnostics(int updateId,
                                  AlarmUpdateDiagnostics$Trigger trigger,
                                  String appVersion, long startedAt) {
        slotCount = 510;
        this.updateId = updateId;
        this.trigger = trigger == null
                ? AlarmUpdateDiagnostics$Trigger.UNKNOWN : trigger;
        // appVersion is kept only if it is 1 to 80 letters, digits or the characters _ . + -, else
        // it becomes the literal unknown; isRecentRecord applies the same pattern.
        this.appVersion = appVersion != null
                && appVersion.matches("[A-Za-z0-9_.+\\-]{1,80}")
                ? appVersion : "unknown";
        this.startedAt = startedAt;
        runId = UUID.randomUUID().toString();
    }

    /**
     * Records every local failure but remembers only the first; for example, with currentAlarmId
     * 3, a failure on key keyenable3 marks the target count unknown.
     */
    public void localFailure(AlarmIdSettingException exception) {
        if (firstLocalFailure == null) firstLocalFailure = exception;
        localFailureSeen = true;
        String keyEnable = "keyenable" + currentAlarmId;
        if (keyEnable.equals(exception.key)) targetCountKnown = false;
        add(exception, true);
    }

    private void add(RuntimeException exception, boolean localFailure) {
        // errorCount and failedAlarmIds grow on every call, even when the detail list is full, and
        // detailsOmitted later reports that difference.
        errorCount++;
        if (currentAlarmId > 0) failedAlarmIds.add(currentAlarmId);
        String key = "unknown";
        if (exception instanceof AlarmIdSettingException) {
            AlarmIdSettingException setting = (AlarmIdSettingException) exception;
            // The key is kept only if it belongs to the alarm being processed, so a detail never
            // names another alarm's setting.
            key = setting.alarmId == currentAlarmId
                    && AlarmIdPreferences.isAlarmKey(setting.key, currentAlarmId)
                    ? setting.key : "unknown";
        }
        // For a local failure, the detail names the wrapped cause's class rather than the
        // AlarmIdSettingException itself.
        Throwable recorded = localFailure ? exception.getCause() : exception;
        String category = localFailure ? "ID_SETTING_TYPE_MISMATCH"
                : "ABORTING_EXCEPTION";
        String exceptionName = recorded.getClass().getName();
        // Local failures keep at most 31 details; the rest are only counted.
        if (localFailure && details.size() >= 31) return;
        // Local failures are always staged as READ_ID_SETTING, whatever the current stage is.
        details.add(new AlarmUpdateDiagnostics$Detail(currentAlarmId, localFailure
                ? AlarmUpdateDiagnostics$Stage.READ_ID_SETTING : stage,
                key, exceptionName, category));
    }

    public void execute(AlarmUpdateAllTask task, AlarmErrorHandler setting) {
        try {
            task.run();
        } catch (RuntimeException e) {
            // If the escaping exception is the first recorded local failure, it was already
            // counted, so the run is a partial failure and no second detail is added; any other
            // exception aborts the run and is appended as the last detail.
            if (localFailureSeen && e == firstLocalFailure) {
                result = AlarmUpdateDiagnostics$Result.PARTIAL_FAILURE;
            } else {
                result = AlarmUpdateDiagnostics$Result.ABORTED;
                add(e, false);
            }
            // endedAt is set only on this failure path; a successful run leaves it 0, and record
            // returns null in that case anyway.
            endedAt = System.currentTimeMillis();
            // Building or queuing the record must not replace the task's exception, so runtime
            // errors here are dropped and e is rethrown.
            try {
                Context context = setting.context;
                Pattern recordPattern = AlarmUpdateFailureLog.recordPattern;
                String record = record();
                if (record != null) {
                    Context applicationContext = context.getApplicationContext();
                    AlarmUpdateFailureLog.executor.execute(
                            new TaskRunnable(applicationContext, 2, record));
                }
            } catch (RuntimeException ignored) {}
            throw e;
        }
    }

    /**
     * Returns false instead of throwing: any missing property, bad number or unknown enum name
     * raises an exception that the catch turns into false.
     */
    public static boolean isRecentRecord(String value, long now) {
        final String header = "[update_run]\n";
        final long thirtyDays = 30L * 24 * 60 * 60 * 1000;
        if (!value.startsWith(header) || value.length() > 16384) return false;
        try {
            Properties p = new Properties();
            p.load(new StringReader(value.substring(header.length())));
            if (!"2".equals(p.getProperty("version"))
                    || !"updateAllalarms".equals(p.getProperty("operation"))) {
                return false;
            }
            String runId = p.getProperty("runId");
            // Round-tripping through UUID rejects ids not already in the lowercase hyphenated form
            // that randomUUID produces.
            if (!UUID.fromString(runId).toString().equals(runId)) return false;
            AlarmUpdateDiagnostics$Trigger.valueOf(p.getProperty("trigger"));

            int updateId = Integer.parseInt(p.getProperty("updateID"));
            // updatePolicy must be the same mapping of updateID that record writes; for example,
            // updateID 2 must pair with BOOT and 7 with UNKNOWN.
            String policy = updateId == 0 ? "STOPBUTTON"
                    : updateId == 1 ? "APP_LAUNCH"
                    : updateId == 2 ? "BOOT" : "UNKNOWN";
            String appVersion = p.getProperty("appVersion");
            if (!policy.equals(p.getProperty("updatePolicy"))
                    || !appVersion.matches("[A-Za-z0-9_.+\\-]{1,80}")
                    || Long.parseLong(p.getProperty("startedAt")) <= 0) {
                return false;
            }

            long ended = Long.parseLong(p.getProperty("endedAt"));
            // endedAt must be positive, not after now, and at most thirty days old.
            if (ended <= 0 || ended > now || now - ended > thirtyDays) return false;
            String result = p.getProperty("result");
            AlarmUpdateDiagnostics$Result.valueOf(result);
            // Successful runs never produce a record, so a SUCCESS result is rejected.
            if ("SUCCESS".equals(result)) return false;

            int inspected = nonnegative(p, "inspectedCount");
            int attempted = nonnegative(p, "attemptedCount");
            int completed = nonnegative(p, "completedCount");
            int failedIds = nonnegative(p, "failedIdCount");
            int errors = nonnegative(p, "errorCount");
            int omitted = nonnegative(p, "detailsOmitted");
            // Counts must nest as record builds them: completed at most attempted, attempted at
            // most inspected, failed ids bounded by both inspected and errors, at least one error,
            // and at least one detail present.
            if (attempted > inspected || completed > attempted
                    || failedIds > inspected || failedIds > errors
                    || errors <= 0 || omitted >= errors) return false;
            // The long cast keeps inspected + 1 from overflowing when inspected is
            // Integer.MAX_VALUE.
            if (errors > (long) inspected + 1) return false;

            String target = p.getProperty("targetCount");
            // targetCount is either unknown or equal to attemptedCount, the only two values record
            // writes.
            if (!"unknown".equals(target) && Integer.parseInt(target) != attempted) {
                return false;
            }

            int entries = errors - omitted;
            // 17 header properties plus 5 per detail; for example, errorCount 40 with 8 omitted
            // gives 32 entries and exactly 177 properties.
            if (entries > 32 || p.size() != 17 + entries * 5) return false;
            LinkedHashSet<String> required = new LinkedHashSet<>(Arrays.asList(
                    "version", "operation", "runId", "trigger", "updateID",
                    "updatePolicy", "appVersion", "startedAt", "endedAt",
                    "result", "inspectedCount", "targetCount",
                    "attemptedCount", "completedCount", "failedIdCount",
                    "errorCount", "detailsOmitted"));
            for (int i = 0; i < entries; i++) {
                String prefix = "error." + i + ".";
                String idValue = p.getProperty(prefix + "alarmId");
                // An unknown alarm id reads as 0; a literal 0, a negative id or an id above
                // inspectedCount is rejected.
                int id = "unknown".equals(idValue) ? 0 : Integer.parseInt(idValue);
                if (id < 0 || id > inspected || (id == 0
                        && !"unknown".equals(idValue))) return false;
                String stage = p.getProperty(prefix + "stage");
                AlarmUpdateDiagnostics$Stage.valueOf(stage);
                String key = p.getProperty(prefix + "key");
                // A named key requires a known id and must be an alarm key of that id, mirroring
                // the filter in add.
                if (!"unknown".equals(key)
                        && (id <= 0 || !AlarmIdPreferences.isAlarmKey(key, id))) {
                    return false;
                }
                String exception = p.getProperty(prefix + "exception");
                // The exception must look like a dotted, fully qualified Java class name with at
                // least one package part.
                if (!exception.matches("[A-Za-z_$][A-Za-z0-9_$]*"
                        + "(\\.[A-Za-z_$][A-Za-z0-9_$]*)+")) return false;
                String category = p.getProperty(prefix + "category");
                if (!"ID_SETTING_TYPE_MISMATCH".equals(category)
                        && !"ABORTING_EXCEPTION".equals(category)) return false;
                // Type-mismatch details must carry an id, a key and the READ_ID_SETTING stage, as
                // add records them.
                if ("ID_SETTING_TYPE_MISMATCH".equals(category)
                        && (id == 0 || "unknown".equals(key)
                        || !"READ_ID_SETTING".equals(stage))) return false;
                if (result.equals(
                        AlarmUpdateDiagnostics$Result.PARTIAL_FAILURE.name())
                        && !"ID_SETTING_TYPE_MISMATCH".equals(category)) {
                    return false;
                }
                required.add(prefix + "alarmId");
                required.add(prefix + "stage");
                required.add(prefix + "key");
                required.add(prefix + "exception");
                required.add(prefix + "category");
            }
            // A partial failure has only type-mismatch details and one failed id per error; an
            // abort must end with the aborting detail, since execute appends it last.
            if (result.equals(
                    AlarmUpdateDiagnostics$Result.PARTIAL_FAILURE.name())
                    && (failedIds == 0 || failedIds != errors)) return false;
            if (result.equals(
                    AlarmUpdateDiagnostics$Result.ABORTED.name())
                    && !"ABORTING_EXCEPTION".equals(
                    p.getProperty("error." + (entries - 1) + ".category"))) {
                return false;
            }
            // Any extra or missing property, such as a detail index beyond entries, fails here.
            if (!required.equals(p.stringPropertyNames())) return false;

            // The stored text must match its canonical rendering exactly.
            LinkedHashMap<String, String> canonical = new LinkedHashMap<>();
            for (String key : required) canonical.put(key, p.getProperty(key));
            // The text is rebuilt in record's key order, so reordered lines, escapes, spacing or
            // comments that Properties.load would accept still fail the comparison.
            return value.equals(render(canonical));
        } catch (IOException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * A negative count is logged and read as 0 rather than failing the record; a missing or
     * non-numeric value throws into isRecentRecord's catch.
     */
    private static int nonnegative(Properties p, String name) {
        int value = Integer.parseInt(p.getProperty(name));
        if (value < 0) {
            Logger.log("Invalid diagnostic count");
            return 0;
        }
        return value;
    }

    /**
     * Returns null for a successful or error-free run; otherwise fields appear in the fixed order
     * that isRecentRecord rebuilds.
     */
    public String record() {
        if (result == AlarmUpdateDiagnostics$Result.SUCCESS
                || errorCount == 0) return null;
        LinkedHashMap<String, String> p = new LinkedHashMap<>();
        p.put("version", "2");
        p.put("operation", "updateAllalarms");
        p.put("runId", runId);
        p.put("trigger", trigger.name());
        p.put("updateID", String.valueOf(updateId));
        p.put("updatePolicy", updateId == 0 ? "STOPBUTTON"
                : updateId == 1 ? "APP_LAUNCH"
                : updateId == 2 ? "BOOT" : "UNKNOWN");
        p.put("appVersion", appVersion);
        p.put("startedAt", String.valueOf(startedAt));
        p.put("endedAt", String.valueOf(endedAt));
        p.put("result", result.name());
        p.put("inspectedCount", String.valueOf(inspectedCount));
        // targetCount is numeric only after a local failure that did not hit the enable key.
        p.put("targetCount", localFailureSeen && targetCountKnown
                ? String.valueOf(attemptedCount) : "unknown");
        p.put("attemptedCount", String.valueOf(attemptedCount));
        p.put("completedCount", String.valueOf(completedCount));
        p.put("failedIdCount", String.valueOf(failedAlarmIds.size()));
        p.put("errorCount", String.valueOf(errorCount));
        // Errors counted in add but dropped by the 31-detail cap.
        p.put("detailsOmitted", String.valueOf(errorCount - details.size()));
        for (int i = 0; i < details.size(); i++) {
            AlarmUpdateDiagnostics$Detail detail = details.get(i);
            String prefix = "error." + i + ".";
            // Alarm ids of 0 or less are written as unknown, which isRecentRecord reads back as 0.
            p.put(prefix + "alarmId", detail.alarmId > 0
                    ? String.valueOf(detail.alarmId) : "unknown");
            p.put(prefix + "stage", detail.stage.name());
            p.put(prefix + "key", detail.key);
            p.put(prefix + "exception", detail.exception);
            p.put(prefix + "category", detail.category);
        }
        return render(p);
    }

    /**
     * Values are written without escaping, one key=value per line after the header, with no
     * trailing newline, which is why isRecentRecord expects the header followed by a newline.
     */
    private static String render(LinkedHashMap<String, String> p) {
        StringBuilder sb = new StringBuilder("[update_run]");
        for (Map.Entry<String, String> entry : p.entrySet()) {
            sb.append('\n').append(entry.getKey()).append('=')
                    .append(entry.getValue());
        }
        return sb.toString();
    }
}
