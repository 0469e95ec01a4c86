/*
 * Forwards a click on a music-picker row to the adapter's listener, as a primary click in mode 0
 * or a secondary click otherwise. The click is forwarded only when the row still shows the same
 * data it was bound with.
 */
package app.alarm.ui2;

import android.view.View;

public final class SelectionClickListener implements View.OnClickListener {
    /**
     * Holds the adapter's dataVersion captured at bind time; once dataVersion changes, this
     * listener ignores clicks.
     */
    public final int index;
    public final RecordItem item;
    public final ItemViews holder;
    public final int mode;
    public final LocalMusicPickerAdapter source;

    public SelectionClickListener(LocalMusicPickerAdapter localMusicPickerAdapter, ItemViews itemViews, RecordItem recordItem, int i, int i2) {
        this.mode = i2;
        this.source = localMusicPickerAdapter;
        this.holder = itemViews;
        this.item = recordItem;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                int i = this.index;
                LocalMusicPickerAdapter localMusicPickerAdapter = this.source;
                // Ignore clicks from a view that was rebound to other data.
                if (i == localMusicPickerAdapter.dataVersion) {
                    RecordItem recordItem = this.holder.item;
                    RecordItem recordItem2 = this.item;
                    // Compared by identity, so a different RecordItem now held by the views does
                    // not count, even if it is equal.
                    if (recordItem == recordItem2) {
                        localMusicPickerAdapter.listener.onPrimaryClick(recordItem2);
                    }
                }
                break;
            default:
                int i2 = this.index;
                LocalMusicPickerAdapter localMusicPickerAdapter2 = this.source;
                if (i2 == localMusicPickerAdapter2.dataVersion) {
                    RecordItem recordItem3 = this.holder.item;
                    RecordItem recordItem4 = this.item;
                    if (recordItem3 == recordItem4) {
                        localMusicPickerAdapter2.listener.onSecondaryClick(recordItem4);
                    }
                }
                break;
        }
    }
}
