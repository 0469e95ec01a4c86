/*
 * Turns recorded alarm and timer history (series of occurrences holding JSON snapshots keyed by
 * scope) into localized text for the history screen: list rows, detail summaries, initial settings
 * and a time-ordered operation log. The constructor builds date and time formatters once from the
 * activity's locale and 24-hour setting, and every public method reuses them. Timestamps go
 * through summaryTime, which compares them with the series' original scheduled time. Labels and
 * values are joined through add, coded values are mapped to display text through array, and any
 * absent or unusable value becomes the history_unknown string instead of null.
 */
package jp.cytanex.SmartAlarm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

final class AlarmHistoryPresentation {
    public final AlarmHistoryActivity activity;
    /**
     * Locale-aware formatters taken from the activity when this object is built, so later changes
     * to the system date or time settings are not picked up.
     */
    public final DateFormat dateFormat;
    public final DateFormat timeFormat;
    /**
     * Built from a best-fit pattern for the "Hms" or "hms" skeleton, so the hour style follows the
     * device's 24-hour setting while the locale decides field order and any AM/PM marker.
     */
    public final SimpleDateFormat timeWithSecondsFormat;

    public AlarmHistoryPresentation(AlarmHistoryActivity activity) {
        this.activity = activity;
        dateFormat = android.text.format.DateFormat.getDateFormat(activity);
        timeFormat = android.text.format.DateFormat.getTimeFormat(activity);

        Locale locale = activity.getResources().getConfiguration().locale;
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(activity);
        String pattern = android.text.format.DateFormat.getBestDateTimePattern(locale,
                is24Hour ? "Hms" : "hms");
        timeWithSecondsFormat = new SimpleDateFormat(pattern, locale);
    }

    /**
     * Produces the multi-line detail text: scheduled time, start, then either a bare result or the
     * final status with its end time, the snooze count, and timer lines for TIMER series; derived
     * values come from AlarmHistoryListState.
     */
    public final String detailSummary(AlarmHistorySnapshot.Series series, ArrayList timeline,
            long retentionStartAt) {
        var state = AlarmHistoryListState.from(series, timeline, retentionStartAt);
        var text = new StringBuilder();
        add(text, R.string.history_scheduled, summaryTime(series.originalScheduledAt, series.originalScheduledAt, true));
        add(text, R.string.history_start_label, summaryTime(state.startAt, series.originalScheduledAt, true));
        // With no end time the status is shown as the result value; otherwise the status label
        // becomes the line's label and the end time its value.
        if (state.endAt == null) add(text, R.string.history_result, activity.getString(statusLabel(state.status)));
        else add(text, statusLabel(state.status), summaryTime(state.endAt, series.originalScheduledAt, true));
        // When some details were omitted (detailsOmitted > 0), the "recorded" wording is used,
        // since the count may cover only what was kept.
        text.append("\n").append(activity.getString(
                series.detailsOmitted > 0 ? R.string.history_snooze_count_recorded : R.string.history_snooze_count,
                state.snoozeCount));
        if ("TIMER".equals(series.subjectType)) {
            add(text, R.string.history_timer_started, summaryTime(series.timerStartedAt, series.originalScheduledAt, true));
            // Milliseconds are divided by 1000 with integer truncation, so 90500 ms shows as 90
            // seconds.
            add(text, R.string.history_timer_duration,
                    series.timerDurationMs == null ? unknown() : seconds(series.timerDurationMs / 1000));
        }
        return text.toString();
    }

    /**
     * Compact one-line form for the list: start time, status, and the end time when known, all
     * without seconds; a snooze count is added only when it is above zero.
     */
    public final String listSummary(AlarmHistorySnapshot.Series series, ArrayList timeline,
            long retentionStartAt) {
        var state = AlarmHistoryListState.from(series, timeline, retentionStartAt);
        var status = activity.getString(statusLabel(state.status));
        if (state.endAt != null) {
            status = activity.getString(R.string.history_list_status_time, status,
                    summaryTime(state.endAt, series.originalScheduledAt, false));
        }
        var summary = activity.getString(R.string.history_list_summary, summaryTime(state.startAt, series.originalScheduledAt, false),
                status);
        if (state.snoozeCount > 0) {
            summary = activity.getString(R.string.history_list_with_snoozes, summary,
                    activity.getString(series.detailsOmitted > 0
                            ? R.string.history_snooze_count_recorded : R.string.history_snooze_count,
                            state.snoozeCount));
        }
        return summary;
    }

    /**
     * The label is the generic alarm or timer text, extended with the first "name" found in the
     * initial occurrence's PLAYBACK, LAUNCH, then SCREEN snapshot.
     */
    public final String listName(AlarmHistorySnapshot.Series series) {
        var fallback = activity.getString("TIMER".equals(series.subjectType)
                ? R.string.history_list_timer : R.string.history_list_alarm);
        for (var occurrence : series.occurrences) {
            // The name is read from the initial occurrence only.
            if (occurrence != AlarmSupport.initialOccurrence(series)) continue;
            for (var key : new String[]{"PLAYBACK", "LAUNCH", "SCREEN"}) {
                var data = occurrence.snapshots.get(key);
                // The first snapshot that has a name key ends the search even if its value is
                // blank; a blank or whitespace-only name yields the plain fallback.
                if (data != null && data.has("name")) {
                    var name = data.optString("name", "").trim();
                    return name.isEmpty() ? fallback : activity.getString(R.string.history_label_value, fallback, name);
                }
            }
            return fallback;
        }
        // Reached when no occurrence in the list is the one initialOccurrence returns.
        return fallback;
    }

    /**
     * Shows the audio settings, then the settings of one display scope, preferring SCREEN, then
     * LAUNCH, then PLAYBACK, based on which snapshots the initial occurrence holds.
     */
    public final String initialSettings(AlarmHistorySnapshot.Series series) {
        var initial = AlarmSupport.initialOccurrence(series);
        if (initial == null || initial.snapshots.isEmpty()) return unknown();
        var display = initial.snapshots.containsKey("SCREEN")
                ? "SCREEN"
                : initial.snapshots.containsKey("LAUNCH")
                        ? "LAUNCH"
                        : "PLAYBACK";
        return settings(initial, "AUDIO") + "\n" + settings(initial, display);
    }

    /**
     * Builds a chronological log: each occurrence contributes a start event when it has a start
     * time and an end event only when it has both an end time and a result; the merged list is
     * sorted with AlarmComparator(0) before being rendered.
     */
    public final String operationHistory(AlarmHistorySnapshot.Series series) {
        var text = new StringBuilder();
        var events = new ArrayList<AlarmHistoryDetailState.Event>();
        for (var occurrence : series.occurrences) {
            if (occurrence.startedAt != null)
                events.add(new AlarmHistoryDetailState.Event(occurrence.startedAt, true, occurrence));
            if (occurrence.endedAt != null && occurrence.result != null) {
                events.add(new AlarmHistoryDetailState.Event(occurrence.endedAt, false, occurrence));
            }
        }
        Collections.sort(events, new AlarmComparator(0));
        for (var event : events) {
            var occurrence = event.occurrence;
            if (text.length() > 0) text.append("\n");
            var time = summaryTime(event.time, series.originalScheduledAt, true);
            if (event.start) {
                var start = "SNOOZE".equals(occurrence.kind) ? R.string.history_snooze_started
                        : R.string.history_start_label;
                text.append(activity.getString(R.string.history_operation_simple,
                        time, activity.getString(start)));
                // Start events carry an indented block of output details; the block's own lines
                // are indented by operationDetail so they all stay under this start line.
                text.append("\n    ").append(operationDetail(occurrence, series));
                continue;
            }
            int status;
            // A snooze that ended as CANCELLED without ever starting gets its own label instead of
            // the generic cancelled result.
            if ("SNOOZE".equals(occurrence.kind)
                    && occurrence.startedAt == null && "CANCELLED".equals(occurrence.result)) {
                status = R.string.history_list_snooze_cancelled;
            } else {
                status = resultLabel(occurrence.result);
            }
            // The source and method are appended only for a known source; both are mapped through
            // resource arrays, so an unmatched code shows as unknown inside the line.
            if (occurrence.actionSource != null && !"UNKNOWN".equals(occurrence.actionSource)) {
                var source = activity.getString(R.string.history_source_method,
                        array(R.array.history_source_values, R.array.history_source_entries, occurrence.actionSource),
                        array(R.array.history_method_values, R.array.history_method_entries, occurrence.operationMethod));
                text.append(activity.getString(R.string.history_operation,
                        time, activity.getString(status), source));
            } else {
                text.append(activity.getString(R.string.history_operation_simple,
                        time, activity.getString(status)));
            }
            // A SNOOZED result with a next time gets an indented line showing when the snooze was
            // due.
            if ("SNOOZED".equals(occurrence.result) && occurrence.nextSnoozeAt != null) {
                text.append("\n    ").append(activity.getString(R.string.history_label_value,
                        activity.getString(R.string.history_next_scheduled),
                        summaryTime(occurrence.nextSnoozeAt, series.originalScheduledAt, true)));
            }
        }
        // An empty log, for example a series with no started or finished occurrences, becomes the
        // unknown string.
        return text.length() == 0 ? activity.getString(R.string.history_unknown) : text.toString();
    }

    /**
     * Null or non-positive timestamps become unknown. Times on the same calendar day as the
     * scheduled time show only the clock time, otherwise date and time; for example, scheduled at
     * 23:55 and stopped at 00:02 the next day prints the full date.
     */
    private String summaryTime(Long timestamp, long scheduledAt, boolean includeSeconds) {
        if (timestamp == null || timestamp <= 0L) return unknown();
        var timeCalendar = Calendar.getInstance();
        var scheduledCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(timestamp);
        scheduledCalendar.setTimeInMillis(scheduledAt);
        // Year and day-of-year are compared in the default time zone of Calendar.getInstance.
        var sameDay = timeCalendar.get(Calendar.YEAR) == scheduledCalendar.get(Calendar.YEAR)
                && timeCalendar.get(Calendar.DAY_OF_YEAR)
                == scheduledCalendar.get(Calendar.DAY_OF_YEAR);
        if (sameDay) {
            var format = includeSeconds ? timeWithSecondsFormat : timeFormat;
            return format.format(new Date(timestamp));
        }
        return includeSeconds
                ? detailsDate(timestamp)
                : listDate(timestamp);
    }

    /**
     * The year is left out of the date pattern when the timestamp falls in the current year; a new
     * SimpleDateFormat is built on each call because the pattern depends on that choice.
     */
    public final String listDate(long timestamp) {
        if (timestamp <= 0L) return unknown();
        var time = Calendar.getInstance();
        time.setTimeInMillis(timestamp);
        var currentYear = time.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        var locale = activity.getResources().getConfiguration().locale;
        var pattern = android.text.format.DateFormat.getBestDateTimePattern(locale,
                currentYear ? "MdEEE" : "yMdEEE");
        return new SimpleDateFormat(pattern, locale).format(new Date(timestamp))
                + " " + timeFormat.format(new Date(timestamp));
    }

    /**
     * Full date plus time with seconds, used by summaryTime for detail views when the time falls
     * on another day.
     */
    private String detailsDate(long timestamp) {
        if (timestamp <= 0L) return unknown();
        return dateFormat.format(new Date(timestamp))
                + " " + timeWithSecondsFormat.format(new Date(timestamp));
    }

    // Cases follow the declaration order of AlarmHistoryListState.Status.
    private static int statusLabel(AlarmHistoryListState.Status status) {
        // Ordinal 6 and any ordinal above 9 fall to the default end-missing label.
        return switch (status.ordinal()) {
            case 0 -> R.string.history_stop;
            case 1 -> R.string.history_auto_stop;
            case 2 -> R.string.history_cancelled;
            case 3 -> R.string.history_list_snooze_cancelled;
            case 4 -> R.string.history_list_snooze_pending;
            case 5 -> R.string.history_list_snooze_missing;
            case 7 -> R.string.history_list_end_unknown;
            case 8 -> R.string.history_start_failed;
            case 9 -> R.string.history_snoozed;
            default -> R.string.history_list_end_missing;
        };
    }

    /**
     * Maps a raw result string to a label; null gives the generic unknown, while an unrecognized
     * non-null value gets a distinct unknown-result label.
     */
    private int resultLabel(String result) {
        if (result == null) return R.string.history_unknown;
        return switch (result) {
            case "STOPPED" -> R.string.history_stop;
            case "CANCELLED" -> R.string.history_cancelled;
            case "START_FAILED" -> R.string.history_start_failed;
            case "AUTO_STOPPED" -> R.string.history_auto_stop;
            case "SNOOZED" -> R.string.history_snoozed;
            default -> R.string.history_unknown_result;
        };
    }

    /**
     * Looks the value up in a values array and returns the label at the same index; iteration
     * stops at the shorter array's length, and a null or unmatched value returns unknown.
     */
    private String array(int valuesRes, int labelsRes, String value) {
        var resources = activity.getResources();
        var values = resources.getStringArray(valuesRes);
        var labels = resources.getStringArray(labelsRes);
        for (var index = 0; index < Math.min(values.length, labels.length); index++) {
            if (values[index].equals(value)) return labels[index];
        }
        return unknown();
    }

    /**
     * Lines are separated by a newline placed before each entry except the first, so the result
     * has no trailing newline; a null or empty value is replaced with unknown.
     */
    private void add(StringBuilder text, int label, String value) {
        if (text.length() > 0) text.append("\n");
        if (value == null || value.isEmpty()) value = unknown();
        text.append(activity.getString(R.string.history_label_value,
                activity.getString(label), value));
    }

    /**
     * AUDIO is not a snapshot key of its own: it reads the PLAYBACK snapshot but formats the audio
     * fields (volume, fade, vibrate, manner) instead of the duration and snooze fields used for
     * any other scope.
     */
    public final String settings(AlarmHistorySnapshot.Occurrence occurrence, String scope) {
        var scopeKey = "AUDIO".equals(scope)
                ? "PLAYBACK"
                : scope;
        var data = occurrence.snapshots.get(scopeKey);
        if (data == null) return activity.getString(R.string.history_unknown);
        var text = new StringBuilder();
        if ("AUDIO".equals(scope)) {
            // Volume is stored in steps of five percent, so a stored 12 prints as 60%.
            add(text, R.string.history_volume, data.has("volume")
                    ? data.optInt("volume") * 5 + "%" : unknown());
            // Fade shows unknown when absent, off when false, automatic when fadeSeconds is 0, and
            // otherwise the number of seconds.
            add(text, R.string.history_fade, !data.has("fade") ? unknown()
                    : !data.optBoolean("fade") ? activity.getString(R.string.history_off)
                    : data.optInt("fadeSeconds") == 0 ? activity.getString(R.string.history_automatic)
                    : seconds(data.optLong("fadeSeconds")));
            add(text, R.string.history_vibrate, array(R.array.vibrate_Values,
                    R.array.vibrate_entries, data.optString("vibrate")));
            add(text, R.string.history_manner, array(R.array.mannermode2_Values,
                    R.array.mannermode2_entries, data.optString("manner")));
            return text.toString();
        }
        // A missing duration reads as Integer.MIN_VALUE, which shows as unknown unless the values
        // array contains that string; -2 selects the customDuration seconds instead of an array
        // entry.
        var duration = data.optInt("duration", Integer.MIN_VALUE);
        add(text, R.string.history_duration_setting, duration == -2
                ? seconds(data.optLong("customDuration"))
                : array(R.array.alarmduration_Values, R.array.alarmduration_entries,
                String.valueOf(duration)));
        // Snooze follows the same rules: absent is unknown, false is off, a snoozeMinutes of -2
        // uses customSnoozeSeconds, and anything else is shown as minutes.
        add(text, R.string.history_snooze_setting, !data.has("snooze") ? unknown()
                : !data.optBoolean("snooze") ? activity.getString(R.string.history_off)
                : data.optInt("snoozeMinutes") == -2
                ? seconds(data.optLong("customSnoozeSeconds"))
                : activity.getString(R.string.history_minutes,
                data.optLong("snoozeMinutes")));
        // The limit line is added only when snooze is on; a limit of 0 is shown as unlimited.
        if (data.optBoolean("snooze")) {
            add(text, R.string.history_snooze_limit, data.optInt("snoozeLimit") == 0
                    ? activity.getString(R.string.history_unlimited)
                    : activity.getString(R.string.history_times, data.optLong("snoozeLimit")));
        }
        return text.toString();
    }

    public final String seconds(long value) {
        return activity.getString(R.string.history_seconds, value);
    }

    /**
     * Describes one occurrence's output: an audio line picked from the recorded output facts,
     * optional error lines, and a vibration line; the result is indented so it nests under a start
     * entry in operationHistory.
     */
    private String operationDetail(AlarmHistorySnapshot.Occurrence occurrence,
            AlarmHistorySnapshot.Series series) {
        var startAt = series.originalScheduledAt;
        var requested = output(occurrence, AlarmHistoryOutput.Fact.AUDIO_REQUEST);
        var started = output(occurrence, AlarmHistoryOutput.Fact.AUDIO_START);
        var scopes = occurrence.snapshots.keySet();
        // Precedence when several facts are present: suppressed, then started, then exhausted,
        // then requested, otherwise missing.
        var audioKey = scopes.contains(AlarmHistoryOutput.scope(AlarmHistoryOutput.Fact.AUDIO_SUPPRESSED))
                ? AlarmHistoryOutput.AudioState.SUPPRESSED
                : scopes.contains(AlarmHistoryOutput.scope(AlarmHistoryOutput.Fact.AUDIO_START))
                ? AlarmHistoryOutput.AudioState.STARTED
                : scopes.contains(AlarmHistoryOutput.scope(AlarmHistoryOutput.Fact.AUDIO_EXHAUSTED))
                ? AlarmHistoryOutput.AudioState.EXHAUSTED
                : scopes.contains(AlarmHistoryOutput.scope(AlarmHistoryOutput.Fact.AUDIO_REQUEST))
                ? AlarmHistoryOutput.AudioState.REQUESTED
                : AlarmHistoryOutput.AudioState.MISSING;
        // Cases follow the declaration order of AlarmHistoryOutput.AudioState.
        var audio = switch (audioKey.ordinal()) {
            case 1 -> {
                var suppressed = output(occurrence, AlarmHistoryOutput.Fact.AUDIO_SUPPRESSED);
                // Mode 0 and mode 1 choose between two suppression messages, and extra == 1 picks
                // the headphone variant of either; any other or absent mode shows unknown.
                var mode = suppressed == null ? -1 : suppressed.optInt("value", -1);
                var bluetooth = suppressed != null && suppressed.optInt("extra", 0) == 1;
                yield activity.getString(mode == 0
                        ? bluetooth ? R.string.history_audio_silent_headphones : R.string.history_audio_silent
                        : mode == 1 ? bluetooth ? R.string.history_audio_vibrate_headphones
                        : R.string.history_audio_vibrate : R.string.history_unknown);
            }
            case 2 -> withOutputVolume(activity.getString(R.string.history_audio_requested), requested);
            case 3 -> {
                var label = activity.getString(R.string.history_audio_started);
                if (started != null && started.has("at")) {
                    label = activity.getString(R.string.history_list_status_time, label,
                        summaryTime(started.optLong("at"), startAt, true));
                }
                var value = withOutputVolume(label, started);
                // When a fade start was recorded, a "fade started" note is added only if the start
                // volume is outside 0..20, since withOutputVolume has not already shown a target;
                // with no fade start, the note says the fade was not recorded unless the start
                // explicitly had extra == 0.
                if (output(occurrence, AlarmHistoryOutput.Fact.FADE_START) != null) {
                    var volume = started == null ? -1 : started.optInt("value", -1);
                    if (volume < 0 || volume > 20) {
                        value = activity.getString(R.string.history_output_join, value,
                                activity.getString(R.string.history_fade_started));
                    }
                } else if (started == null || started.optInt("extra", -1) != 0) {
                    value = activity.getString(R.string.history_output_join, value,
                            activity.getString(R.string.history_fade_not_recorded));
                }
                yield value;
            }
            case 4 -> activity.getString(R.string.history_audio_failed);
            default -> unknown();
        };
        var result = new StringBuilder();
        add(result, R.string.history_output_audio, audio);
        if (output(occurrence, AlarmHistoryOutput.Fact.AUDIO_ERROR) != null) {
            result.append("\n").append(activity.getString(R.string.history_audio_error));
        }
        // The exhausted line is added only when audio had also started; otherwise exhaustion is
        // already covered by the audio state line.
        if (started != null && output(occurrence, AlarmHistoryOutput.Fact.AUDIO_EXHAUSTED) != null) {
            result.append("\n").append(activity.getString(R.string.history_audio_exhausted));
        }
        if (output(occurrence, AlarmHistoryOutput.Fact.VOLUME_ERROR) != null) {
            result.append("\n").append(activity.getString(R.string.history_volume_error));
        }
        if (output(occurrence, AlarmHistoryOutput.Fact.RINGER_ERROR) != null) {
            result.append("\n").append(activity.getString(R.string.history_ringer_error));
        }
        if (output(occurrence, AlarmHistoryOutput.Fact.FOCUS_ERROR) != null) {
            result.append("\n").append(activity.getString(R.string.history_focus_error));
        }
        // Only one vibration outcome is shown, checked in the order error, sent, off, requested.
        add(result, R.string.history_vibrate, activity.getString(
                output(occurrence, AlarmHistoryOutput.Fact.VIBRATION_ERROR) != null
                        ? R.string.history_vibration_error
                        : output(occurrence, AlarmHistoryOutput.Fact.VIBRATION_SENT) != null
                        ? R.string.history_vibration_sent
                        : output(occurrence, AlarmHistoryOutput.Fact.VIBRATION_OFF) != null
                        ? R.string.history_vibration_off
                        : output(occurrence, AlarmHistoryOutput.Fact.VIBRATION_REQUEST) != null
                        ? R.string.history_vibration_requested
                        : R.string.history_unknown));
        // Every line break gets four spaces, so all lines after the first line up with the indent
        // operationHistory adds before this block.
        return result.toString().replace("\n", "\n    ");
    }

    /**
     * Appends a volume note only for values 0..20, shown as percent (value × 5); extra 0 marks the
     * actual output volume, 1 or 2 a fade target, and anything else a plain target, so value 15
     * with extra 1 reads as a 75% fade target.
     */
    private String withOutputVolume(String value, JSONObject output) {
        var requested = output == null ? -1 : output.optInt("value", -1);
        if (requested >= 0 && requested <= 20) {
            var fade = output.optInt("extra", -1);
            var label = fade == 0
                    ? R.string.history_output_volume
                    : fade == 1
                    || fade == 2
                    ? R.string.history_fade_target_volume
                    : R.string.history_target_volume;
            value = activity.getString(R.string.history_output_join, value,
                    activity.getString(label, requested * 5));
        }
        return value;
    }

    /**
     * Each output fact is stored as its own snapshot under the scope key AlarmHistoryOutput.scope
     * gives for it; null means the fact was not recorded for this occurrence.
     */
    private static JSONObject output(AlarmHistorySnapshot.Occurrence occurrence, AlarmHistoryOutput.Fact fact) {
        return occurrence.snapshots.get(AlarmHistoryOutput.scope(fact));
    }

    private String unknown() {
        return activity.getString(R.string.history_unknown);
    }
}
