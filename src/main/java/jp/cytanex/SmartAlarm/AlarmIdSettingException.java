package jp.cytanex.SmartAlarm;

/**
 * Thrown when a setting of one alarm is stored with another type than the one it is read as
 * (for example keyRepeat3 saved as a String). The cause is the ClassCastException of the read.
 */
public final class AlarmIdSettingException extends RuntimeException {
    public final int alarmId;
    public final String key;

    public AlarmIdSettingException(int alarmId, String key, ClassCastException cause) {
        super("Alarm " + alarmId + " setting " + key + " has an unexpected type", cause);
        this.alarmId = alarmId;
        this.key = key;
    }
}
