/*
 * Single-method callback taking an offset and a count.
 */
package jp.cytanex.SmartAlarm;

interface AlarmTimeShiftDialog$Completion {
    void onShifted(int offset, int count);
}
