/*
 * Fills in SpecifiedDayFragment's values for specified day 7: default index, setting name, holiday
 * mode, and the prefixes for its stored date, yearly flag and name. The settings hint hook is
 * empty.
 */
package app.alarm.settings;

public class SpecifiedDay7Fragment extends SpecifiedDayFragment {
    public SpecifiedDay7Fragment() {
    }

    @Override
    public final int getDefaultIndex() {
        // The rename dialog shifts 7 to 6, which reads charSeq[7]. The holiday mode here is 8.
        return 7;
    }

    @Override
    public final String getDefaultSettingName() {
        return "7";
    }

    @Override
    public final int getHolidayMode() {
        return 8;
    }

    @Override
    public final String getDatePrefix() {
        return "SpecifiedDay7";
    }

    @Override
    public final String getEveryYearsPrefix() {
        return "SpecifiedDayEveryYears7";
    }

    @Override
    public final String getNamePrefix() {
        return "SpecifiedDayName7";
    }

    @Override
    public final void showSettingsHint() {
    }

    public SpecifiedDay7Fragment(int i) {
    }
}
