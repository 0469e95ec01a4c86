package app.alarm.ui2;

/**
 * Where one setting of the free edition goes in this app: the key it is stored under, the quick
 * timer slot (1 to 10) when it belonged to a legacy timer and 0 otherwise, and whether the setting
 * is dropped because it belongs to an alarm this app does not have.
 */
public final class TransferEntry {
    public final String key;
    public final int slot;
    public final boolean dropped;

    public TransferEntry(String key, int slot, boolean dropped) {
        this.key = key;
        this.slot = slot;
        this.dropped = dropped;
    }
}
