/*
 * The least that compiles of a piece of a later alarm-test screen: SettingsActivity$30$2 case 4
 * reaches the test screen through it (a holder of the listener below). Nothing in this version of
 * the program creates it, so case 4 is never run here.
 */
package jp.cytanex.SmartAlarm;

final class AlarmTestActivity$42 {
    public final Object listener;

    AlarmTestActivity$42(Object listener) {
        this.listener = listener;
    }
}
