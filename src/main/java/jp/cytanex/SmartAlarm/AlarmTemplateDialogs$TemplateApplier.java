/*
 * Callback taking an int id and returning a boolean result.
 */
package jp.cytanex.SmartAlarm;

interface AlarmTemplateDialogs$TemplateApplier {
    public boolean apply(int id);
}
