/*
 * Converts raw per-alarm setting values into AlarmHistoryReportSettings.Values entries, collected
 * in an insertion-ordered map. accept receives a section name, a flag and the raw settings map.
 * For the names PLAYBACK, SCREEN and LAUNCH it stores a fresh Values under that name, and fills it
 * only when the flag is the integer 1. Filling turns string codes for vibrate and manner into mode
 * names. It turns integer codes for duration, snooze interval and snooze limit into string entries
 * in the Values settings map. The integer and preset helpers drop values of the wrong type or
 * values outside fixed lists.
 */
package jp.cytanex.SmartAlarm;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class SmartAlarmActivity$65 {
    public static final String[] vibrateOrManner = {"PLAYBACK", "SCREEN", "LAUNCH"};
    public static final String[] durationKeys = {"vibrate", "manner", "duration", "customDuration", "snooze",
            "snoozeMinutes", "customSnoozeSeconds", "snoozeLimit"};
    public static final String[] snoozeKeys = {"autoStopMode", "autoStopSeconds", "snoozeEnabled",
            "snoozeIntervalSeconds", "snoozeLimit"};
    /**
     * Holds the LinkedHashMap that accept fills when built with the no-argument constructor;
     * accept casts it to that type.
     */
    public final Object result;

    public SmartAlarmActivity$65() {
        this.result = new LinkedHashMap();
    }

    public SmartAlarmActivity$65(final SmartAlarmActivity activity) {
        this.result = activity;
    }

    /**
     * Accepts only Integer or Long boxes and widens them to Long; any other type, including null,
     * Short or Double, yields null, and callers treat that as absent.
     */
    private static Long integer(final Object o) {
        if (o instanceof Integer || o instanceof Long) {
            return ((Number)o).longValue();
        }
        return null;
    }

    /**
     * Returns value unchanged only if it equals one of the allowed entries, otherwise null; for
     * example preset(7L, 1, 2, 5) gives null and preset(5L, 1, 2, 5) gives 5.
     */
    private static Long preset(final Long value,final long... array) {
        if (value != null) {
            for (final long n : array) {
                if (n == value) {
                    return value;
                }
            }
        }
        return null;
    }

    public void accept(final String s, final Object o, final HashMap obj) {
        // Only the three names in vibrateOrManner are handled; any other s leaves result
        // untouched.
        for (int i = 0; i < 3; ++i) {
            if (vibrateOrManner[i].equals(s)) {
                final AlarmHistoryReportSettings.Values values = new AlarmHistoryReportSettings.Values();
                ((LinkedHashMap)this.result).put(s, values);
                // integer() widens an Integer 1 to Long, so both box types pass, while a Boolean
                // true or the string "1" fails.
                if (!Long.valueOf(1L).equals(integer(o))) {
                    break;
                }
                final Object s2 = obj.get("vibrate");
                // Parallel arrays: the code at index n maps to the name at index n, so "3" becomes
                // ALWAYS_OFF; unmatched or non-string values stay "unknown".
                final String[] array = { "0", "3", "1", "2", "4", "5" };
                final String[] array2 = { "ALWAYS_ON", "ALWAYS_OFF", "ON_IN_SILENT_OR_VIBRATE", "ON_IN_NORMAL", "ON_IN_VIBRATE", "OFF_IN_SILENT" };
                String a = "unknown";
                if (s2 instanceof String) {
                    for (int n = 0; n < 6; ++n) {
                        if (array[n].equals(s2)) {
                            a = array2[n];
                            break;
                        }
                    }
                }
                values.vibrateMode = a;
                final Object s3 = obj.get("manner");
                // Same lookup for manner: "0" maps to EXIT_SILENT_AND_PLAY, and anything unmatched
                // stays "unknown".
                final String[] array3 = { "3", "0", "2", "1", "4" };
                final String[] array4 = { "PLAY", "EXIT_SILENT_AND_PLAY", "EXIT_SILENT_OR_VIBRATE_AND_PLAY", "SUPPRESS_IN_SILENT_OR_VIBRATE", "HEADPHONES_ONLY_IN_SILENT_OR_VIBRATE" };
                String b = "unknown";
                if (s3 instanceof String) {
                    for (int n = 0; n < 5; ++n) {
                        if (array3[n].equals(s3)) {
                            b = array4[n];
                            break;
                        }
                    }
                }
                values.mannerMode = b;
                final Long integer = integer(obj.get("duration"));
                final Map c = values.settings;
                if (integer != null) {
                    // 0 means disabled and -1 means stop when media finishes. -2 defers to
                    // customDuration, and any other value must be one of the preset values stored
                    // as autoStopSeconds.
                    if (integer == 0L) {
                        c.put("autoStopMode", "DISABLED");
                    }
                    else if (integer == -1L) {
                        c.put("autoStopMode", "MEDIA_FINISHED");
                    }
                    else {
                        Long n5;
                        if (integer == -2L) {
                            final Long integer2 = integer(obj.get("customDuration"));
                            // A custom duration is kept only within 0..Integer.MAX_VALUE;
                            // otherwise no autoStop entries are written.
                            if (integer2 != null && integer2 >= 0L && integer2 <= 2147483647L) {
                                n5 = integer2;
                            }
                            else {
                                n5 = null;
                            }
                        }
                        else {
                            n5 = preset(integer, 1L, 2L, 5L, 10L, 15L, 30L, 45L, 60L, 120L, 180L, 300L);
                        }
                        if (n5 != null) {
                            // A custom duration of 0 yields DISABLED with no autoStopSeconds,
                            // while duration 30 yields DURATION and autoStopSeconds "30".
                            c.put("autoStopMode", (n5 != 0L) ? "DURATION" : "DISABLED");
                            if (n5 > 0L) {
                                c.put("autoStopSeconds", n5.toString());
                            }
                        }
                    }
                }
                // Only a real Boolean is copied, as "true" or "false".
                if (obj.get("snooze") instanceof Boolean) {
                    c.put("snoozeEnabled", obj.get("snooze").toString());
                }
                final Long integer3 = integer(obj.get("snoozeMinutes"));
                if (integer3 != null) {
                    Long n6;
                    // -2 takes customSnoozeSeconds as it stands, in seconds, again limited to
                    // 0..Integer.MAX_VALUE.
                    if (integer3 == -2L) {
                        final Long integer4 = integer(obj.get("customSnoozeSeconds"));
                        if (integer4 != null && integer4 >= 0L && integer4 <= 2147483647L) {
                            n6 = integer4;
                        }
                        else {
                            n6 = null;
                        }
                    }
                    else {
                        n6 = null;
                    }
                    // Preset values are minutes converted to seconds, so 5 becomes "300"; an
                    // unlisted value other than -2 writes nothing.
                    final Long preset = preset(integer3, 1L, 2L, 3L, 5L, 10L, 15L, 20L, 30L, 60L, 120L, 180L, 240L, 300L, 360L, 720L);
                    if (preset != null) {
                        n6 = preset * 60L;
                    }
                    if (n6 != null) {
                        c.put("snoozeIntervalSeconds", n6.toString());
                    }
                }
                // A missing or unlisted limit writes nothing; 0 is stored as UNLIMITED, and 4 is
                // stored as "4".
                final Long preset2 = preset(integer(obj.get("snoozeLimit")), 0L, 1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 15L, 20L, 30L);
                if (preset2 != null) {
                    String string;
                    if (preset2 == 0L) {
                        string = "UNLIMITED";
                    }
                    else {
                        string = preset2.toString();
                    }
                    c.put("snoozeLimit", string);
                    // Returning and breaking both end the loop, which is correct because only one
                    // name can match.
                    return;
                }
                break;
            }
        }
    }
}
