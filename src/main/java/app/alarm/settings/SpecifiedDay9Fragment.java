/*
 * Sets SpecifiedDayFragment's values for specified day 9: default index, setting name, holiday
 * mode, and the prefixes for its stored date, yearly flag and name. The settings hint hook is
 * empty.
 */
package app.alarm.settings;

public class SpecifiedDay9Fragment extends SpecifiedDayFragment {
    public SpecifiedDay9Fragment() {
    }

    @Override
    public final int getDefaultIndex() {
        // The rename dialog shifts 9 to 8, which reads charSeq[9]. The holiday mode here is 10.
        return 9;
    }

    @Override
    public final String getDefaultSettingName() {
        return "9";
    }

    @Override
    public final int getHolidayMode() {
        return 10;
    }

    @Override
    public final String getDatePrefix() {
        return "SpecifiedDay9";
    }

    @Override
    public final String getEveryYearsPrefix() {
        return "SpecifiedDayEveryYears9";
    }

    @Override
    public final String getNamePrefix() {
        return "SpecifiedDayName9";
    }

    @Override
    public final void showSettingsHint() {
    }

    public SpecifiedDay9Fragment(int i) {
    }
}
