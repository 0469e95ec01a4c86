/*
 * Supplies SpecifiedDayFragment with the values for specified day 10: default index, setting name,
 * holiday mode, and the prefixes for its stored date, yearly flag and name. The settings hint hook
 * does nothing.
 */
package app.alarm.settings;

public class SpecifiedDay10Fragment extends SpecifiedDayFragment {
    public SpecifiedDay10Fragment() {
    }

    @Override
    public final int getDefaultIndex() {
        // In the rename dialog, 10 shifts to 9, which reads charSeq[10].
        return 10;
    }

    @Override
    public final String getDefaultSettingName() {
        return "10";
    }

    @Override
    public final int getHolidayMode() {
        return 11;
    }

    @Override
    public final String getDatePrefix() {
        return "SpecifiedDay10";
    }

    @Override
    public final String getEveryYearsPrefix() {
        return "SpecifiedDayEveryYears10";
    }

    @Override
    public final String getNamePrefix() {
        return "SpecifiedDayName10";
    }

    @Override
    public final void showSettingsHint() {
    }

    public SpecifiedDay10Fragment(int i) {
    }
}
