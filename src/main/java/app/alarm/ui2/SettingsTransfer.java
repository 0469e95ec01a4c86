/*
 * Converts an imported settings map into the current preference layout and writes it back. migrate
 * walks every entry, renames per-alarm keys whose numeric suffix is a legacy timer id, drops keys
 * whose numbers are out of range and checks value types. It then rewrites the small-display and
 * group-filter keys. migrate returns null to abort when two keys collide or a set holds a
 * non-string member. save replaces all stored preferences with the migrated map in a single
 * commit.
 */
package app.alarm.ui2;

import android.content.SharedPreferences;

import jp.cytanex.SmartAlarm.Alarms;
import app.log.AppLog;
import util.PathUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SettingsTransfer {
    /**
     * Legacy per-alarm ids that become quick timers. A key's slot is its 1-based position in this
     * array, so 11 is slot 1 and 40 is slot 10.
     */
    public static final int[] LEGACY_TIMER_IDS = {11, 12, 33, 34, 35, 36, 37, 38, 39, 40};
    /**
     * Prefixes are checked in order, and one matches only when the rest of the key is all digits.
     * For example, "keyalarmsoundid5" fails "keyalarm" because the rest is "soundid5", then
     * matches "keyalarmsoundid".
     */
    public static final List ALARM_KEY_PREFIXES = Arrays.asList(new String[]{"keyID", "keyenable", "keylabel", "keygroup", "keyalarm", "keyalarmsoundid", "keyalarmdisplayname", "keyalarmdisplaynamesource", "keyHour", "keyMinutes", "keyTime", "keyRepeat", "keySpecified", "keySpecified2-", "keySpecified3-", "keySpecified4-", "keySpecified5-", "keySpecified6-", "keySpecified7-", "keySpecified8-", "keyeveryNdays", "keyeveryNdaysrepeat", "keyNthdaysrepeat", "keyNthweekdayrepeat", "keyDeleteAfterDismiss", "keyRepeatPatternEnabled", "keyRepeatPatternDays", "keyRepeatPatternLength", "keyRepeatPatternStart", "keyVolume", "keyfadein", "keyfadeinspeed", "keyvibrate", "keyvibratemode", "keymanner", "keyscreenlight", "keyduration", "keycustomduration", "keystopbutton", "keysnoozebutton", "keysnooze", "keysnoozeinter", "keycustomsnoozeinter", "keysnoozetimes", "keysnoozealarmsound", "keysnoozealarmsound1-", "keysnoozealarmsound2-", "keysnoozealarmsound3-", "keyalarmsoundid1-", "keyalarmsoundid2-", "keyalarmsoundid3-", "keysnoozeflug", "snoozetimes", "alarmonofflock", "keyspecifyday", "keyspecifyeveryyearday", "skipalarm", "keySkipTime", "keyonlyspecifieddays", "keyonlyspecifieddays2-", "keyonlyspecifieddays3-", "keyonlyspecifieddays4-", "keyonlyspecifieddays5-", "keyonlyspecifieddays6-", "keyonlyspecifieddays7-", "keyonlyspecifieddays8-", "quick_timer_paused_remaining_", "quick_timer_return_to_start_screen_", "timer_start_time"});

    public static ValueBundle migrate(Map map) {
        // Keeps the input's iteration order for the migrated keys.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Set<Map.Entry> setEntrySet = map.entrySet();
        int droppedCount = 0;
        int renamedCount = 0;
        for (Map.Entry entry : setEntrySet) {
            String str = (String) entry.getKey();
            TransferEntry transferEntry;
            Iterator it = ALARM_KEY_PREFIXES.iterator();
            while (true) {
                if (!it.hasNext()) {
                    // A key that matches no prefix with a numeric suffix is kept unchanged.
                    transferEntry = new TransferEntry(str, 0, false);
                    break;
                }
                String prefix = (String) it.next();
                if (!str.startsWith(prefix)) {
                    continue;
                }
                String strSubstring = str.substring(prefix.length());
                Integer numValueOf = null;
                // An empty suffix, meaning the key is just the prefix, never parses, so the search
                // moves on to the next prefix.
                if (strSubstring.length() != 0) {
                    boolean allDigits = true;
                    for (int i = 0; i < strSubstring.length(); i++) {
                        if (!Character.isDigit(strSubstring.charAt(i))) {
                            allDigits = false;
                            break;
                        }
                    }
                    if (allDigits) {
                        try {
                            numValueOf = Integer.valueOf(strSubstring);
                        } catch (NumberFormatException e) {
                            // A digit run too large for an int ends up here and is treated as no
                            // match.
                            numValueOf = null;
                        }
                    }
                }
                if (numValueOf == null) {
                    continue;
                }
                int number = numValueOf.intValue();
                // 1-based position of the number in LEGACY_TIMER_IDS, 0 when absent
                int slot = 1;
                while (true) {
                    if (slot > 10) {
                        slot = 0;
                        break;
                    } else if (LEGACY_TIMER_IDS[slot - 1] == number) {
                        break;
                    } else {
                        slot++;
                    }
                }
                // Example: "keyHour33" gets slot 3 and becomes "keyHour" plus getQuickTimerId(3).
                // "keyHour5" and "keyHour10000" stay as they are, and "keyHour41" is dropped.
                if (slot > 0) {
                    transferEntry = new TransferEntry(PathUtils.newBuilder(prefix).append(Alarms.getQuickTimerId(slot)).toString(), slot, false);
                } else if ((number >= 1 && number <= 40) || number == 10000) {
                    transferEntry = new TransferEntry(str, 0, false);
                } else {
                    transferEntry = new TransferEntry(str, 0, true);
                }
                break;
            }
            if (!transferEntry.dropped) {
                Object value = entry.getValue();
                int slot = transferEntry.slot;
                // Only the keyID entry's value is rewritten, to the new timer id as a string, so
                // the renamed key and its stored id agree.
                if (slot > 0 && ((String) entry.getKey()).equals("keyID" + LEGACY_TIMER_IDS[slot - 1])) {
                    value = String.valueOf(Alarms.getQuickTimerId(slot));
                }
                String newKey = transferEntry.key;
                // When two source keys map to the same new key, the whole migration aborts with
                // null rather than overwriting one of them.
                if (linkedHashMap.containsKey(newKey)) {
                    AppLog.error(ViewHelpers.concatTwo("Settings transfer key collision: ", newKey));
                    return null;
                }
                // String, Boolean, Integer, Long and Float values pass through; a Set is copied
                // only if every member is a String.
                if (!(value instanceof String) && !(value instanceof Boolean) && !(value instanceof Integer) && !(value instanceof Long) && !(value instanceof Float)) {
                    if (value instanceof Set) {
                        HashSet hashSet = new HashSet();
                        for (Object obj : (Set) value) {
                            if (obj instanceof String) {
                                hashSet.add((String) obj);
                            } else {
                                AppLog.error("Settings string set contains a non-string value");
                                return null;
                            }
                        }
                        value = hashSet;
                    } else {
                        // Any other type, including null, aborts with an IOException thrown
                        // unchecked. The outer throw only satisfies the compiler, because
                        // sneakyThrow never returns.
                        throw sneakyThrow(new IOException("Unsupported transferred setting type: ".concat(value == null ? "null" : value.getClass().getName())));
                    }
                }
                linkedHashMap.put(newKey, value);
                // Counts keys whose name changed; dropped keys are counted separately below.
                if (!((String) entry.getKey()).equals(newKey)) {
                    renamedCount++;
                }
            } else {
                droppedCount++;
            }
        }
        Boolean bool = Boolean.TRUE;
        // keysmalldisplayb ends up true exactly when keysmalldisplay is true, and is removed
        // otherwise. Setting it counts as a rename only if it was not already true.
        if (bool.equals(linkedHashMap.get("keysmalldisplay"))) {
            if (!bool.equals(linkedHashMap.get("keysmalldisplayb"))) {
                renamedCount++;
            }
            linkedHashMap.put("keysmalldisplayb", bool);
        } else {
            linkedHashMap.remove("keysmalldisplayb");
        }
        Object objRemove = linkedHashMap.remove("keyonlygroup");
        // A missing or non-Integer keyonlygroup gives groupId 0 and mode "all". Values 1 to 5
        // select that group, 6 selects "multi" and 7 selects "undefined".
        int groupId = objRemove instanceof Integer ? ((Integer) objRemove).intValue() : 0;
        int removedGroupKeys = objRemove != null ? 1 : 0;
        String mode = groupId >= 1 && groupId <= 5 ? "group" : groupId == 6 ? "multi" : groupId == 7 ? "undefined" : "all";
        if ("group".equals(mode)) {
            linkedHashMap.put("list_group_filter_group_id_v2", Integer.valueOf(groupId));
        }
        // keymultigroup0 to keymultigroup5 are always removed. In multi mode, a true flag at index
        // 0 to 4 becomes list_group_filter_selected_v2_ followed by index plus 1, and index 5
        // becomes the undefined flag.
        for (int i = 0; i <= 5; i++) {
            Object objRemove2 = linkedHashMap.remove("keymultigroup" + i);
            if (objRemove2 != null) {
                removedGroupKeys++;
            }
            if ("multi".equals(mode) && bool.equals(objRemove2)) {
                if (i == 5) {
                    linkedHashMap.put("list_group_filter_undefined_v2", bool);
                } else {
                    linkedHashMap.put("list_group_filter_selected_v2_" + (i + 1), bool);
                }
            }
        }
        linkedHashMap.put("list_group_filter_mode_v2", mode);
        // The changed count adds the removed group keys to the renames, and the settings are
        // handed back as a read-only view.
        return new ValueBundle(map.size(), renamedCount + removedGroupKeys, droppedCount, Collections.unmodifiableMap(linkedHashMap));
    }

    public static void save(SharedPreferences sharedPreferences, ValueBundle valueBundle) {
        SharedPreferences.Editor editorEdit = sharedPreferences.edit();
        // Clearing first means that after the commit, the preferences hold only the migrated
        // entries.
        editorEdit.clear();
        for (Map.Entry entry : (Set<Map.Entry>) valueBundle.settings.entrySet()) {
            String str = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                editorEdit.putString(str, (String) value);
                continue;
            }
            if (value instanceof Boolean) {
                editorEdit.putBoolean(str, ((Boolean) value).booleanValue());
                continue;
            }
            if (value instanceof Integer) {
                editorEdit.putInt(str, ((Integer) value).intValue());
                continue;
            }
            if (value instanceof Long) {
                editorEdit.putLong(str, ((Long) value).longValue());
                continue;
            }
            if (value instanceof Float) {
                editorEdit.putFloat(str, ((Float) value).floatValue());
                continue;
            }
            if (value instanceof Set) {
                // Stored as a fresh HashSet copy of the bundle's set.
                editorEdit.putStringSet(str, new HashSet((Set) value));
                continue;
            }
            AppLog.error(ViewHelpers.concatTwo("Unsupported transferred setting type for key: ", str));
            // Returning before the commit discards the pending edits, including the clear, so the
            // stored preferences stay as they were.
            return;
        }
        if (editorEdit.commit()) {
            return;
        }
        AppLog.error("Failed to save transferred settings");
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the checked exception is rethrown as is.
        throw (T) thrown;
    }
}
