/*
 * Holds the sort options edited by AlarmListSortDialog and decodes the stored sort code string.
 */
package jp.cytanex.SmartAlarm;

final class AlarmListSortSettings {
    enum Basis { TIME, GROUP, NAME }

    public boolean onFirst;
    public boolean nonRepeatingFirst;
    public boolean groupNameBasis;
    public Basis basis;
    public boolean nextTime;
    public boolean groupOnFirst;
    public boolean nameOnFirst;

    /**
     * Returns 0 to 10 for an exact decimal match; null, "01" or any other string gives 0.
     */
    public static int code(String selected) {
        for (int i = 0; i <= 10; i++)
            if (Integer.toString(i).equals(selected))
                return i;
        return 0;
    }

    /**
     * True for the codes that the dialog decodes with an on-first option set: 1, 2, 3, 6, 7 and
     * 10.
     */
    public static boolean isOnPriority(String selected) {
        int code = code(selected);
        return code == 1 || code == 2 || code == 3
                || code == 6 || code == 7 || code == 10;
    }

    public AlarmListSortSettings() {}
}
