/*
 * Provides SpecifiedDayFragment with the values for specified day 6: default index, setting name,
 * holiday mode, and the prefixes for its stored date, yearly flag and name. The settings hint hook
 * does nothing.
 */
package app.alarm.settings;

public class SpecifiedDay6Fragment extends SpecifiedDayFragment {
    public SpecifiedDay6Fragment() {
    }

    @Override
    public final int getDefaultIndex() {
        // The rename dialog shifts 6 to 5, which reads charSeq[6]. The holiday mode here is 7.
        return 6;
    }

    @Override
    public final String getDefaultSettingName() {
        return "6";
    }

    @Override
    public final int getHolidayMode() {
        return 7;
    }

    @Override
    public final String getDatePrefix() {
        return "SpecifiedDay6";
    }

    @Override
    public final String getEveryYearsPrefix() {
        return "SpecifiedDayEveryYears6";
    }

    @Override
    public final String getNamePrefix() {
        return "SpecifiedDayName6";
    }

    @Override
    public final void showSettingsHint() {
    }

    public SpecifiedDay6Fragment(int i) {
    }
}
