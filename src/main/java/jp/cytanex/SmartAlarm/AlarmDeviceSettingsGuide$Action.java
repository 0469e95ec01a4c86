package jp.cytanex.SmartAlarm;

/**
 * Settings screen a guide item's button opens. AlarmDeviceSettingsDialog.resolveAction maps
 * them by ordinal, so the order is fixed: NONE gets no button.
 */
enum AlarmDeviceSettingsGuide$Action {
    NONE,
    APP_INFO,
    NOTIFICATIONS,
    CHANNEL,
    FULL_SCREEN
}
