package jp.cytanex.SmartAlarm;

/**
 * What started an update-all run. Alarms.updateAlarmDiagnostics groups the triggers by position:
 * 1 to 13 and 16 on are system triggers, 14 and 15 are schedule changes made by the user.
 */
public enum AlarmUpdateDiagnostics$Trigger {
    UNKNOWN,
    APP_LAUNCH,
    BOOT_COMPLETED,
    MY_PACKAGE_REPLACED,
    USER_UNLOCKED,
    TIMEZONE_CHANGED,
    LOCALE_CHANGED,
    ALARM_RESET,
    ALARM_DISMISS,
    ALARM_NOT_LAUNCHED,
    DIRECT_STOP,
    DIRECT_SNOOZE,
    TIMER_ACTION,
    EXACT_ALARM_PERMISSION_GRANTED,
    SPECIFIED_DAYS_CHANGED,
    SNOOZE_TIME_CHANGED,
    RESTORE_ON_LAUNCH,
    RESTORE_AFTER_PERMISSION_GRANTED,
    SETTINGS_RESTORE,
    RESTORE_ROLLBACK,
    SETTINGS_TRANSFER
}
