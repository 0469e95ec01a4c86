package app.alarm.ui2;

/**
 * The state of one quick timer slot: 1 free, 2 running, 3 paused, 4 ringing now; the time it
 * ends while running, the time left (while running or paused), and its label.
 */
public final class AlarmItem {
    /** The slot, 1 to 10. */
    public final int slot;
    /** The alarm id the slot's timer is stored under. */
    public final int alarmId;
    public final int state;
    public final long endTime;
    public final long remainingMillis;
    public final String label;

    public AlarmItem(int slot, int alarmId, int state, long endTime, long remainingMillis, String label) {
        this.slot = slot;
        this.alarmId = alarmId;
        this.state = state;
        this.endTime = endTime;
        this.remainingMillis = remainingMillis;
        this.label = label;
    }

    /** A timer is set in the slot: counting down, paused or ringing (the list shows it). */
    public boolean isActive() {
        return state != 1;
    }

    /** A timer is set in the slot (running, paused or ringing). */
    public boolean isInUse() {
        return state != 1;
    }

    /** No timer is set in the slot. */
    public boolean isEmpty() {
        return state == 1;
    }
}
