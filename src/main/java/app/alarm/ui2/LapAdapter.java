/*
 * Shows the stopwatch's laps in a RecyclerView. It reads the fragment's laps list directly each
 * time, so the count and rows follow whatever the list holds when the adapter is asked.
 */
package app.alarm.ui2;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jp.cytanex.SmartAlarm.R;

public final class LapAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    public final StopwatchFragment stopwatch;

    public LapAdapter(StopwatchFragment stopwatchFragment) {
        this.stopwatch = stopwatchFragment;
    }

    @Override
    public final int getItemCount() {
        return this.stopwatch.laps.size();
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        LapViewHolder lapViewHolder = (LapViewHolder) holder;
        StopwatchFragment stopwatchFragment = this.stopwatch;
        ArrayList arrayList = stopwatchFragment.laps;
        // Newest lap is shown first.
        int size = (arrayList.size() - 1) - position;
        TextView textView = lapViewHolder.labelView;
        Object[] objArr = {Integer.valueOf(size + 1)};
        Resources resources = stopwatchFragment.requireContext().getResources();
        textView.setText(resources.getString(R.string.stopwatch_lap_format, objArr));
        // Each lap entry must be a Long; its value is formatted by
        // StopwatchFragment.formatElapsed.
        lapViewHolder.timeView.setText(StopwatchFragment.formatElapsed(((Long) arrayList.get(size)).longValue()));
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so its layout params apply.
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stopwatch_lap_row, viewGroup, false);
        return new LapViewHolder(this.stopwatch, viewInflate);
    }
}
