/*
 * Collects alarm output observations, named by code names such as OUTPUT_AUDIO_START, into an
 * EnumMap of facts and derives text summaries from them. accept must be called for each
 * observation first; it stores the latest fact per observation and ORs ringer-mode bits into
 * ringerFlags. The audio and vibration query methods then read the map through recorded,
 * unsupported, fade and volume. Each checks for contradictory or mismatched facts before choosing
 * a state, reason, fade or volume string.
 */
package jp.cytanex.SmartAlarm;

import android.net.Uri;

import java.util.EnumMap;

final class AlarmHistoryOutputSummary {
    /**
     * Bit flags ORed into ringerFlags; several can be set at once, e.g. SILENT and VIBRATE
     * together give 0x003.
     */
    private static final int RINGER_SILENT = 0x001;
    private static final int RINGER_VIBRATE = 0x002;
    private static final int RINGER_NORMAL = 0x004;

    // Holds the observation map, or a Uri / flag array depending on the constructor used.
    public final Object facts;
    /**
     * Gains bits only through accept and is never cleared there, so it reflects every active
     * observation accepted so far.
     */
    public int ringerFlags;

    public AlarmHistoryOutputSummary() {
        facts = new EnumMap<AlarmHistoryOutputSummary$Observation, AlarmHistoryOutputSummary$Fact>(
                AlarmHistoryOutputSummary$Observation.class);
    }

    /**
     * Returns an Integer only for an Integer, or for a Long within int range; null, any other
     * type, or a Long such as 3000000000L gives null.
     */
    public static Integer boundedApiInteger(Object value) {
        if (!(value instanceof Integer) && !(value instanceof Long)) {
            return null;
        }
        long longValue = ((Number) value).longValue();
        return longValue < Integer.MIN_VALUE || longValue > Integer.MAX_VALUE
                ? null : Integer.valueOf((int) longValue);
    }

    @SuppressWarnings("unchecked")
    public void accept(String codeName, Object active, Object volume, Object fadeEnabled, Object deviceRingerMode) {
        // Code names are matched as OUTPUT_ plus the enum name, e.g. OUTPUT_VIBRATION_OFF; a name
        // matching no observation changes nothing.
        for (AlarmHistoryOutputSummary$Observation observation : AlarmHistoryOutputSummary$Observation.values()) {
            if (("OUTPUT_" + observation.name()).equals(codeName)) {
                // A repeated observation replaces its earlier fact, so the last accepted call wins
                // in the map.
                AlarmHistoryOutputSummary$Fact fact = new AlarmHistoryOutputSummary$Fact(active, volume, fadeEnabled);
                ((EnumMap<AlarmHistoryOutputSummary$Observation, AlarmHistoryOutputSummary$Fact>) facts)
                        .put(observation, fact);
                if (fact.active) {
                    // The device mode adds its bit only for an active fact; any mode string other
                    // than the three listed adds 0.
                    ringerFlags |= "SILENT".equals(deviceRingerMode) ? RINGER_SILENT
                            : "VIBRATE".equals(deviceRingerMode) ? RINGER_VIBRATE
                            : "NORMAL".equals(deviceRingerMode) ? RINGER_NORMAL : 0;
                    // && binds tighter than ||, so this holds for VIBRATION_OFF at any volume, or
                    // for AUDIO_SUPPRESSED with volume at most 1; suppressed audio with volume 2
                    // adds no bit here.
                    if (fact.volume != null && (observation == AlarmHistoryOutputSummary$Observation.VIBRATION_OFF
                            || observation == AlarmHistoryOutputSummary$Observation.AUDIO_SUPPRESSED
                            && fact.volume <= 1)) {
                        // Volume codes 0, 1 and 2 map to the silent, vibrate and normal bits; e.g.
                        // VIBRATION_OFF with volume 1 and mode NORMAL sets 0x004 | 0x002 = 0x006.
                        // Other volumes add nothing.
                        if (fact.volume == 0) {
                            ringerFlags |= RINGER_SILENT;
                        } else if (fact.volume == 1) {
                            ringerFlags |= RINGER_VIBRATE;
                        } else if (fact.volume == 2) {
                            ringerFlags |= RINGER_NORMAL;
                        }
                    }
                }
                // A code name can match at most one observation, so the scan stops at the first
                // match.
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private boolean recorded(AlarmHistoryOutputSummary$Observation observation) {
        AlarmHistoryOutputSummary$Fact fact =
                ((EnumMap<AlarmHistoryOutputSummary$Observation, AlarmHistoryOutputSummary$Fact>) facts)
                        .get(observation);
        return fact != null && fact.active;
    }

    @SuppressWarnings("unchecked")
    private boolean unsupported(AlarmHistoryOutputSummary$Observation... observations) {
        for (AlarmHistoryOutputSummary$Observation observation : observations) {
            AlarmHistoryOutputSummary$Fact fact =
                    ((EnumMap<AlarmHistoryOutputSummary$Observation, AlarmHistoryOutputSummary$Fact>) facts)
                            .get(observation);
            if (fact != null && !fact.active) {
                return true;
            }
        }
        return false;
    }

    /**
     * Suppressed audio cannot coexist with an active audio request or start; the audio summaries
     * check this first and report INCONSISTENT.
     */
    private boolean audioSuppressionConflict() {
        return recorded(AlarmHistoryOutputSummary$Observation.AUDIO_SUPPRESSED)
                && (recorded(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST)
                || recorded(AlarmHistoryOutputSummary$Observation.AUDIO_START));
    }

    /**
     * A missing value on either side counts as agreement, e.g. (5, null) gives false and (5, 6)
     * gives true.
     */
    private static boolean differs(Integer request, Integer start) {
        return request != null && start != null && !request.equals(start);
    }

    @SuppressWarnings("unchecked")
    private Integer fade(AlarmHistoryOutputSummary$Observation observation) {
        AlarmHistoryOutputSummary$Fact fact =
                ((EnumMap<AlarmHistoryOutputSummary$Observation, AlarmHistoryOutputSummary$Fact>) facts)
                        .get(observation);
        // Returns the fade code of an active fact only when it lies in 0..2; inactive, missing or
        // out-of-range values give null.
        return fact == null || !fact.active
                || fact.fade == null || fact.fade < 0 || fact.fade > 2
                ? null : fact.fade;
    }

    @SuppressWarnings("unchecked")
    private Integer volume(AlarmHistoryOutputSummary$Observation observation) {
        AlarmHistoryOutputSummary$Fact fact =
                ((EnumMap<AlarmHistoryOutputSummary$Observation, AlarmHistoryOutputSummary$Fact>) facts)
                        .get(observation);
        // Volume codes are valid from 0 to 20, so the percentage derived from them spans 0 to 100
        // in steps of 5.
        return fact == null || !fact.active
                || fact.volume == null || fact.volume < 0 || fact.volume > 20
                ? null : fact.volume;
    }

    public String audioState() {
        if (audioSuppressionConflict()) {
            return "INCONSISTENT";
        }
        // Request and start must agree on volume and fade whenever both carry valid values.
        if (differs(volume(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST),
                volume(AlarmHistoryOutputSummary$Observation.AUDIO_START))
                || differs(fade(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST),
                fade(AlarmHistoryOutputSummary$Observation.AUDIO_START))) {
            return "INCONSISTENT";
        }
        // Priority is any inactive observation first, then START over SUPPRESSED over REQUEST;
        // SUPPRESSED is only reached alone, since the conflict check above excludes the other two.
        return unsupported(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST,
                AlarmHistoryOutputSummary$Observation.AUDIO_START,
                AlarmHistoryOutputSummary$Observation.AUDIO_SUPPRESSED) ? "unknown"
                : recorded(AlarmHistoryOutputSummary$Observation.AUDIO_START) ? "START_CALL_RETURNED"
                : recorded(AlarmHistoryOutputSummary$Observation.AUDIO_SUPPRESSED) ? "SUPPRESSED"
                : recorded(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST) ? "REQUESTED" : "unknown";
    }

    @SuppressWarnings("unchecked")
    public String audioSuppressionReason() {
        if (audioSuppressionConflict()) {
            return "INCONSISTENT";
        }
        if (unsupported(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST,
                AlarmHistoryOutputSummary$Observation.AUDIO_START,
                AlarmHistoryOutputSummary$Observation.AUDIO_SUPPRESSED)) {
            return "unknown";
        }
        if (recorded(AlarmHistoryOutputSummary$Observation.AUDIO_SUPPRESSED)) {
            AlarmHistoryOutputSummary$Fact fact =
                    ((EnumMap<AlarmHistoryOutputSummary$Observation, AlarmHistoryOutputSummary$Fact>) facts)
                            .get(AlarmHistoryOutputSummary$Observation.AUDIO_SUPPRESSED);
            // Raw volume and fade are read here rather than through volume() and fade(), so only
            // the exact codes 0 and 1 pass; fact is non-null because recorded returned true.
            Integer volume = fact.volume;
            Integer fade = fact.fade;
            if (volume == null || (volume != 0 && volume != 1) || fade == null
                    || (fade != 0 && fade != 1)) {
                return "unknown";
            }
            // Fade code 1 wins over volume, e.g. volume 0 with fade 1 yields HEADPHONES_REQUIRED,
            // while volume 0 with fade 0 yields SILENT_POLICY.
            if (fade == 1) {
                return "HEADPHONES_REQUIRED";
            }
            return volume == 0 ? "SILENT_POLICY" : "VIBRATE_POLICY";
        }
        // With no suppression recorded, an active request or start means nothing was suppressed.
        return recorded(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST)
                || recorded(AlarmHistoryOutputSummary$Observation.AUDIO_START) ? "NONE" : "unknown";
    }

    public String vibrationState() {
        // Vibration off alongside an active request or sent fact is contradictory, mirroring the
        // audio conflict rule.
        if (recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_OFF)
                && (recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_REQUEST)
                || recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_SENT))) {
            return "INCONSISTENT";
        }
        // Priority is any inactive observation, then SENT over OFF over REQUEST; OFF is reached
        // only when alone.
        return unsupported(AlarmHistoryOutputSummary$Observation.VIBRATION_REQUEST,
                AlarmHistoryOutputSummary$Observation.VIBRATION_SENT,
                AlarmHistoryOutputSummary$Observation.VIBRATION_OFF) ? "unknown"
                : recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_SENT) ? "VIBRATE_CALL_RETURNED"
                : recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_OFF) ? "SUPPRESSED"
                : recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_REQUEST) ? "REQUESTED" : "unknown";
    }

    public String vibrationSuppressionReason() {
        if (recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_OFF)
                && (recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_REQUEST)
                || recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_SENT))) {
            return "INCONSISTENT";
        }
        // An active VIBRATION_OFF is attributed to settings and device mode; an active request or
        // sent fact without it gives NONE.
        return unsupported(AlarmHistoryOutputSummary$Observation.VIBRATION_REQUEST,
                AlarmHistoryOutputSummary$Observation.VIBRATION_SENT,
                AlarmHistoryOutputSummary$Observation.VIBRATION_OFF) ? "unknown"
                : recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_OFF)
                ? "SETTINGS_AND_DEVICE_MODE"
                : recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_REQUEST)
                || recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_SENT) ? "NONE" : "unknown";
    }

    @SuppressWarnings("unchecked")
    public String audioFadeRequested() {
        if (audioSuppressionConflict() || differs(fade(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST),
                fade(AlarmHistoryOutputSummary$Observation.AUDIO_START))) {
            return "INCONSISTENT";
        }
        // AUDIO_START is used whenever its key exists, even if inactive; fade() then yields null
        // and the result is unknown instead of falling back to AUDIO_REQUEST.
        AlarmHistoryOutputSummary$Observation observation =
                ((EnumMap<AlarmHistoryOutputSummary$Observation, AlarmHistoryOutputSummary$Fact>) facts)
                        .containsKey(AlarmHistoryOutputSummary$Observation.AUDIO_START)
                        ? AlarmHistoryOutputSummary$Observation.AUDIO_START
                        : AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST;
        Integer fade = fade(observation);
        // Fade 0 is DISABLED, while both 1 and 2 are ENABLED.
        return fade == null ? "unknown" : fade == 0 ? "DISABLED" : "ENABLED";
    }

    @SuppressWarnings("unchecked")
    public String audioLogicalTargetVolumePercent() {
        if (audioSuppressionConflict()
                || differs(volume(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST),
                volume(AlarmHistoryOutputSummary$Observation.AUDIO_START))) {
            return "INCONSISTENT";
        }
        AlarmHistoryOutputSummary$Observation observation =
                ((EnumMap<AlarmHistoryOutputSummary$Observation, AlarmHistoryOutputSummary$Fact>) facts)
                        .containsKey(AlarmHistoryOutputSummary$Observation.AUDIO_START)
                        ? AlarmHistoryOutputSummary$Observation.AUDIO_START
                        : AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST;
        Integer volume = volume(observation);
        // The volume code scales by 5 into a percentage, e.g. 7 becomes "35" and 20 becomes "100".
        return volume == null ? "unknown" : Integer.toString(volume * 5);
    }

    /**
     * Takes ringerFlags straight from the caller instead of building it up through accept.
     */
    public AlarmHistoryOutputSummary(Uri uri, int flags) {
        this.facts = uri;
        this.ringerFlags = flags;
    }

    /**
     * Sets the flags directly, with no observation map built.
     */
    public AlarmHistoryOutputSummary(int flags, boolean[] values) {
        this.ringerFlags = flags;
        this.facts = values;
    }
}
