/*
 * The candidates of the device calendar import and which of them are chosen. items holds every
 * candidate; order lists their indices in display order; visibleIndices is the part of order that
 * matches the filter text; checked has a bit set for each chosen index. Filtering only changes
 * what is shown, so chosen candidates stay chosen while hidden.
 */
package selection;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Locale;

import app.alarm.ui2.ImportAlarm;
import app.alarm.ui2.NamePair;

public final class DaySelectionLayout {
    public final ArrayList items;
    public final ArrayList<Integer> order = new ArrayList<>();
    public final ArrayList<Integer> visibleIndices = new ArrayList<>();
    public final BitSet checked = new BitSet();
    public String filterText = "";

    public DaySelectionLayout(List items) {
        this.items = new ArrayList(items);
        for (int i = 0; i < this.items.size(); i++) {
            order.add(i);
        }
        visibleIndices.addAll(order);
    }

    /** The number of chosen candidates, shown ones or not. */
    public final int selectedCount() {
        return checked.cardinality();
    }

    /** Shows only the candidates whose text contains filter, ignoring case; empty shows all. */
    public final void setFilter(String filter) {
        filterText = filter == null ? "" : filter;
        String needle = filterText.trim().toLowerCase(Locale.ROOT);
        visibleIndices.clear();
        for (Integer index : order) {
            if (needle.isEmpty() || textOf(items.get(index)).toLowerCase(Locale.ROOT).contains(needle)) {
                visibleIndices.add(index);
            }
        }
    }

    private static String textOf(Object item) {
        if (item instanceof NamePair) {
            NamePair pair = (NamePair) item;
            return pair.key + " " + pair.value;
        }
        if (item instanceof ImportAlarm) {
            ImportAlarm alarm = (ImportAlarm) item;
            return alarm.title + " " + alarm.note;
        }
        return String.valueOf(item);
    }
}
