/*
 * The settings read from the free version's transfer file: the format version, the package that
 * wrote them, when they were written, and the preference values by key.
 */
package ui;

import java.util.Map;

public final class FreeSettingsTransfer {
    public final int version;
    public final String source;
    public final long createdAt;
    public final Map settings;

    public FreeSettingsTransfer(int version, String source, long createdAt, Map settings) {
        this.version = version;
        this.source = source;
        this.createdAt = createdAt;
        this.settings = settings;
    }
}
