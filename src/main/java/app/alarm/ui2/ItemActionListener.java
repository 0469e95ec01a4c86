/*
 * What the music picker lists tell their screen. onItemDeselected receives a tap on a row: a
 * song is chosen, a folder, album or artist is opened. onItemSelected receives a tap on a row's
 * preview button, which plays the song. isItemRemovable says whether a long press may remove an
 * item.
 */
package app.alarm.ui2;

public interface ItemActionListener {
    void onItemSelected(RecordItem item);

    void onItemDeselected(RecordItem item);

    boolean isItemRemovable(RecordItem item);

    /** A tap on the row itself. */
    default void onPrimaryClick(RecordItem item) {
        onItemDeselected(item);
    }

    /** A tap on the row's preview button. */
    default void onSecondaryClick(RecordItem item) {
        onItemSelected(item);
    }

    /** A long press on an item; it is taken only for an item that may be removed. */
    default boolean onItemLongClick(RecordItem item) {
        return isItemRemovable(item);
    }
}
