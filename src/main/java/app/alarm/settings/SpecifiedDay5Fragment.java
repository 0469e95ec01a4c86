/*
 * Provides SpecifiedDayFragment with the values for specified day 5: default index, setting name,
 * holiday mode, and the prefixes for its stored date, yearly flag and name. The settings hint hook
 * is empty.
 */
package app.alarm.settings;

public class SpecifiedDay5Fragment extends SpecifiedDayFragment {
    public SpecifiedDay5Fragment() {
    }

    @Override
    public final int getDefaultIndex() {
        // The rename dialog shifts 5 to 4, which reads charSeq[5]. The holiday mode here is 6.
        return 5;
    }

    @Override
    public final String getDefaultSettingName() {
        return "5";
    }

    @Override
    public final int getHolidayMode() {
        return 6;
    }

    @Override
    public final String getDatePrefix() {
        return "SpecifiedDay5";
    }

    @Override
    public final String getEveryYearsPrefix() {
        return "SpecifiedDayEveryYears5";
    }

    @Override
    public final String getNamePrefix() {
        return "SpecifiedDayName5";
    }

    @Override
    public final void showSettingsHint() {
    }

    public SpecifiedDay5Fragment(int i) {
    }
}
