/*
 * Supplies SpecifiedDayFragment with the values for specified day 2: default index, setting name,
 * holiday mode, and the prefixes for its stored date, yearly flag and name. The settings hint hook
 * is empty.
 */
package app.alarm.settings;

public class SpecifiedDay2Fragment extends SpecifiedDayFragment {
    public SpecifiedDay2Fragment() {
    }

    @Override
    public final int getDefaultIndex() {
        // Stays 1 in the rename dialog, which shifts only values above 1. The holiday mode here is
        // 3.
        return 1;
    }

    @Override
    public final String getDefaultSettingName() {
        return "2";
    }

    @Override
    public final int getHolidayMode() {
        return 3;
    }

    @Override
    public final String getDatePrefix() {
        return "SpecifiedDay2";
    }

    @Override
    public final String getEveryYearsPrefix() {
        return "SpecifiedDayEveryYears2";
    }

    @Override
    public final String getNamePrefix() {
        return "SpecifiedDayName2";
    }

    @Override
    public final void showSettingsHint() {
    }

    public SpecifiedDay2Fragment(int i) {
    }
}
