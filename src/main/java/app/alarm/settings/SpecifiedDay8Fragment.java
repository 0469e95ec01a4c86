/*
 * Fills in SpecifiedDayFragment's values for specified day 8: default index, setting name, holiday
 * mode, and the prefixes for its stored date, yearly flag and name. The settings hint hook does
 * nothing.
 */
package app.alarm.settings;

public class SpecifiedDay8Fragment extends SpecifiedDayFragment {
    public SpecifiedDay8Fragment() {
    }

    @Override
    public final int getDefaultIndex() {
        // The rename dialog shifts 8 to 7, which reads charSeq[8]. The holiday mode here is 9.
        return 8;
    }

    @Override
    public final String getDefaultSettingName() {
        return "8";
    }

    @Override
    public final int getHolidayMode() {
        return 9;
    }

    @Override
    public final String getDatePrefix() {
        return "SpecifiedDay8";
    }

    @Override
    public final String getEveryYearsPrefix() {
        return "SpecifiedDayEveryYears8";
    }

    @Override
    public final String getNamePrefix() {
        return "SpecifiedDayName8";
    }

    @Override
    public final void showSettingsHint() {
    }

    public SpecifiedDay8Fragment(int i) {
    }
}
