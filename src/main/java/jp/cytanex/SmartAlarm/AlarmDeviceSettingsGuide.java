/*
 * Builds an ordered guide of settings tips as string resource ids, and in a second role turns
 * recorded audio and vibration observations into status labels. The static build gathers
 * manufacturer-specific items, items for the output issue type and one battery item, fixes their
 * order, and wraps them in an unmodifiable list with an intro string. An instance from the
 * no-argument constructor instead holds an empty EnumMap from observation to fact, which callers
 * fill through the public field. The audio and vibration methods read only that map and return
 * labels such as INCONSISTENT, unknown or a state name.
 */
package jp.cytanex.SmartAlarm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;

final class AlarmDeviceSettingsGuide {
    /**
     * Stays 0 for the instance created with no arguments.
     */
    public int introResId;
    // Holds the guide items, the recorded observations, or flags, depending on the constructor.
    public final Object items;

    private AlarmDeviceSettingsGuide(int introResId, ArrayList<AlarmDeviceSettingsGuide$Item> items) {
        this.introResId = introResId;
        // Copying before wrapping means later changes to the caller's list do not show through.
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
    }

    public AlarmDeviceSettingsGuide() {
        // Starts empty; the query methods treat a missing key as not recorded.
        items = new EnumMap<>(AlarmHistoryOutputSummary$Observation.class);
    }

    public AlarmDeviceSettingsGuide(int introResId, boolean[] items) {
        this.introResId = introResId;
        // The array is kept by reference, not copied.
        this.items = items;
    }

    // Returns an integral number as an Integer when it fits into an int, else null.
    public static Integer _access$000(Object value) {
        // Integer 5 gives 5, Long 3000000000 gives null because it exceeds int range, and Double
        // or any other type gives null.
        if (value instanceof Integer || value instanceof Long) {
            long longValue = ((Number) value).longValue();
            if (longValue >= -2147483648L && longValue <= 2147483647L) {
                return (int) longValue;
            }
        }
        return null;
    }

    /**
     * Order of the returned items: output-issue items (or notes first for type 5), then the
     * battery item if restriction is DETECTED, then manufacturer items, then the battery item if
     * UNKNOWN, then notes unless type 5, then the battery item if NOT_DETECTED. For example, a
     * known Sony device on API 33 with issue type 0 and NOT_DETECTED gives device_guide_intro with
     * sony_stamina, other_notes, sony_battery.
     */
    public static AlarmDeviceSettingsGuide build(boolean detectedKnownDevice,
                                                 AlarmDeviceSettingsGuide$Manufacturer manufacturer,
                                                 int apiLevel, int outputIssueType,
                                                 AlarmDeviceSettingsGuide$BatteryRestriction detectedBatteryRestriction) {
        // Below API 28, the detected restriction is ignored and the battery item is placed as
        // UNKNOWN.
        AlarmDeviceSettingsGuide$BatteryRestriction batteryRestriction =
                apiLevel < 28 ? AlarmDeviceSettingsGuide$BatteryRestriction.UNKNOWN : detectedBatteryRestriction;
        ArrayList<AlarmDeviceSettingsGuide$Item> manufacturerItems = new ArrayList<>();
        // Default battery item; some manufacturer branches replace its key, description and
        // action, and its title and summary are reset at 326.
        AlarmDeviceSettingsGuide$Item batteryItem = new AlarmDeviceSettingsGuide$Item("battery",
                R.string.device_guide_battery_title,
                R.string.device_guide_battery,
                AlarmDeviceSettingsGuide$Action.APP_INFO, 0);
        // An unrecognised device uses the COMMON branch whatever manufacturer was passed.
        AlarmDeviceSettingsGuide$Manufacturer targetManufacturer = detectedKnownDevice
                ? manufacturer : AlarmDeviceSettingsGuide$Manufacturer.COMMON;
        // Case labels are manufacturer ordinals.
        switch (targetManufacturer.ordinal()) {
            // Because the labels are raw ordinals, reordering or inserting Manufacturer constants
            // sends devices to the wrong branch without a compile error.
            case 9:
                add(manufacturerItems, "xiaomi_background", R.string.device_guide_unrestricted_title,
                        R.string.device_guide_xiaomi_background, AlarmDeviceSettingsGuide$Action.NONE);
                add(manufacturerItems, "xiaomi_autostart", R.string.device_guide_autostart_title,
                        R.string.device_guide_xiaomi_autostart, AlarmDeviceSettingsGuide$Action.NONE);
                add(manufacturerItems, "xiaomi_saver", R.string.device_guide_xiaomi_saver_title,
                        R.string.device_guide_xiaomi_saver, AlarmDeviceSettingsGuide$Action.NONE);
                add(manufacturerItems, "xiaomi_display", R.string.device_guide_xiaomi_display_title,
                        R.string.device_guide_xiaomi_display, AlarmDeviceSettingsGuide$Action.NONE);
                add(manufacturerItems, "xiaomi_lock", R.string.device_guide_xiaomi_lock_title,
                        R.string.device_guide_xiaomi_lock, AlarmDeviceSettingsGuide$Action.NONE);
                break;
            case 6:
                add(manufacturerItems, "huawei_launch", R.string.device_guide_huawei_launch_title,
                        R.string.device_guide_huawei_launch, AlarmDeviceSettingsGuide$Action.NONE);
                add(manufacturerItems, "huawei_saver", R.string.device_guide_saver_title,
                        R.string.device_guide_huawei_saver, AlarmDeviceSettingsGuide$Action.NONE);
                break;
            case 2:
                // Below API 24 no Samsung item is added. The text depends on the level: 34+ gives
                // _14, 30–33 gives _11, 28–29 gives _9, 24–27 gives _7; API 31 gets
                // device_guide_samsung_11.
                if (apiLevel >= 24) {
                    add(manufacturerItems, "samsung_sleep",
                            R.string.device_guide_samsung_title, apiLevel >= 34
                                    ? R.string.device_guide_samsung_14
                                    : apiLevel >= 30
                                    ? R.string.device_guide_samsung_11
                                    : apiLevel >= 28
                                    ? R.string.device_guide_samsung_9
                                    : R.string.device_guide_samsung_7,
                            AlarmDeviceSettingsGuide$Action.NONE);
                }
                break;
            case 8:
                add(manufacturerItems, "oppo_sleep",
                        R.string.device_guide_oppo_sleep_title,
                        R.string.device_guide_oppo_sleep, AlarmDeviceSettingsGuide$Action.NONE);
                add(manufacturerItems, "oppo_background", R.string.device_guide_background_title,
                        R.string.device_guide_oppo_background, AlarmDeviceSettingsGuide$Action.APP_INFO);
                break;
            case 7:
                add(manufacturerItems, "asus_kill", R.string.device_guide_asus_kill_title,
                        R.string.device_guide_asus_kill, AlarmDeviceSettingsGuide$Action.NONE);
                add(manufacturerItems, "asus_autostart", R.string.device_guide_autostart_title,
                        R.string.device_guide_asus_autostart, AlarmDeviceSettingsGuide$Action.NONE);
                add(manufacturerItems, "asus_optimization",
                        R.string.device_guide_asus_optimization_title,
                        R.string.device_guide_asus_optimization, AlarmDeviceSettingsGuide$Action.NONE);
                add(manufacturerItems, "asus_mode", R.string.device_guide_asus_mode_title,
                        R.string.device_guide_asus_mode, AlarmDeviceSettingsGuide$Action.NONE);
                break;
            case 1:
                // Only on API 31+ are the key and description replaced with Sony's; below that the
                // generic battery item stays.
                if (apiLevel >= 31) {
                    batteryItem = new AlarmDeviceSettingsGuide$Item("sony_battery",
                            R.string.device_guide_unrestricted_title,
                            R.string.device_guide_sony_battery,
                            AlarmDeviceSettingsGuide$Action.APP_INFO, 0);
                }
                add(manufacturerItems, "sony_stamina",
                        R.string.device_guide_sony_stamina_title,
                        R.string.device_guide_sony_stamina, AlarmDeviceSettingsGuide$Action.NONE);
                break;
            case 4:
                // Same API 31 switch as Sony, and that level also picks which energy-saver text is
                // shown.
                if (apiLevel >= 31) {
                    batteryItem = new AlarmDeviceSettingsGuide$Item("sharp_battery",
                            R.string.device_guide_unrestricted_title,
                            R.string.device_guide_sharp_battery,
                            AlarmDeviceSettingsGuide$Action.APP_INFO, 0);
                }
                add(manufacturerItems, "sharp_energy",
                        R.string.device_guide_sharp_energy_title,
                        apiLevel >= 31 ? R.string.device_guide_sharp_energy_12
                                : R.string.device_guide_sharp_energy_legacy, AlarmDeviceSettingsGuide$Action.NONE);
                break;
            case 5:
                // Unlike the other branches, NEC replaces the battery item on every API level.
                batteryItem = new AlarmDeviceSettingsGuide$Item("nec_background",
                        R.string.device_guide_background_title,
                        R.string.device_guide_nec_background,
                        AlarmDeviceSettingsGuide$Action.APP_INFO, 0);
                add(manufacturerItems, "nec_ultra", R.string.device_guide_nec_ultra_title,
                        R.string.device_guide_nec_ultra, AlarmDeviceSettingsGuide$Action.NONE);
                break;
            case 3:
                if (apiLevel >= 31) {
                    batteryItem = new AlarmDeviceSettingsGuide$Item("google_battery",
                            R.string.device_guide_unrestricted_title,
                            R.string.device_guide_google_battery,
                            AlarmDeviceSettingsGuide$Action.APP_INFO, 0);
                }
                add(manufacturerItems, "google_extreme",
                        R.string.device_guide_google_extreme_title,
                        R.string.device_guide_google_extreme, AlarmDeviceSettingsGuide$Action.NONE);
                break;
            default:
                break;
        }

        // Summary text, stored in the item's last argument, reports whether a battery restriction
        // was detected, not detected or could not be determined.
        int guideSummaryResId = batteryRestriction == AlarmDeviceSettingsGuide$BatteryRestriction.DETECTED
                ? R.string.device_guide_battery_detected
                : batteryRestriction == AlarmDeviceSettingsGuide$BatteryRestriction.NOT_DETECTED
                ? R.string.device_guide_battery_not_detected
                : R.string.device_guide_battery_unknown;
        int batteryTitleResId = batteryRestriction == AlarmDeviceSettingsGuide$BatteryRestriction.DETECTED
                ? R.string.device_guide_battery_restricted_title
                : R.string.device_guide_battery_title;
        // Only the key, description and action come from the chosen battery item; the title and
        // summary come from the restriction.
        AlarmDeviceSettingsGuide$Item batteryGuideItem = new AlarmDeviceSettingsGuide$Item(batteryItem.key,
                batteryTitleResId, batteryItem.descriptionResId, batteryItem.action, guideSummaryResId);
        ArrayList<AlarmDeviceSettingsGuide$Item> items = new ArrayList<>();
        AlarmDeviceSettingsGuide$Item notesItem = new AlarmDeviceSettingsGuide$Item("other_notes",
                R.string.device_guide_notes_title,
                R.string.device_guide_notes, AlarmDeviceSettingsGuide$Action.NONE, 0);
        int introResId;
        // Type 5 puts notes first and skips the trailing notes at 371, so notes appears exactly
        // once.
        if (outputIssueType == 5) {
            introResId = R.string.device_guide_interrupted_intro;
            items.add(notesItem);
        } else if (outputIssueType >= 1 && outputIssueType <= 7) {
            introResId = outputIssueType == 6
                    ? R.string.device_guide_error_intro
                    : R.string.device_guide_screen_intro;
            // The issue most tied to an item moves it ahead of notifications; each item is still
            // added once. Type 2 on API 34 gives channel, notifications, full_screen; type 3 on
            // API 30 gives notifications, channel.
            if (outputIssueType == 3 && apiLevel >= 34) {
                add(items, "full_screen", R.string.device_guide_full_screen_title,
                        R.string.device_guide_full_screen, AlarmDeviceSettingsGuide$Action.FULL_SCREEN);
            }
            if ((outputIssueType == 2 || outputIssueType == 7)
                    && apiLevel >= 26) {
                add(items, "channel", R.string.device_guide_channel_title,
                        R.string.device_guide_channel, AlarmDeviceSettingsGuide$Action.CHANNEL);
            }
            add(items, "notifications", R.string.device_guide_notifications_title,
                    R.string.device_guide_notifications, AlarmDeviceSettingsGuide$Action.NOTIFICATIONS);
            if (apiLevel >= 26
                    && outputIssueType != 2 && outputIssueType != 7) {
                add(items, "channel", R.string.device_guide_channel_title,
                        R.string.device_guide_channel, AlarmDeviceSettingsGuide$Action.CHANNEL);
            }
            if (apiLevel >= 34 && outputIssueType != 3) {
                add(items, "full_screen", R.string.device_guide_full_screen_title,
                        R.string.device_guide_full_screen, AlarmDeviceSettingsGuide$Action.FULL_SCREEN);
            }
        } else {
            // 0, negative or above 7 gives the plain intro and no notification items.
            introResId = R.string.device_guide_intro;
        }

        // The battery item moves by restriction: first when DETECTED, middle when UNKNOWN, last
        // when NOT_DETECTED; each of these three adds it once.
        if (batteryRestriction == AlarmDeviceSettingsGuide$BatteryRestriction.DETECTED) {
            items.add(batteryGuideItem);
        }
        items.addAll(manufacturerItems);
        if (batteryRestriction == AlarmDeviceSettingsGuide$BatteryRestriction.UNKNOWN) {
            items.add(batteryGuideItem);
        }
        if (outputIssueType != 5) {
            items.add(notesItem);
        }
        if (batteryRestriction == AlarmDeviceSettingsGuide$BatteryRestriction.NOT_DETECTED) {
            items.add(batteryGuideItem);
        }
        return new AlarmDeviceSettingsGuide(introResId, items);
    }

    private static void add(ArrayList<AlarmDeviceSettingsGuide$Item> items, String id, int titleResId,
                            int descriptionResId, AlarmDeviceSettingsGuide$Action action) {
        items.add(new AlarmDeviceSettingsGuide$Item(id, titleResId, descriptionResId, action, 0));
    }

    /**
     * Only two present, unequal values conflict; a missing value never makes a mismatch.
     */
    private static boolean differs(Integer first, Integer second) {
        return first != null && second != null && !first.equals(second);
    }

    /**
     * Suppression recorded together with a request or start is contradictory.
     */
    private boolean audioSuppressionConflict() {
        return recorded(AlarmHistoryOutputSummary$Observation.AUDIO_SUPPRESSED)
                && (recorded(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST)
                || recorded(AlarmHistoryOutputSummary$Observation.AUDIO_START));
    }

    /**
     * A missing entry counts as not recorded.
     */
    private boolean recorded(AlarmHistoryOutputSummary$Observation observation) {
        AlarmHistoryOutputSummary$Fact fact =
                (AlarmHistoryOutputSummary$Fact) ((EnumMap) items).get(observation);
        return fact != null && fact.active;
    }

    // True when any of the observations has an entry that was not recorded.
    private boolean unsupported(AlarmHistoryOutputSummary$Observation... observations) {
        // Missing keys are skipped, so only an entry present with recorded false returns true; an
        // empty map returns false.
        for (AlarmHistoryOutputSummary$Observation observation : observations) {
            AlarmHistoryOutputSummary$Fact fact =
                    (AlarmHistoryOutputSummary$Fact) ((EnumMap) items).get(observation);
            if (fact != null && !fact.active) {
                return true;
            }
        }
        return false;
    }

    private Integer fade(AlarmHistoryOutputSummary$Observation observation) {
        AlarmHistoryOutputSummary$Fact fact =
                (AlarmHistoryOutputSummary$Fact) ((EnumMap) items).get(observation);
        Integer value = fact == null ? null : fact.fade;
        // Accepted fade values are 0–2 from a recorded entry; 3, a negative number or an
        // unrecorded entry gives null.
        return fact != null && fact.active && value != null && value >= 0 && value <= 2
                ? value : null;
    }

    private Integer volume(AlarmHistoryOutputSummary$Observation observation) {
        AlarmHistoryOutputSummary$Fact fact =
                (AlarmHistoryOutputSummary$Fact) ((EnumMap) items).get(observation);
        Integer value = fact == null ? null : fact.volume;
        // Accepted levels are 0–20 from a recorded entry; 21 gives null, so it never causes a
        // mismatch.
        return fact != null && fact.active && value != null && value >= 0 && value <= 20
                ? value : null;
    }

    public String audioState() {
        // Checks run in priority order: contradiction, then level or fade mismatch (request 10 vs
        // start 12 gives INCONSISTENT), then unrecorded entries, then start, suppressed and
        // request.
        if (audioSuppressionConflict()) return "INCONSISTENT";
        if (differs(volume(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST),
                volume(AlarmHistoryOutputSummary$Observation.AUDIO_START))
                || differs(fade(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST),
                fade(AlarmHistoryOutputSummary$Observation.AUDIO_START))) {
            return "INCONSISTENT";
        }
        if (unsupported(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST,
                AlarmHistoryOutputSummary$Observation.AUDIO_START,
                AlarmHistoryOutputSummary$Observation.AUDIO_SUPPRESSED)) return "unknown";
        if (recorded(AlarmHistoryOutputSummary$Observation.AUDIO_START)) {
            return "START_CALL_RETURNED";
        }
        if (recorded(AlarmHistoryOutputSummary$Observation.AUDIO_SUPPRESSED)) {
            return "SUPPRESSED";
        }
        if (recorded(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST)) return "REQUESTED";
        return "unknown";
    }

    public String audioLogicalTargetVolumePercent() {
        if (audioSuppressionConflict()) return "INCONSISTENT";
        if (differs(volume(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST),
                volume(AlarmHistoryOutputSummary$Observation.AUDIO_START))) {
            return "INCONSISTENT";
        }
        // Whether the START key is present, not whether it is recorded, picks the source, so an
        // unrecorded START entry gives unknown even if REQUEST holds a level.
        Integer levelValue = volume(((EnumMap) items).containsKey(AlarmHistoryOutputSummary$Observation.AUDIO_START)
                ? AlarmHistoryOutputSummary$Observation.AUDIO_START
                : AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST);
        // Levels are steps of 5 percent: 13 gives "65", 20 gives "100".
        return levelValue == null ? "unknown" : Integer.toString(levelValue * 5);
    }

    public String audioFadeRequested() {
        if (audioSuppressionConflict()) return "INCONSISTENT";
        if (differs(fade(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST),
                fade(AlarmHistoryOutputSummary$Observation.AUDIO_START))) {
            return "INCONSISTENT";
        }
        Integer fade = fade(((EnumMap) items).containsKey(AlarmHistoryOutputSummary$Observation.AUDIO_START)
                ? AlarmHistoryOutputSummary$Observation.AUDIO_START
                : AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST);
        if (fade == null) return "unknown";
        // Fade values 1 and 2 both read as ENABLED.
        return fade == 0 ? "DISABLED" : "ENABLED";
    }

    public String audioSuppressionReason() {
        if (audioSuppressionConflict()) return "INCONSISTENT";
        if (unsupported(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST,
                AlarmHistoryOutputSummary$Observation.AUDIO_START,
                AlarmHistoryOutputSummary$Observation.AUDIO_SUPPRESSED)) return "unknown";
        if (recorded(AlarmHistoryOutputSummary$Observation.AUDIO_SUPPRESSED)) {
            AlarmHistoryOutputSummary$Fact fact = (AlarmHistoryOutputSummary$Fact) ((EnumMap) items).get(
                    AlarmHistoryOutputSummary$Observation.AUDIO_SUPPRESSED);
            Integer levelValue = fact.volume;
            Integer reason = fact.volume;
            Integer headphone = fact.fade;
            // levelValue and reason both hold volume, so this test passes only when
            // volume and fade are each 0 or 1.
            if (levelValue == null || reason == null
                    || (levelValue != 0 && reason != 1)
                    || headphone == null
                    || (headphone != 0 && headphone != 1)) {
                return "unknown";
            }
            // Secondary 1 gives HEADPHONES_REQUIRED whatever the primary value; otherwise primary
            // 0 gives SILENT_POLICY and 1 gives VIBRATE_POLICY.
            if (headphone != 1) {
                if (reason == 0) return "SILENT_POLICY";
                return "VIBRATE_POLICY";
            }
            return "HEADPHONES_REQUIRED";
        }
        // Audio was requested or started with no suppression, so there is no suppression reason.
        if (recorded(AlarmHistoryOutputSummary$Observation.AUDIO_REQUEST)
                || recorded(AlarmHistoryOutputSummary$Observation.AUDIO_START)) return "NONE";
        return "unknown";
    }

    public String vibrationState() {
        // Same priority as audioState, without level or fade comparison: contradiction, then
        // unrecorded entries, then sent, off, request.
        if (recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_OFF)
                && (recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_REQUEST)
                || recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_SENT))) {
            return "INCONSISTENT";
        }
        if (unsupported(AlarmHistoryOutputSummary$Observation.VIBRATION_REQUEST,
                AlarmHistoryOutputSummary$Observation.VIBRATION_SENT,
                AlarmHistoryOutputSummary$Observation.VIBRATION_OFF)) return "unknown";
        if (recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_SENT)) {
            return "VIBRATE_CALL_RETURNED";
        }
        if (recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_OFF)) return "SUPPRESSED";
        if (recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_REQUEST)) {
            return "REQUESTED";
        }
        return "unknown";
    }

    public String vibrationSuppressionReason() {
        if (recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_OFF)
                && (recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_REQUEST)
                || recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_SENT))) {
            return "INCONSISTENT";
        }
        if (unsupported(AlarmHistoryOutputSummary$Observation.VIBRATION_REQUEST,
                AlarmHistoryOutputSummary$Observation.VIBRATION_SENT,
                AlarmHistoryOutputSummary$Observation.VIBRATION_OFF)) return "unknown";
        // Recorded vibration suppression always maps to this one reason; no value of the fact is
        // read.
        if (recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_OFF)) {
            return "SETTINGS_AND_DEVICE_MODE";
        }
        if (recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_REQUEST)
                || recorded(AlarmHistoryOutputSummary$Observation.VIBRATION_SENT)) return "NONE";
        return "unknown";
    }
}
