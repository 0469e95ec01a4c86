package jp.cytanex.SmartAlarm;

/**
 * One tip of the device settings guide: a key that names it in saved state and view tags, the
 * string resources of its title, its text and an optional note shown above the text (0 for none),
 * and the settings screen its button opens.
 */
final class AlarmDeviceSettingsGuide$Item {
    public final String key;
    public final int title;
    public final int descriptionResId;
    public final AlarmDeviceSettingsGuide$Action action;
    public final int noteRes;

    public AlarmDeviceSettingsGuide$Item(String key, int title, int descriptionResId,
            AlarmDeviceSettingsGuide$Action action, int noteRes) {
        this.key = key;
        this.title = title;
        this.descriptionResId = descriptionResId;
        this.action = action;
        this.noteRes = noteRes;
    }
}
