/*
 * Klaxon subclass with only an empty constructor, adding nothing to AlarmKlaxon.
 */
package jp.cytanex.SmartAlarm;

public class AlarmTestKlaxon extends AlarmKlaxon
{
    public AlarmTestKlaxon()
    {
    }
}
