/*
 * Orders two kinds of elements, with mode choosing the rule and owner supplying the context
 * object. Mode 0 compares buttons in a toggle group by their p flag, then by pressed state, then
 * by child position. Every other mode compares record items by primary or secondary text, as the
 * sort order selects, and breaks ties on primary text.
 */
package app.timer;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

import app.alarm.ui2.LocalMusicSortOrder;
import app.alarm.ui2.RecordItem;

/**
 * This is a raw Comparator, so a mismatched mode, owner or element type fails with a
 * ClassCastException inside compare.
 */
public final class SortComparator implements Comparator {
    public final int mode;
    public final Object owner;

    public SortComparator(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int comparison;
        switch (this.mode) {
            case 0:
                MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) this.owner;
                MaterialButton button1 = (MaterialButton) o1;
                MaterialButton button2 = (MaterialButton) o2;
                // Boolean ordering puts false before true, so buttons whose p is false sort first.
                comparison = Boolean.valueOf(button1.p).compareTo(Boolean.valueOf(button2.p));
                if (comparison == 0) {
                    comparison = Boolean.valueOf(button1.isPressed()).compareTo(Boolean.valueOf(button2.isPressed()));
                    if (comparison == 0) {
                        int idx1 = group.indexOfChild(button1);
                        int idx2 = group.indexOfChild(button2);
                        // Ties here happen only for the same child, or when neither button is in
                        // the group (both indexes are -1).
                        comparison = Integer.compare(idx1, idx2);
                    }
                }
                break;
            default:
                LocalMusicSortOrder order = (LocalMusicSortOrder) this.owner;
                RecordItem item1 = (RecordItem) o1;
                RecordItem item2 = (RecordItem) o2;
                // With FULL_PATH, items "a/b" and "a/c" compare by primary text. With any other
                // order they compare by secondary text first.
                comparison = order == LocalMusicSortOrder.FULL_PATH ? item1.primaryText.compareTo(item2.primaryText) : item1.secondaryText.compareTo(item2.secondaryText);
                if (comparison == 0) {
                    // Equal secondary text falls back to primary text, giving a stable order
                    // within a group.
                    return item1.primaryText.compareTo(item2.primaryText);
                }
                break;
        }
        return comparison;
    }
}
