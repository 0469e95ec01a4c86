/*
 * Full-screen countdown of one quick timer, opened with the timer's slot (1 to 10) in the "alarmid"
 * extra from the quick timer list, the timer start screen and the one-tap timer. It shows the
 * timer's name and remaining time, refreshed every second by ImageLoadTask action 21 while the
 * screen is in front, and offers pause or resume, stop (after a confirmation), a keep-screen-on
 * switch and, with Do Not Disturb access, a fold-out bar to put the device into vibrate or silent
 * mode; the bar's open state is kept under "timer_countdown_manner_expanded_pref", shared with the
 * start screen. TimerClickListener does the button work. The screen closes itself once the timer
 * is no longer set.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import app.alarm.ui2.AlarmItem;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.ThemeColors;
import app.alarm.ui2.TimerClickListener;
import app.alarm.ui2.TimerCountdownRunnable;
import app.log.ImageLoadTask;
import ui.UiHelper;

/**
 * Every view field is built in onCreate, except when the slot check fails; onCreate then returns
 * early and leaves them all null, along with timerRepository.
 */
public class TimerCountdownActivity extends Activity {
    public SharedPreferences prefs;
    public AlarmHistoryStore timerRepository;
    public DialogTheme themeColors;
    /**
     * The timer's slot, 1 to 10.
     */
    public int alarmId;
    /**
     * Holds the fold-out bar's open state. onCreate reads it from preferences, and
     * setMannerExpanded updates it but writes it back only on animated changes, that is, user
     * toggles.
     */
    public boolean mannerExpanded;
    /**
     * Comes only from the saved instance state, never from preferences. A fresh start of the
     * screen therefore begins with the screen allowed to sleep, while a recreation keeps the
     * earlier choice.
     */
    public boolean keepScreenOn;
    public int textColor;
    /**
     * Translucent text shadow at alpha 119: white behind dark text, black behind light text.
     */
    public int shadowColor;

    public AppHeaderView header;
    public TextView timeText;
    public TextView pauseButton;
    public TextView stopButton;
    /**
     * The bar, toggle and icon fields stay null when the manner bar is not offered, so
     * setMannerExpanded must only run when they were built.
     */
    public View mannerButtonBar;
    public View mannerToggle;
    public ImageView mannerToggleIcon;
    public TextView keepScreenButton;

    /**
     * Tied to the main looper, so the tick runs on the UI thread and may touch views directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so removeCallbacks in updateViews, onPause and onDestroy can
     * cancel whichever refresh is pending.
     */
    public final ImageLoadTask tickTask = new ImageLoadTask(21, this);

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wrapping here makes the scaled font settings apply to every resource the activity loads
        // afterwards.
        super.attachBaseContext(UiHelper.wrapWithFontScale(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.hideActionBar(this);
        // A missing intent or extra gives -1, which the range check below rejects.
        alarmId = getIntent() != null ? getIntent().getIntExtra("alarmid", -1) : -1;
        // Slots outside 1 to 10, such as -1, 0 or 11, close the screen at once. The early return
        // leaves timerRepository null, which is what onResume tests.
        if (alarmId < 1 || alarmId > 10) {
            finish();
            return;
        }
        WindowBackgroundHelper.applyDefaultBackground(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        timerRepository = new AlarmHistoryStore(this, 0);
        themeColors = new DialogTheme(DialogTheme.isLightTheme(this));
        ThemeColors tc = new ThemeColors(this);
        textColor = UiHelper.getSettingsTextColor(prefs);
        shadowColor = UiHelper.isTextColorDark(prefs)
                ? Color.argb(119, 255, 255, 255)
                : Color.argb(119, 0, 0, 0);
        mannerExpanded = prefs.getBoolean("timer_countdown_manner_expanded_pref", false);
        // Restored only on recreation; a missing key defaults to off.
        keepScreenOn = savedInstanceState != null && savedInstanceState.getBoolean("timer_countdown_keep_screen", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        header = new AppHeaderView(this);
        header.setTitleText(R.string.simple_timer);
        header.setCloseButtonVisible(true);
        header.setOnCloseClickListener(new TimerClickListener(this, 3));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER);
        body.setPadding(dp(16), dp(16), dp(16), dp(16));
        // Zero height with weight 1 lets the body fill whatever space the header and the bottom
        // rows leave.
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        timeText = new TextView(this);
        timeText.setGravity(Gravity.CENTER);
        timeText.setTextColor(textColor);
        timeText.setShadowLayer(2f, 1f, 1f, shadowColor);
        UiHelper.setSingleLineText(timeText, 32, 64);
        body.addView(timeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(96)));

        // The manner-mode bar needs Do Not Disturb access to change the ringer mode.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On API levels below 24 the bar is offered without any check. From 24 on, it needs a
        // notification manager and granted policy access; otherwise no bar, toggle or icon is
        // created.
        boolean mannerAvailable = Build.VERSION.SDK_INT < 24
                || (notificationManager != null && notificationManager.isNotificationPolicyAccessGranted());
        if (mannerAvailable) {
            FrameLayout toggle = new FrameLayout(this);
            toggle.setClickable(true);
            toggle.setFocusable(true);
            toggle.setBackground(UiHelper.createPressableDrawable(this, tc.surfaceColor, Color.argb(102, 255, 255, 255), 12));
            mannerToggleIcon = new ImageView(this);
            mannerToggleIcon.setImageResource(R.drawable.ic_quick_menu_expand);
            mannerToggleIcon.setColorFilter(textColor);
            toggle.addView(mannerToggleIcon, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
            // The number passed to TimerClickListener selects its action: 0 for this toggle, 1
            // vibrate, 2 silent, 3 close, 4 pause, 5 stop, 6 keep screen.
            toggle.setOnClickListener(new TimerClickListener(this, 0));
            mannerToggle = toggle;
            LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
            toggleParams.topMargin = dp(16);
            body.addView(toggle, toggleParams);

            LinearLayout bar = new LinearLayout(this);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setPadding(dp(4), dp(4), dp(4), dp(4));
            bar.setBackground(UiHelper.createCornerRadiiDrawable(tc.surfaceColor, UiHelper.dpToPixels(this, 10), 11));
            TextView vibrateButton = createButton(getString(R.string.alarm_vibrate), tc);
            vibrateButton.setOnClickListener(new TimerClickListener(this, 1));
            TextView silentButton = createButton(getString(R.string.mannermode), tc);
            silentButton.setOnClickListener(new TimerClickListener(this, 2));
            // Both buttons get weight 1 and zero width, so each takes half of the bar.
            bar.addView(vibrateButton, weightedParams(48));
            bar.addView(silentButton, weightedParams(48));
            mannerButtonBar = bar;
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            barParams.topMargin = dp(4);
            body.addView(bar, barParams);
        }

        // The label starts empty; applyKeepScreen, called later in onCreate, fills in the text,
        // icon and description.
        keepScreenButton = createButton("", tc);
        keepScreenButton.setOnClickListener(new TimerClickListener(this, 6));
        LinearLayout.LayoutParams keepParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        keepParams.setMargins(dp(12), 0, dp(12), 0);
        root.addView(keepScreenButton, keepParams);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(dp(8), dp(8), dp(8), dp(8));
        // The red is used solid for the stroke, and with alpha 52 and 82 for the two state fills.
        int red = Color.rgb(255, 35, 55);
        stopButton = new TextView(this);
        styleText(stopButton);
        stopButton.setText(R.string.quick_timer_stop);
        stopButton.setBackground(UiHelper.createStrokedStateDrawable(this,
                Color.argb(52, Color.red(red), Color.green(red), Color.blue(red)),
                Color.argb(82, Color.red(red), Color.green(red), Color.blue(red)),
                red, 1f, 15));
        stopButton.setOnClickListener(new TimerClickListener(this, 5));
        pauseButton = createButton(getString(R.string.quick_timer_pause), tc);
        pauseButton.setOnClickListener(new TimerClickListener(this, 4));
        buttons.addView(stopButton, weightedParams(56));
        buttons.addView(pauseButton, weightedParams(56));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        UiHelper.applyWindowInsets(this, false);
        if (mannerAvailable) {
            // Applied without animation, so the bar appears in its saved state at once and nothing
            // is written back to preferences.
            setMannerExpanded(mannerExpanded, false);
        }
        applyKeepScreen(keepScreenOn);
        // onResume follows onCreate and calls updateViews again. This is harmless, because
        // updateViews first removes any pending tick.
        updateViews();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A null repository means onCreate finished early, and the views this method touches do
        // not exist.
        if (timerRepository != null) {
            updateViews();
        }
    }

    @Override
    public final void onPause() {
        // Stops refreshing while the screen is not in front; onResume starts the ticks again.
        handler.removeCallbacks(tickTask);
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated screen reapplies the same keep-screen-on choice.
        outState.putBoolean("timer_countdown_keep_screen", keepScreenOn);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacks(tickTask);
        // Clears the window flag so the screen can sleep again once this screen is gone.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    public final int dp(int value) {
        return UiHelper.dpToPixels(this, value);
    }

    public final void styleText(TextView view) {
        view.setGravity(Gravity.CENTER);
        view.setClickable(true);
        view.setFocusable(true);
        view.setTextColor(textColor);
        view.setShadowLayer(2f, 1f, 1f, shadowColor);
        UiHelper.setSingleLineText(view, 12, 20);
    }

    public final TextView createButton(String text, ThemeColors tc) {
        TextView button = new TextView(this);
        styleText(button);
        button.setText(text);
        button.setBackground(UiHelper.createStrokedStateDrawable(this, tc.highlightColor, tc.accentColor, Color.rgb(142, 142, 147), 0.5f, 15));
        return button;
    }

    public final LinearLayout.LayoutParams weightedParams(int heightDp) {
        // Width 0 with weight 1 splits a row equally among its children, with a 4dp margin on each
        // side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(heightDp), 1f);
        params.setMargins(dp(4), dp(4), dp(4), dp(4));
        return params;
    }

    /**
     * Shows the timer's name and remaining time and the pause or resume label, then asks for the
     * next refresh at the next whole second while the timer runs. A timer that is no longer set
     * closes the screen.
     */
    public final void updateViews() {
        // Removing first keeps at most one refresh pending, whether this was called by a tick, by
        // onResume or after a button action.
        handler.removeCallbacks(tickTask);
        if (isFinishing()) {
            return;
        }
        AlarmItem timer = timerRepository.getTimerState(alarmId);
        // The timer's state decides everything below. State 1 closes the screen, 4 counts as
        // ringing, 3 shows the resume label, and only 2 and 4 schedule further refreshes.
        if (timer.state == 1) {
            finish();
            return;
        }
        header.setSubtitleText(timer.label);
        boolean ringing = timer.state == 4;
        if (ringing) {
            timeText.setText(R.string.quick_timer_alerting);
        } else {
            // Rounds up to whole seconds and clamps negatives to zero. For example, 61500 ms gives
            // (61500 + 999) / 1000 = 62, shown as 00:01:02. Hours are not capped, so %02d simply
            // prints more digits past 99.
            long totalSeconds = Math.max(0L, (timer.remainingMillis + 999L) / 1000L);
            timeText.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                    totalSeconds / 3600L, totalSeconds % 3600L / 60L, totalSeconds % 60L));
        }
        pauseButton.setText(timer.state == 3 ? R.string.quick_timer_resume : R.string.quick_timer_pause);
        // While ringing, pause and stop are disabled and dimmed to alpha 0.42.
        pauseButton.setEnabled(!ringing);
        pauseButton.setAlpha(ringing ? 0.42f : 1f);
        stopButton.setEnabled(!ringing);
        stopButton.setAlpha(ringing ? 0.42f : 1f);
        if (timer.state == 2) {
            // Waits until the shown value must change. With 61500 ms left the display shows 62 s,
            // and the next tick comes in 500 ms, when 61000 ms rounds to 61. An exact whole second
            // left waits the full 1000 ms. In state 3 no tick is posted, so the display stays put
            // until updateViews runs again.
            long untilNextSecond = timer.remainingMillis % 1000L;
            handler.postDelayed(tickTask, untilNextSecond > 0L ? untilNextSecond : 1000L);
        } else if (ringing) {
            // Checked again each second so the screen closes once the alarm is stopped.
            handler.postDelayed(tickTask, 1000L);
        }
    }

    /**
     * Animated calls come from the toggle and persist the state; the non-animated call at creation
     * only restores it. Both paths need the bar, toggle and icon to have been built.
     */
    public final void setMannerExpanded(boolean expanded, boolean animate) {
        mannerExpanded = expanded;
        if (animate) {
            prefs.edit().putBoolean("timer_countdown_manner_expanded_pref", expanded).apply();
        }
        mannerToggle.setContentDescription(getString(expanded ? R.string.timer_manner_collapse : R.string.timer_manner_expand));
        // Cancelling first keeps rapid toggles from leaving the icon stuck partway through a
        // rotation.
        mannerToggleIcon.animate().cancel();
        if (animate) {
            // The icon sits at 0 degrees when the bar is open and 180 degrees when it is closed.
            mannerToggleIcon.animate().rotation(expanded ? 0f : 180f).setDuration(180L).start();
        } else {
            mannerToggleIcon.setRotation(expanded ? 0f : 180f);
        }
        mannerButtonBar.animate().cancel();
        if (!animate) {
            mannerButtonBar.setAlpha(1f);
            mannerButtonBar.setTranslationY(0f);
            mannerButtonBar.setVisibility(expanded ? View.VISIBLE : View.GONE);
            return;
        }
        // When opening, the bar slides down from 12dp above its resting place while fading in.
        float offset = -UiHelper.dpToPixels(this, 12);
        if (expanded) {
            // The bar is made visible at alpha 0 before the fade, so it does not flash at full
            // opacity.
            mannerButtonBar.setVisibility(View.VISIBLE);
            mannerButtonBar.setAlpha(0f);
            mannerButtonBar.setTranslationY(offset);
            mannerButtonBar.animate().alpha(1f).translationY(0f).setDuration(180L).start();
            return;
        }
        // Collapsing fades the bar out and slides it up over 160 ms. The visibility is left
        // unchanged here; the end action runs only once the fade completes.
        mannerButtonBar.animate().alpha(0f).translationY(offset).setDuration(160L)
                .withEndAction(new TimerCountdownRunnable(this, 0)).start();
    }

    /**
     * Sets the window's keep-screen-on flag and the switch's label to match.
     */
    public final void applyKeepScreen(boolean keepOn) {
        keepScreenOn = keepOn;
        if (keepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        keepScreenButton.setText(keepOn ? R.string.timer_screen_keep_release : R.string.timer_screen_keep);
        keepScreenButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                keepOn ? R.drawable.ic_lightbulb : R.drawable.ic_lightbulb_outline, 0, 0, 0);
        // The content description copies the label just set, so accessibility services read the
        // same text that is shown.
        keepScreenButton.setContentDescription(keepScreenButton.getText());
    }
}
