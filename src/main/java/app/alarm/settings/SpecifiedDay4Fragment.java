/*
 * Gives SpecifiedDayFragment the values for specified day 4: default index, setting name, holiday
 * mode, and the prefixes for its stored date, yearly flag and name. The settings hint hook does
 * nothing.
 */
package app.alarm.settings;

public class SpecifiedDay4Fragment extends SpecifiedDayFragment {
    public SpecifiedDay4Fragment() {
    }

    @Override
    public final int getDefaultIndex() {
        // The rename dialog shifts 4 to 3, which reads charSeq[4]. The holiday mode here is 5.
        return 4;
    }

    @Override
    public final String getDefaultSettingName() {
        return "4";
    }

    @Override
    public final int getHolidayMode() {
        return 5;
    }

    @Override
    public final String getDatePrefix() {
        return "SpecifiedDay4";
    }

    @Override
    public final String getEveryYearsPrefix() {
        return "SpecifiedDayEveryYears4";
    }

    @Override
    public final String getNamePrefix() {
        return "SpecifiedDayName4";
    }

    @Override
    public final void showSettingsHint() {
    }

    public SpecifiedDay4Fragment(int i) {
    }
}
