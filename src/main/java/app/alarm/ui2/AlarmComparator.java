/*
 * Orders AlarmRecord items for the delete screen using one of six sort modes fixed at
 * construction. compare switches on mode and casts both arguments to AlarmRecord, so a list
 * holding anything else throws ClassCastException. Time ordering is delegated to
 * DeleteAlarmsActivity.compareNextTime, which receives the activity plus each record and the
 * millisecond value chosen for it. Modes 4 and above also fetch the group names through
 * Alarm.getGrourCharSeq on every comparison.
 */
package app.alarm.ui2;

import java.util.Calendar;
import java.util.Comparator;

import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.DeleteAlarmsActivity;

/**
 * DeleteAlarmsActivity の並べ替えモードごとのアラーム比較用Comparator。
 */
public final class AlarmComparator implements Comparator {

    /**
     * Mode 0 sorts by text, 1 by a chosen time, 2 by flag then time, 3 by label, count and date,
     * and 4 by code then time. Any other value sorts by code then date.
     */
    public final int mode;
    /**
     * Passed to compareNextTime, and used for the application context in modes 4 and above.
     */
    public final DeleteAlarmsActivity activity;

    public AlarmComparator(DeleteAlarmsActivity activity, int sortMode) {
        this.mode = sortMode;
        this.activity = activity;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (mode) {
            case 0: {
                AlarmRecord record1 = (AlarmRecord) o1;
                AlarmRecord record2 = (AlarmRecord) o2;

                // 名前が空のものを最後にソート
                if ("".equals(record1.text) && !"".equals(record2.text)) return 1;
                if (!"".equals(record1.text) && "".equals(record2.text)) return -1;

                // 名前での比較
                if (!record1.text.equals(record2.text)) {
                    // Non-empty texts that differ are compared with String.compareTo, which is
                    // case-sensitive and works by UTF-16 code unit, so "Zoo" sorts before "apple".
                    // text must be non-null here.
                    return record1.text.compareTo(record2.text);
                }
                // フラグと時刻での比較
                if (record1.flag && record2.flag) {
                    // どちらもフラグあり
                    return DeleteAlarmsActivity.compareNextTime(activity, record1, record1.startMillis, record2, record2.startMillis);
                } else if (!record1.flag && !record2.flag) {
                    // どちらもフラグなし
                    return DeleteAlarmsActivity.compareNextTime(activity, record1, record1.endMillis, record2, record2.endMillis);
                } else {
                    // フラグありを優先
                    return record1.flag && !record2.flag ? -1 : 1;
                }
            }
            case 1: {
                AlarmRecord r1 = (AlarmRecord) o1;
                AlarmRecord r2 = (AlarmRecord) o2;
                // Each record contributes startMillis when flagged and endMillis otherwise. Unlike
                // in mode 2, flagged and unflagged records therefore interleave by time.
                Long t1 = r1.flag ? r1.startMillis : r1.endMillis;
                Long t2 = r2.flag ? r2.startMillis : r2.endMillis;
                return DeleteAlarmsActivity.compareNextTime(activity, r1, t1, r2, t2);
            }
            case 2: {
                AlarmRecord r1 = (AlarmRecord) o1;
                AlarmRecord r2 = (AlarmRecord) o2;
                // Records with the same flag compare by startMillis when both are flagged and by
                // endMillis when neither is. A mixed pair never ties and puts the flagged record
                // first.
                if (r1.flag && r2.flag) {
                    return DeleteAlarmsActivity.compareNextTime(activity, r1, r1.startMillis, r2, r2.startMillis);
                } else if (!r1.flag && !r2.flag) {
                    return DeleteAlarmsActivity.compareNextTime(activity, r1, r1.endMillis, r2, r2.endMillis);
                } else {
                    return r1.flag && !r2.flag ? -1 : 1;
                }
            }
            case 3: {
                AlarmRecord record1 = (AlarmRecord) o1;
                AlarmRecord record2 = (AlarmRecord) o2;
                boolean localFlag1 = record1.flag;
                Calendar localDate1 = record1.date;
                String localText1 = record1.label;
                boolean localFlag2 = record2.flag;
                int status1 = record1.count;
                Calendar localDate2 = record2.date;
                String localText2 = record2.label;

                // Mode 3 reads label rather than text. As in the other modes, a flagged record
                // comes before an unflagged one.
                if (localFlag1 == localFlag2) {
                    if (localText1.length() == 0 && localText2.length() == 0) {
                        // どちらも空なら日時で比較
                        if (localDate1.compareTo(localDate2) == 0) return 0;
                        return localDate1.compareTo(localDate2);
                    }
                    // Here an empty label sorts before a non-empty one, the reverse of mode 0. Two
                    // empty labels were already ordered by Calendar.compareTo on date.
                    if (localText1.length() != 0 && localText2.length() == 0) return 1;
                    if (localText1.length() == 0 && localText2.length() != 0) return -1;
                    // Both labels are non-empty from here on, and a count of 0 sorts first. For
                    // example, counts 0 and 5 return -1. Two zero counts compare start times, and
                    // two non-zero counts compare dates.
                    if (status1 == 0 && record2.count == 0) {
                        // どちらも 0 なら開始時刻で比較
                        long localValue1 = record1.startMillis;
                        long localValue2 = record2.startMillis;
                        return DeleteAlarmsActivity.compareNextTime(activity, record1, localValue1, record2, localValue2);
                    } else if (status1 == 0) {
                        return -1;
                    } else if (record2.count == 0) {
                        return 1;
                    } else {
                        return localDate1.compareTo(localDate2);
                    }
                } else if (record1.flag && !record2.flag) {
                    return -1;
                } else {
                    return 1;
                }
            }
            case 4: {
                AlarmRecord r1 = (AlarmRecord) o1;
                AlarmRecord r2 = (AlarmRecord) o2;
                // A record whose code equals the first group name sorts to the end. All other
                // codes order by compareTo.
                CharSequence[] groupNames = Alarm.getGrourCharSeq(activity.getApplicationContext());
                if (groupNames[0].equals(r1.code) && !groupNames[0].equals(r2.code)) return 1;
                if (!groupNames[0].equals(r1.code) && groupNames[0].equals(r2.code)) return -1;
                // Records in the same group fall back to the flag-and-time rule of mode 2.
                if (r1.code.equals(r2.code)) {
                    // 同じグループならフラグと時刻で比較
                    if (r1.flag && r2.flag) {
                        return DeleteAlarmsActivity.compareNextTime(activity, r1, r1.startMillis, r2, r2.startMillis);
                    } else if (!r1.flag && !r2.flag) {
                        return DeleteAlarmsActivity.compareNextTime(activity, r1, r1.endMillis, r2, r2.endMillis);
                    } else {
                        return r1.flag && !r2.flag ? -1 : 1;
                    }
                }
                return r1.code.compareTo(r2.code);
            }
            default: {
                AlarmRecord r1 = (AlarmRecord) o1;
                AlarmRecord r2 = (AlarmRecord) o2;
                CharSequence[] groupNames = Alarm.getGrourCharSeq(activity.getApplicationContext());
                if (groupNames[0].equals(r1.code) && !groupNames[0].equals(r2.code)) return 1;
                if (!groupNames[0].equals(r1.code) && groupNames[0].equals(r2.code)) return -1;
                if (r1.code.equals(r2.code)) {
                    // In this mode, same-group records compare by date only and ignore flag and
                    // times.
                    return r1.date.compareTo(r2.date);
                }
                return r1.code.compareTo(r2.code);
            }
        }
    }
}
