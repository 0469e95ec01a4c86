/*
 * Handles a long click on one tile in the local music picker and forwards it to the adapter's
 * listener only while the tile still shows the item it was bound with. It returns false when its
 * stored position differs from the adapter's dataVersion, or when the views now hold another item.
 */
package app.alarm.ui2;

import android.view.View;

public final class TileLongClickListener implements View.OnLongClickListener {

    public final LocalMusicPickerAdapter host;
    public final RecordItem item;
    public final int position;

    public TileLongClickListener(LocalMusicPickerAdapter localMusicPickerAdapter, ItemViews itemViews, RecordItem recordItem, int i) {
        this.host = localMusicPickerAdapter;
        this.tracker = itemViews;
        this.item = recordItem;
        this.position = i;
    }

    public final ItemViews tracker;

    @Override
    public final boolean onLongClick(View view) {
        int position = this.position;
        LocalMusicPickerAdapter localMusicPickerAdapter = this.host;
        if (position != localMusicPickerAdapter.dataVersion) {
            return false;
        }
        ItemViews itemViews = this.tracker;
        RecordItem boundItem = itemViews.item;
        RecordItem recordItem = this.item;
        // Items are compared by reference, so an equal but different RecordItem object counts as a
        // mismatch.
        return boundItem == recordItem && localMusicPickerAdapter.listener.onItemLongClick(recordItem);
    }
}
