/*
 * Answers a long press on a row with whether the host's selection accepts that row's item.
 */
package app.alarm.ui;

import android.view.View;

/**
 * 選択モード入場用の長押しリスナ。
 */
public final class SelectionLongClickListener implements View.OnLongClickListener {

    public final SelectionHost host;
    public final int position;
    public final RowViewHolder cell;
    public final AlarmItem item;

    public SelectionLongClickListener(SelectionHost host, RowViewHolder cell, AlarmItem item, int pos) {
        this.host = host;
        this.cell = cell;
        this.item = item;
        this.position = pos;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returns false, leaving the press unconsumed, when this row is not the host's active
        // position or the cell has since been bound to another item.
        if (position != host.activePosition) return false;
        if (cell.item != item) return false;
        return host.selection.onSelected(item);
    }
}
