/*
 * Builds a display label for a playback source: every text field is cleaned on construction, and
 * the label prefers the metadata title with its artist, then the album, then the setting name and
 * value.
 */
package jp.cytanex.SmartAlarm;

final class AlarmPlaybackSourceInfo {
    public final boolean hasMetadata;
    public final String title;
    public final String artist;
    public final String album;
    public final String settingValue;
    public final String settingName;

    /**
     * The five-argument form passes an empty settingName.
     */
    public AlarmPlaybackSourceInfo(boolean hasMetadata, String title, String artist, String album, String settingValue) {
        this(hasMetadata, title, artist, album, settingValue, "");
    }

    public AlarmPlaybackSourceInfo(boolean hasMetadata, String title, String artist, String album, String settingValue, String settingName) {
        this.hasMetadata = hasMetadata;
        this.title = AlarmPlaybackSourceInfo.clean(title);
        this.artist = AlarmPlaybackSourceInfo.clean(artist);
        this.album = AlarmPlaybackSourceInfo.clean(album);
        this.settingValue = AlarmPlaybackSourceInfo.clean(settingValue);
        this.settingName = AlarmPlaybackSourceInfo.clean(settingName);
    }

    public final String displayName() {
        // The title is used only when metadata is present; title "Dawn" with artist "Sky" gives
        // "Dawn / Sky".
        if (this.hasMetadata && !this.title.isEmpty()) {
            if (this.artist.isEmpty()) return this.title;
            return this.title + " / " + this.artist;
        }
        if (this.hasMetadata && !this.album.isEmpty()) {
            return this.album;
        }
        // This is the fallback when there is no metadata, or when both the title and the album are
        // empty.
        return this.settingLabel();
    }

    public final String settingLabel() {
        if (this.settingName.isEmpty()) {
            return this.settingValue;
        }
        if (this.settingValue.isEmpty()) {
            return this.settingName;
        }
        // With both parts present, "Sound" and "Bell" give "Sound: Bell".
        return this.settingName + ": " + this.settingValue;
    }

    public static String clean(String string) {
        if (string == null) {
            return "";
        }
        // Runs of control and whitespace characters collapse to one space before trimming;
        // "<unknown>" in any letter case becomes empty, as does null, so no field is ever null.
        if (!"<unknown>".equalsIgnoreCase(string = string.replaceAll("[\\p{Cntrl}\\s]+", " ").trim())) return string;
        return "";
    }
}
