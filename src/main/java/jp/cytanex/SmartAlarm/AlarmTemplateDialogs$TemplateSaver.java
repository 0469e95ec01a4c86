/*
 * Callback taking a name and an int id, returning a boolean.
 */
package jp.cytanex.SmartAlarm;

interface AlarmTemplateDialogs$TemplateSaver {
    public boolean save(String name, int id);
}
