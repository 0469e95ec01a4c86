package app.alarm.ui2;

public final class LocalizedEntry {
    public final RecordItem source;
    public final String nameText;
    public final String themeText;
    public final String dateText;
    public final String timeText;

    public LocalizedEntry(RecordItem source) {
        this.source = source;
        this.nameText = MediaLibrary.normalizeForSearch(source.secondaryText);
        this.themeText = MediaLibrary.normalizeForSearch(source.fileName);
        this.dateText = MediaLibrary.normalizeForSearch(source.extraText);
        this.timeText = MediaLibrary.normalizeForSearch(source.tertiaryText);
    }
}
