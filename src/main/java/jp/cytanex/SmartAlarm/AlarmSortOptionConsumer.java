/*
 * Receives the value of one option of the alarm list sort dialog and stores it in the dialog's
 * settings. The case fixed at construction names the option: 0 group name basis, 1 enabled groups
 * first, 2 enabled names first, 3 next time basis, 4 enabled first, 5 non-repeating first. Cases
 * 3 and 4 go through the dialog so it redraws the options that depend on them.
 */
package jp.cytanex.SmartAlarm;

import java.util.function.Consumer;

final class AlarmSortOptionConsumer implements Consumer<Boolean> {
    public final AlarmListSortDialog dialog;
    public final int option;

    public AlarmSortOptionConsumer(AlarmListSortDialog dialog, int option) {
        this.dialog = dialog;
        this.option = option;
    }

    @Override
    public final void accept(Boolean value) {
        AlarmListSortDialog dialog = this.dialog;
        switch (this.option) {
            case 0:
                dialog.settings.groupNameBasis = value;
                return;
            case 1:
                dialog.settings.groupOnFirst = value;
                return;
            case 2:
                dialog.settings.nameOnFirst = value;
                return;
            case 3:
                AlarmListSortDialog.setNextTime(dialog, value);
                return;
            case 4:
                AlarmListSortDialog.setOnFirst(dialog, value);
                return;
            default:
                dialog.settings.nonRepeatingFirst = value;
                return;
        }
    }
}
