/*
 * Actions of the volume keys while an alarm rings (values of sidekeyaction_Values): 0 change the
 * volume, 1 stop, 2 snooze, 3 stop at once, 4 snooze at once, 5 nothing. With "different action
 * for each key" the volume-up key keeps the chosen action and the volume-down key gets its pair
 * (stop and snooze swap).
 */
package app.alarm.ui;

public final class VolumeKeyActions {
    public static final int CHANGE_VOLUME = 0;
    public static final int STOP = 1;
    public static final int SNOOZE = 2;
    public static final int STOP_AT_ONCE = 3;
    public static final int SNOOZE_AT_ONCE = 4;
    public static final int NOTHING = 5;

    private VolumeKeyActions() {
    }

    /**
     * The action of one volume key: with split on, the volume-down key swaps stop and snooze
     * (1 and 2, 3 and 4); otherwise, and for the other actions, both keys do the chosen action.
     */
    public static int pairedAction(int action, boolean split, boolean volumeDown) {
        if (!split || !volumeDown) {
            return action;
        }
        switch (action) {
            case STOP:
                return SNOOZE;
            case SNOOZE:
                return STOP;
            case STOP_AT_ONCE:
                return SNOOZE_AT_ONCE;
            case SNOOZE_AT_ONCE:
                return STOP_AT_ONCE;
            default:
                return action;
        }
    }
}
