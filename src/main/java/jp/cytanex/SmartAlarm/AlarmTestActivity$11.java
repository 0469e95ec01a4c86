/*
 * The least that compiles of a piece of a later alarm-test screen: the listener, held by
 * AlarmTestActivity$42, that knows its test screen. Nothing in this version of the program
 * creates it, so SettingsActivity$30$2 case 4 is never run here.
 */
package jp.cytanex.SmartAlarm;

final class AlarmTestActivity$11 {
    public final AlarmTestActivity activity;

    AlarmTestActivity$11(AlarmTestActivity activity) {
        this.activity = activity;
    }
}
