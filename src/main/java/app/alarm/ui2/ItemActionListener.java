/*
 * What the music picker lists tell their screen: an item was tapped to play or choose it, an item
 * was opened (a folder, album or artist), and whether a long press may remove an item.
 */
package app.alarm.ui2;

public interface ItemActionListener {
    void onItemSelected(RecordItem item);

    void onItemDeselected(RecordItem item);

    boolean isItemRemovable(RecordItem item);

    /** A long press on an item; it is taken only for an item that may be removed. */
    default boolean onItemLongClick(RecordItem item) {
        return isItemRemovable(item);
    }
}
