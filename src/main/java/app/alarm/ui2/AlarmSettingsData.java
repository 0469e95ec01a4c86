package app.alarm.ui2;

public final class AlarmSettingsData {
    public String startHour;
    public String startMinute;
    public String soundUri;
    public String note;
    public String title;
    public boolean enabled;

    // Returns the value as a number string when it parses within [0, max], otherwise the default.
    public static String parseBoundedInt(int max, String attrValue, String defValue) {
        try {
            int parsed = Integer.parseInt(attrValue);
            return (parsed >= 0 && parsed <= max) ? String.valueOf(parsed) : defValue;
        } catch (NumberFormatException e) {
        }
        return defValue;
    }
}
