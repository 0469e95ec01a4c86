/*
 * Single-method callback that receives one selected String value.
 */
package jp.cytanex.SmartAlarm;

interface AlarmAdvancedSettingsUi$SelectValue {
    public void select(String value);
}
