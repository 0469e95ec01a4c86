package jp.cytanex.SmartAlarm;

/**
 * Whether the system restricts this app's background work to save battery, as far as it could be
 * found out.
 */
enum AlarmDeviceSettingsGuide$BatteryRestriction {
    UNKNOWN,
    DETECTED,
    NOT_DETECTED
}
