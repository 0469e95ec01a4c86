/*
 * Each instance writes one boolean toggle into its dialog's sort settings, chosen by mode. Modes 0
 * to 2 and the default set fields directly, while grouped and reverse go through
 * AlarmListSortDialog's setters. In the direct-field cases the value must be a non-null Boolean,
 * or unboxing throws.
 */
package jp.cytanex.SmartAlarm;

import java.util.function.Consumer;

// Receives a toggle value and stores it in the dialog's sort settings.
public final class SortSettingConsumer implements Consumer {
    public final int mode;
    public final AlarmListSortDialog dialog;

    public SortSettingConsumer(AlarmListSortDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void accept(Object value) {
        switch (this.mode) {
            case 0:
                this.dialog.settings.showNext = ((Boolean) value).booleanValue();
                return;
            case 1:
                this.dialog.settings.showPast = ((Boolean) value).booleanValue();
                return;
            case 2:
                this.dialog.settings.byName = ((Boolean) value).booleanValue();
                return;
            case 3:
                AlarmListSortDialog.setGrouped(this.dialog, (Boolean) value);
                return;
            case 4:
                AlarmListSortDialog.setReverse(this.dialog, (Boolean) value);
                return;
            default:
                this.dialog.settings.ascending = ((Boolean) value).booleanValue();
                return;
        }
    }
}
