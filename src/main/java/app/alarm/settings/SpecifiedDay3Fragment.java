/*
 * Gives SpecifiedDayFragment the values for specified day 3: default index, setting name, holiday
 * mode, and the prefixes for its stored date, yearly flag and name. The settings hint hook is
 * empty.
 */
package app.alarm.settings;

public class SpecifiedDay3Fragment extends SpecifiedDayFragment {
    public SpecifiedDay3Fragment() {
    }

    @Override
    public final int getDefaultIndex() {
        // The rename dialog shifts 3 to 2, which reads charSeq[3]. The holiday mode here is 4.
        return 3;
    }

    @Override
    public final String getDefaultSettingName() {
        return "3";
    }

    @Override
    public final int getHolidayMode() {
        return 4;
    }

    @Override
    public final String getDatePrefix() {
        return "SpecifiedDay3";
    }

    @Override
    public final String getEveryYearsPrefix() {
        return "SpecifiedDayEveryYears3";
    }

    @Override
    public final String getNamePrefix() {
        return "SpecifiedDayName3";
    }

    @Override
    public final void showSettingsHint() {
    }

    public SpecifiedDay3Fragment(int i) {
    }
}
