package jp.cytanex.SmartAlarm;

/**
 * Device maker whose own power-saving settings the guide explains. AlarmDeviceSettingsGuide.build
 * switches on the ordinal, so the order is fixed; COMMON gets no maker-specific items.
 */
enum AlarmDeviceSettingsGuide$Manufacturer {
    COMMON,
    SONY,
    SAMSUNG,
    GOOGLE,
    SHARP,
    NEC,
    HUAWEI,
    ASUS,
    OPPO,
    XIAOMI
}
