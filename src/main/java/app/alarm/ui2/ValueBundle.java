package app.alarm.ui2;

import java.util.Map;

/**
 * Settings converted from the free edition's transfer data (SettingsTransfer.migrate): how many
 * entries were read, how many were remapped to a new key and how many were skipped, and the
 * converted preferences that SettingsTransfer.save writes.
 */
public final class ValueBundle {
    public final int entries;
    public final int remapped;
    public final int skipped;
    public final Map settings;

    public ValueBundle(int entries, int remapped, int skipped, Map settings) {
        this.entries = entries;
        this.remapped = remapped;
        this.skipped = skipped;
        this.settings = settings;
    }
}
