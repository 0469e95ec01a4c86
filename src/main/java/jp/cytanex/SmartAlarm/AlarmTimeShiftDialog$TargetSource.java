/*
 * Single-method interface returning a raw ArrayList with no element type.
 */
package jp.cytanex.SmartAlarm;

import java.util.ArrayList;

interface AlarmTimeShiftDialog$TargetSource {
    public ArrayList read();
}
