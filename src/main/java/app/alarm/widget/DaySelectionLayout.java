/*
 * The views of the specified-day editor that a dialog shows: the editor's layout, its date
 * picker, the name field and the every-year check box. The save actions read the picked date,
 * the name and the check box back from it.
 */
package app.alarm.widget;

public final class DaySelectionLayout {
    public final Object layout;
    public final Object datePicker;
    public final Object nameInput;
    public final Object checkBox;

    public DaySelectionLayout(Object layout, Object datePicker, Object nameInput, Object checkBox) {
        this.layout = layout;
        this.datePicker = datePicker;
        this.nameInput = nameInput;
        this.checkBox = checkBox;
    }
}
