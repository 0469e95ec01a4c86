/*
 * Click handler for three stopwatch buttons that change StopwatchFragment's timing state and save
 * it to the fragment's preferences. The fragment keeps accumulated milliseconds, the
 * elapsedRealtime at which the current run started, a running flag, and a lap list limited to 1000
 * entries. Kind 0 toggles running, kind 1 resets everything, and other kinds add a lap. After each
 * change the matching refresh methods update the buttons, the time text and the lap list.
 */
package app.alarm.ui2;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;

/**
 * Button click handlers for the stopwatch fragment.
 */
public final class StopwatchClickListener implements View.OnClickListener {
    public final int kind;
    public final StopwatchFragment stopwatch;

    public StopwatchClickListener(StopwatchFragment stopwatch, int kind) {
        this.kind = kind;
        this.stopwatch = stopwatch;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // Toggle start/stop
                StopwatchFragment self = stopwatch;
                Runnable runnable = self.tickRunnable;
                Handler handler = self.handler;
                if (self.running) {
                    // getElapsedMillis is read while running and startedElapsed are still set, so
                    // the time up to this stop is kept in accumulated before the start point is
                    // cleared.
                    self.accumulated = self.getElapsedMillis();
                    self.startedElapsed = 0L;
                    self.running = false;
                    handler.removeCallbacks(runnable);
                } else {
                    // elapsedRealtime is monotonic and includes deep sleep, so changing the wall
                    // clock does not change the measured time.
                    self.startedElapsed = SystemClock.elapsedRealtime();
                    self.running = true;
                    // The callback is removed before posting, so repeated starts leave only one
                    // tick queued.
                    handler.removeCallbacks(runnable);
                    handler.post(runnable);
                }
                self.saveState();
                self.updateButtons();
                self.updateTimeText();
                break;
            }

            case 1: {
                // Reset
                StopwatchFragment self = stopwatch;
                ArrayList laps = self.laps;
                // A stopped stopwatch at zero with no laps has nothing to reset, so no state is
                // written.
                boolean hasState = self.running || self.accumulated != 0L || !laps.isEmpty();
                if (hasState) {
                    self.handler.removeCallbacks(self.tickRunnable);
                    // The stored count is clamped to the range 0 to 1000 to bound the removal
                    // loop; a stored 5 removes stopwatch_lap_0 through stopwatch_lap_4.
                    int savedLapCount = Math.max(0, Math.min(self.prefs.getInt("stopwatch_lap_count", 0), 1000));
                    self.running = false;
                    self.startedElapsed = 0L;
                    self.accumulated = 0L;
                    laps.clear();
                    SharedPreferences.Editor editor = self.prefs.edit().putBoolean("stopwatch_running", false)
                            .putLong("stopwatch_started_elapsed", 0L).putLong("stopwatch_accumulated", 0L)
                            .putInt("stopwatch_lap_count", 0);
                    for (int i = 0; i < savedLapCount; i++) editor.remove("stopwatch_lap_" + i);
                    // apply() writes asynchronously, and the UI refreshes below do not wait for
                    // it.
                    editor.apply();
                    self.lapAdapter.notifyDataSetChanged();
                    self.updateLapListVisibility();
                    self.updateButtons();
                    self.updateTimeText();
                }
                break;
            }

            default: {
                // Add lap
                StopwatchFragment self = stopwatch;
                ArrayList laps = self.laps;
                // Laps are recorded only while running and only until the list holds 1000.
                if (self.running && laps.size() < 1000) {
                    long lapTime = self.getElapsedMillis();
                    // The index is taken before adding, so the key matches the lap's position in
                    // laps; the first lap is saved as stopwatch_lap_0 with a count of 1.
                    int index = laps.size();
                    laps.add(lapTime);
                    self.prefs.edit().putLong("stopwatch_lap_" + index, lapTime).putInt("stopwatch_lap_count", laps.size()).apply();
                    // The adapter is told of an insert at position 0, and the list then scrolls to
                    // position 0.
                    self.lapAdapter.notifyItemInserted(0);
                    self.updateLapListVisibility();
                    self.lapList.scrollToPosition(0);
                    self.updateButtons();
                }
                break;
            }
        }
    }
}
