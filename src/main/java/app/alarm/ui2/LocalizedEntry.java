/*
 * Pairs a RecordItem with search-normalized copies of four of its text fields, computed once at
 * construction. The field names do not follow the source names: nameText comes from secondaryText,
 * themeText from fileName, dateText from extraText and timeText from tertiaryText.
 */
package app.alarm.ui2;

public final class LocalizedEntry {
    public final RecordItem source;
    public final String nameText;
    public final String themeText;
    public final String dateText;
    public final String timeText;

    public LocalizedEntry(RecordItem source) {
        this.source = source;
        this.nameText = BackupData.normalizeForSearch(source.secondaryText);
        this.themeText = BackupData.normalizeForSearch(source.fileName);
        this.dateText = BackupData.normalizeForSearch(source.extraText);
        this.timeText = BackupData.normalizeForSearch(source.tertiaryText);
    }
}
