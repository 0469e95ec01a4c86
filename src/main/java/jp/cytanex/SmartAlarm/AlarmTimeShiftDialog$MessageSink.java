/*
 * Single-method interface that receives one message string.
 */
package jp.cytanex.SmartAlarm;

interface AlarmTimeShiftDialog$MessageSink {
    void show(String msg);
}
