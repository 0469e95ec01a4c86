/*
 * Kinds of audio and vibration output observation that an alarm history can hold.
 */
package jp.cytanex.SmartAlarm;

enum AlarmHistoryOutputSummary$Observation {
    AUDIO_REQUEST,
    AUDIO_START,
    AUDIO_SUPPRESSED,
    VIBRATION_REQUEST,
    VIBRATION_SENT,
    VIBRATION_OFF
}
