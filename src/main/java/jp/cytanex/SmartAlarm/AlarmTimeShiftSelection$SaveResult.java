/*
 * Four outcomes that saving a time-shift selection can report.
 */
package jp.cytanex.SmartAlarm;

enum AlarmTimeShiftSelection$SaveResult {
    SAVED, CHANGED, INVALID_SHIFT, SAVE_FAILED
}
