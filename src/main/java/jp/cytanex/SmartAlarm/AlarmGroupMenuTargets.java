package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The alarms of one group that an entry of the group card menu acts on: the repeating alarms
 * that are on and may be skipped once (SKIP), the alarms whose next ring is skipped
 * (CANCEL_SKIP), and every alarm of the group for a time shift (SHIFT). Quick timers never
 * belong to a group.
 */
public final class AlarmGroupMenuTargets {

    public enum Action {
        SKIP,
        CANCEL_SKIP,
        SHIFT
    }

    private final List<Integer> skippable = new ArrayList<>();
    private final List<Integer> skipped = new ArrayList<>();
    private final List<Integer> all = new ArrayList<>();

    private AlarmGroupMenuTargets() {
    }

    public static AlarmGroupMenuTargets read(SharedPreferences prefs, int group) {
        AlarmGroupMenuTargets targets = new AlarmGroupMenuTargets();
        for (int id = 1; id <= 502; id++) {
            if (!Alarms.isExistingRegularAlarmInGroup(prefs, id, group)) {
                continue;
            }
            targets.all.add(id);
            boolean skip = prefs.getBoolean("skipalarm" + id, false);
            if (skip) {
                targets.skipped.add(id);
            }
            if (!skip && prefs.getBoolean("keyenable" + id, false)
                    && !prefs.getBoolean("keysnoozeflug" + id, false)
                    && repeats(prefs, id)) {
                targets.skippable.add(id);
            }
        }
        return targets;
    }

    /** Only an alarm that rings again after its next ring can skip that ring. */
    private static boolean repeats(SharedPreferences prefs, int id) {
        if (prefs.getInt("keyRepeat" + id, 0) != 0
                || prefs.getLong("keyeveryNdays" + id, 0) != 0
                || prefs.getInt("keyNthdaysrepeat" + id, 0) != 0
                || prefs.getInt("keyNthweekdayrepeat" + id, 0) != 0
                || prefs.getBoolean("keyRepeatPatternEnabled" + id, false)
                || prefs.getBoolean("keyspecifyeveryyearday" + id, false)) {
            return true;
        }
        for (String key : AlarmSupport.onlySpecifiedDayKeys) {
            if (prefs.getBoolean(key + id, false)) {
                return true;
            }
        }
        return false;
    }

    public Iterable<Integer> alarmIds(Action action) {
        switch (action) {
            case SKIP:
                return Collections.unmodifiableList(skippable);
            case CANCEL_SKIP:
                return Collections.unmodifiableList(skipped);
            default:
                return Collections.unmodifiableList(all);
        }
    }
}
