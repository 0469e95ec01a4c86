/*
 * Immutable record of up to four texts plus source type, mode, type, enabled flag and timestamp.
 * create() builds a type 1 item and createWithText() a type 3 item whose text sits in
 * secondaryText with source type -1; both leave enabled false, mode 0, timestamp 0 and extraText
 * empty.
 */
package app.alarm.ui2;

import java.io.File;

public final class RecordItem {
    public final int type;
    public final String primaryText;
    public final String secondaryText;
    public final String tertiaryText;
    public final String extraText;
    public final int sourceType;
    public final int mode;
    /**
     * For type 2 the last path segment, so "/music/tone.mp3" gives "tone.mp3"; empty for every
     * other type.
     */
    public final String fileName;
    public final long timestamp;
    public final int payloadVersion;
    public final boolean enabled;

    public RecordItem(final String primaryText, final String secondaryText, final String tertiaryText, final String extraText, final int sourceType, final int mode, final int type, final boolean enabled, final long timestamp) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.extraText = extraText;
        this.sourceType = sourceType;
        this.mode = mode;
        // Type 2 items hold a file path in the primary text
        this.fileName = type == 2 ? new File(primaryText).getName() : "";
        this.timestamp = timestamp;
        this.type = type;
        // Fixed at 1 for every instance.
        this.payloadVersion = 1;
        this.enabled = enabled;
    }

    public static RecordItem create(final String primaryText, final String secondaryText, final String tertiaryText, final int sourceType) {
        return new RecordItem(sourceType, 1, primaryText, secondaryText, tertiaryText, false);
    }

    public static RecordItem createWithText(final String text) {
        return new RecordItem(-1, 3, "", text, "", false);
    }

    /**
     * Argument order differs from the full constructor: source type and type come first.
     */
    public RecordItem(final int sourceType, final int type, final String primaryText, final String secondaryText, final String tertiaryText, final boolean enabled) {
        this(primaryText, secondaryText, tertiaryText, "", sourceType, 0, type, enabled, 0L);
    }
}
