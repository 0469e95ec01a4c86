/*
 * The stopwatch page of QuickTimerActivity's pager (page 1 of QuickTimerPagerAdapter): the elapsed
 * time, a start/stop button, a lap button and a reset button above the list of laps, newest first
 * (LapAdapter). The running state survives leaving the screen: running, the elapsedRealtime at the
 * last start and the time accumulated before it are kept in the preferences together with the laps
 * (stopwatch_running, stopwatch_started_elapsed, stopwatch_accumulated, stopwatch_lap_count and
 * stopwatch_lap_<i>). While running and started, tickRunnable (ImageLoadTask action 20) redraws the
 * time every 16 ms on handler. StopwatchClickListener does the button work.
 */
package app.alarm.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import app.log.ImageLoadTask;
import jp.cytanex.SmartAlarm.R;
import ui.UiHelper;

/**
 * Fields are filled from the preferences in onCreateView before any view is built, and
 * tickRunnable is taken off the handler in onStop and onDestroyView, so redraws happen only while
 * the page is started.
 */
public class StopwatchFragment extends Fragment {
    /**
     * At most this many laps are kept; the lap button is off once it is reached.
     */
    public static final int MAX_LAPS = 1000;

    /**
     * Set in onCreateView; loadState and saveState both use it, so neither may run before the view
     * has been created.
     */
    public SharedPreferences prefs;
    public ThemeColors settings;
    public DialogTheme theme;
    public int textColor;
    /**
     * A translucent white shadow when the text colour is dark and a translucent black one
     * otherwise, so the time and the button labels stay readable; every text view here shares it.
     */
    public int shadowColor;

    /**
     * Bound to the main looper, so tickRunnable runs on the UI thread, where the views may be
     * touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ImageLoadTask tickRunnable = new ImageLoadTask(20, this);

    /**
     * While true the shown time is accumulated plus the time since startedElapsed; while false it
     * is accumulated alone.
     */
    public boolean running;
    /**
     * SystemClock.elapsedRealtime at the last start; 0 while stopped.
     */
    public long startedElapsed;
    /**
     * Time counted before the last start.
     */
    public long accumulated;
    /**
     * Lap times in the order taken; LapAdapter shows them newest first.
     */
    public final ArrayList<Long> laps = new ArrayList<Long>();

    /**
     * These views stay null until onCreateView runs, which is why the update methods check them
     * before use.
     */
    public TextView timeText;
    public TextView startButton;
    public TextView lapButton;
    public TextView resetButton;
    public RecyclerView lapList;
    public LapAdapter lapAdapter;

    /**
     * Formats elapsed time as mm:ss.cc, or h:mm:ss.cc from one hour on.
     */
    public static String formatElapsed(long millis) {
        // Negative input shows as 00:00.00. Example: 3723456 ms gives hundredths 45, seconds 3,
        // minutes 2 and hours 1, so "1:02:03.45"; 65430 ms gives "01:05.43".
        long total = Math.max(0L, millis);
        long hundredths = total / 10L % 100L;
        long seconds = total / 1000L % 60L;
        long minutes = total / 60000L % 60L;
        long hours = total / 3600000L;
        // Hours are not wrapped, so 100 hours or more print with more digits in the first field.
        if (hours > 0L) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d.%02d", hours, minutes, seconds, hundredths);
        }
        return String.format(Locale.getDefault(), "%02d:%02d.%02d", minutes, seconds, hundredths);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        settings = new ThemeColors(context);
        theme = new DialogTheme(DialogTheme.isLightTheme(context));
        textColor = UiHelper.getSettingsTextColor(prefs);
        shadowColor = UiHelper.isTextColorDark(prefs)
                ? Color.argb(119, 255, 255, 255)
                : Color.argb(119, 0, 0, 0);
        // State is loaded before the views are built, so the updateButtons and updateTimeText
        // calls at the end show the restored laps and time.
        loadState();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(12), dp(16), dp(12), dp(8));

        timeText = new TextView(context);
        timeText.setGravity(Gravity.CENTER);
        timeText.setTextColor(textColor);
        timeText.setShadowLayer(2f, 1f, 1f, shadowColor);
        timeText.setTypeface(Typeface.MONOSPACE);
        UiHelper.setSingleLineText(timeText, 28, 56);
        root.addView(timeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(88)));

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        int accent = theme.accentColor;
        startButton = createButton(context,
                Color.argb(64, Color.red(accent), Color.green(accent), Color.blue(accent)),
                Color.argb(90, Color.red(accent), Color.green(accent), Color.blue(accent)),
                Color.rgb(0, 122, 255), 1f);
        lapButton = createButton(context, settings.surfaceColor, Color.argb(99, 255, 255, 255),
                Color.rgb(142, 142, 147), 0.5f);
        int red = Color.rgb(255, 35, 55);
        resetButton = createButton(context,
                Color.argb(52, Color.red(red), Color.green(red), Color.blue(red)),
                Color.argb(82, Color.red(red), Color.green(red), Color.blue(red)),
                red, 1f);
        // Added in the order reset, lap, start, so start sits at the right end; buttonParams gives
        // each the same weight, so the three share the row width equally.
        buttonRow.addView(resetButton, buttonParams());
        buttonRow.addView(lapButton, buttonParams());
        buttonRow.addView(startButton, buttonParams());
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.bottomMargin = dp(12);
        root.addView(buttonRow, rowParams);

        lapList = new RecyclerView(context);
        lapList.setLayoutManager(new LinearLayoutManager(context));
        lapAdapter = new LapAdapter(this);
        lapList.setAdapter(lapAdapter);
        // Zero height with weight 1 lets the lap list take all the height left under the time and
        // the buttons.
        root.addView(lapList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        startButton.setOnClickListener(new StopwatchClickListener(this, 0));
        resetButton.setOnClickListener(new StopwatchClickListener(this, 1));
        lapButton.setOnClickListener(new StopwatchClickListener(this, 2));

        // Runs only after every view and the adapter exist, since these methods skip their work
        // while a view is null.
        updateLapListVisibility();
        updateButtons();
        updateTimeText();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removing first keeps a tick posted earlier from running alongside a new one; while
        // stopped no tick is posted and the time is drawn once.
        handler.removeCallbacks(tickRunnable);
        if (running) {
            handler.post(tickRunnable);
        } else {
            updateTimeText();
        }
    }

    @Override
    public void onStop() {
        // The shown time is derived from elapsedRealtime, not counted by ticks, so stopping the
        // redraws here loses no time.
        handler.removeCallbacks(tickRunnable);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(tickRunnable);
        // With lapList null, updateLapListVisibility does nothing once the view is gone.
        lapList = null;
        lapAdapter = null;
        super.onDestroyView();
    }

    public final TextView createButton(Context context, int fill, int pressed, int stroke, float strokeWidth) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        button.setFocusable(true);
        button.setTextColor(textColor);
        button.setShadowLayer(2f, 1f, 1f, shadowColor);
        button.setBackground(UiHelper.createStrokedStateDrawable(context, fill, pressed, stroke, strokeWidth, 15));
        UiHelper.setSingleLineText(button, 11, 17);
        return button;
    }

    public final LinearLayout.LayoutParams buttonParams() {
        // Zero width with weight 1 splits the row equally between the buttons; 4 dp on each side
        // keeps them apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(48), 1f);
        params.setMargins(dp(4), 0, dp(4), 0);
        return params;
    }

    public final int dp(int value) {
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // works only while it is.
        return UiHelper.dpToPixels(requireContext(), value);
    }

    /**
     * Reads the running state and the laps back from the preferences.
     */
    public final void loadState() {
        running = prefs.getBoolean("stopwatch_running", false);
        startedElapsed = prefs.getLong("stopwatch_started_elapsed", 0L);
        accumulated = prefs.getLong("stopwatch_accumulated", 0L);
        laps.clear();
        // The stored count is clamped to 0..MAX_LAPS: a stored 1500 loads 1000 laps and a negative
        // one loads none; a missing lap key reads as 0.
        int lapCount = Math.max(0, Math.min(prefs.getInt("stopwatch_lap_count", 0), MAX_LAPS));
        for (int i = 0; i < lapCount; i++) {
            laps.add(prefs.getLong("stopwatch_lap_" + i, 0L));
        }
    }

    public final void saveState() {
        // Writes only the three running fields; apply stores them in the background without
        // blocking the UI thread.
        prefs.edit()
                .putBoolean("stopwatch_running", running)
                .putLong("stopwatch_started_elapsed", startedElapsed)
                .putLong("stopwatch_accumulated", accumulated)
                .apply();
    }

    public final long getElapsedMillis() {
        if (!running) {
            return accumulated;
        }
        // Example: accumulated 5000, startedElapsed 100000 and elapsedRealtime 102500 give 7500.
        // The clamp keeps a stored start later than the current clock, as elapsedRealtime restarts
        // at boot, from counting backwards.
        return accumulated + Math.max(0L, SystemClock.elapsedRealtime() - startedElapsed);
    }

    public final void updateTimeText() {
        if (timeText != null) {
            timeText.setText(formatElapsed(getElapsedMillis()));
        }
    }

    public final void updateButtons() {
        // The three buttons are created together, so a null start button means none of them exist
        // yet.
        if (startButton == null) {
            return;
        }
        startButton.setText(running ? R.string.STOP : R.string.START);
        // Labels the lap that would be taken next: with 3 laps stored it shows number 4.
        lapButton.setText(getString(R.string.stopwatch_lap_format, laps.size() + 1));
        // Laps can be taken only while running and below MAX_LAPS; a disabled button is dimmed to
        // 0.42 alpha.
        boolean canLap = running && laps.size() < MAX_LAPS;
        lapButton.setEnabled(canLap);
        lapButton.setAlpha(canLap ? 1f : 0.42f);
        resetButton.setText(R.string.alarm_template_reset);
        // Reset is offered whenever there is something to clear: a running watch, counted time or
        // any lap.
        boolean canReset = running || accumulated != 0L || !laps.isEmpty();
        resetButton.setEnabled(canReset);
        resetButton.setAlpha(canReset ? 1f : 0.42f);
    }

    public final void updateLapListVisibility() {
        if (lapList != null) {
            // GONE rather than INVISIBLE, so an empty list takes no space and the rest of the page
            // keeps its layout.
            lapList.setVisibility(laps.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
