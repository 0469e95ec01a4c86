/*
 * Shows the start screen for a quick timer: onCreate checks the alarmid and timer_start_time
 * extras, then fills the header, the label, an HH:MM:SS rendering of the start time and the styled
 * snooze and stop buttons. When notification policy access is available it also sets up a
 * collapsible manner panel with vibrate and silent buttons, and setMannerExpanded keeps the
 * panel's state in default SharedPreferences. Clicks go to TimerStartClickListener and
 * TimerStartClickListener2 by case code. alarmId, startTime and prefs are static, so every
 * instance shares them and each onCreate overwrites them.
 */
package jp.cytanex.SmartAlarm;

import android.app.ActionBar;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.listener.TaskRunnable;
import app.layout.LayoutHelper;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.ThemeColors;
import app.alarm.ui2.TimerStartClickListener;
import app.alarm.ui2.TimerStartClickListener2;
import app.alarm.ui2.ViewHelpers;

public class TimerStartScreenActivity extends Activity {
    /**
     * Timer slot from the launching intent; onCreate only continues for 1 through 10.
     */
    public static int alarmId;
    /**
     * Default SharedPreferences, assigned in onCreate; setMannerExpanded writes to it when
     * animating, so that call needs onCreate to have run first.
     */
    public static SharedPreferences prefs;
    /**
     * Taken from quick_timer_list_prepared when that extra exists, otherwise from
     * launched_from_quick_timer_activity, and false if neither is present.
     */
    public boolean fromQuickTimer;
    /**
     * Current manner panel state, first read from timer_countdown_manner_expanded_pref (false by
     * default) and updated by setMannerExpanded.
     */
    public boolean mannerExpanded;
    /**
     * These stay null if onCreate finishes early on missing or invalid extras.
     */
    public View mannerButtonBar;
    public View mannerToggle;
    public ImageView mannerToggleIcon;
    /**
     * Countdown length in milliseconds from the intent; onCreate requires it to be positive.
     */
    public static int startTime;
    public TextView timeText;

    /**
     * Pads single digits with a leading zero: 7 gives "07", 12 stays "12", and 100 keeps all three
     * digits.
     */
    public static String twoDigits(int value) {
        return value > 9 ? String.valueOf(value) : '0' + String.valueOf(value);
    }

    /**
     * Backs the button with a state drawable built by SettingsUtils from the theme highlight and
     * accent colours and a fixed third colour.
     */
    public final void styleButton(Button button, ThemeColors tc) {
        button.setBackground(SettingsUtils.createStrokedStateDrawable(this, tc.highlightColor, tc.accentColor, Color.rgb(142, 142, 147), 0.5f, 15));
    }

    /**
     * Routes the base context through SettingsUtils.wrapWithFontScale before attaching, so
     * resources this activity loads come from the wrapped context.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(SettingsUtils.wrapWithFontScale(newBase));
    }

    /**
     * Applies a manner panel state to the toggle's description, the icon's rotation and the button
     * bar. animate also controls saving: only animated calls store the state in prefs, so the
     * non-animated call from onCreate restores the saved value without rewriting it. Rotation 0
     * marks expanded and 180 collapsed.
     */
    public final void setMannerExpanded(boolean expanded, boolean animate) {
        mannerExpanded = expanded;
        if (animate) {
            prefs.edit().putBoolean("timer_countdown_manner_expanded_pref", expanded).apply();
        }
        // The description names what a tap would do: collapse while expanded, expand while
        // collapsed.
        mannerToggle.setContentDescription(getString(expanded ? R.string.timer_manner_collapse : R.string.timer_manner_expand));
        // Cancelling the running animation first lets a quick second toggle start from the current
        // values instead of competing with the earlier animation.
        mannerToggleIcon.animate().cancel();
        if (animate) {
            mannerToggleIcon.animate().rotation(expanded ? 0.0f : 180.0f).setDuration(180).start();
        } else {
            mannerToggleIcon.setRotation(expanded ? 0.0f : 180.0f);
        }
        mannerButtonBar.animate().cancel();
        // Without animation the bar is reset to full opacity and no offset, then shown with
        // VISIBLE (0) or removed with GONE (8).
        if (!animate) {
            mannerButtonBar.setAlpha(1.0f);
            mannerButtonBar.setTranslationY(0.0f);
            mannerButtonBar.setVisibility(expanded ? 0 : 8);
            return;
        }
        // Negative, so the hidden position is 12 dp above the bar's resting place.
        float offset = -SettingsUtils.dpToPixels(this, 12);
        // Expanding makes the bar visible but transparent and raised, then fades and slides it
        // down into place over 180 ms.
        if (expanded) {
            mannerButtonBar.setVisibility(0);
            mannerButtonBar.setAlpha(0.0f);
            mannerButtonBar.setTranslationY(offset);
            mannerButtonBar.animate().alpha(1.0f).translationY(0.0f).setDuration(180L).start();
            return;
        }
        // Collapsing fades the bar out and raises it over 160 ms; visibility is not changed here,
        // so any later step belongs to the TaskRunnable end action.
        mannerButtonBar.animate().alpha(0.0f).translationY(offset).setDuration(160L).withEndAction(new TaskRunnable(13, this)).start();
    }

    /**
     * Sets up the screen in a fixed order: theme and layout, extras check, header, prefs and
     * colours, label and time, buttons, then the manner panel, which is skipped without
     * notification access.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system action bar is hidden; AppHeaderView provides the title and close button
        // instead.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        WindowBackgroundHelper.applyDefaultBackground(this);
        setContentView(R.layout.timer_start_layout);
        new ThemeColors(this).applySurfaceBackground(findViewById(android.R.id.content));
        SettingsUtils.applyWindowInsets(this, false);
        Intent intent = getIntent();
        // Both extras are required; without either one the screen closes before any view is
        // filled.
        if (intent == null || !intent.hasExtra("alarmid") || !intent.hasExtra("timer_start_time")) {
            finish();
            return;
        }
        alarmId = intent.getIntExtra("alarmid", -1);
        startTime = intent.getIntExtra("timer_start_time", 0);
        this.fromQuickTimer = intent.getBooleanExtra("quick_timer_list_prepared", intent.getBooleanExtra("launched_from_quick_timer_activity", false));
        // Slots outside 1 to 10 and non-positive durations also close the screen, e.g. alarmid 11
        // or timer_start_time 0 returns here.
        if (alarmId < 1 || alarmId > 10 || startTime <= 0) {
            finish();
            return;
        }
        AppHeaderView header = (AppHeaderView) findViewById(R.id.timer_start_header);
        header.setTitleText(R.string.simple_timer);
        // The subtitle is the timer string with the slot number appended directly, e.g. slot 3
        // adds "3" with no separator.
        header.setSubtitleText(getString(R.string.timer) + alarmId);
        header.setCloseButtonVisible(true);
        // Close uses TimerStartClickListener code 3; codes 0 to 2 serve the manner toggle, vibrate
        // and silent buttons below.
        header.setOnCloseClickListener(new TimerStartClickListener(this, 3));
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Kept in the static field so setMannerExpanded can save later changes.
        prefs = defaultSharedPreferences;
        this.mannerExpanded = defaultSharedPreferences.getBoolean("timer_countdown_manner_expanded_pref", false);
        int textColor = SettingsUtils.getSettingsTextColor(prefs);
        boolean isShadowEnabled = SettingsUtils.isTextColorDark(prefs);
        // The shadow contrasts with the text: translucent white (alpha 119 of 255) when
        // isTextColorDark is true, translucent black otherwise.
        int shadowColor = isShadowEnabled ? Color.argb(119, 255, 255, 255) : Color.argb(119, 0, 0, 0);
        ThemeColors tc = new ThemeColors(this);
        // alarmIdStr is the quick-timer id for this slot and is the suffix appended to each
        // per-alarm key read below.
        String alarmIdStr = String.valueOf(Alarms.getQuickTimerId(alarmId));
        SharedPreferences tmpPrefs = AlarmIdPreferences.forAlarm(PreferenceManager.getDefaultSharedPreferences(this), alarmIdStr);
        // Reads this timer's stored settings; only the label is used below.
        String defaultText = LayoutHelper.appendAndReadString(LayoutHelper.readBooleanAndStart(tmpPrefs, "keyenable", alarmIdStr, "keylabel", false), alarmIdStr, tmpPrefs, "");
        tmpPrefs.getString("keygroup" + alarmIdStr, "0");
        Uri defaultAlarm = Uri.parse(tmpPrefs.getString("keyalarm" + alarmIdStr, "default"));
        AlarmSupport.getSavedName(LayoutHelper.readInt(0, tmpPrefs, "keyalarmsoundid", alarmIdStr), tmpPrefs, alarmIdStr, defaultAlarm.toString());
        tmpPrefs.getLong(LayoutHelper.readBooleanAndConcat(tmpPrefs,
                LayoutHelper.readBooleanAndConcat(tmpPrefs,
                LayoutHelper.readBooleanAndConcat(tmpPrefs,
                LayoutHelper.readBooleanAndConcat(tmpPrefs,
                LayoutHelper.readBooleanAndConcat(tmpPrefs,
                LayoutHelper.readBooleanAndConcat(tmpPrefs,
                LayoutHelper.readBooleanAndConcat(tmpPrefs,
                LayoutHelper.readBooleanAndConcat(tmpPrefs,
                LayoutHelper.readBooleanAndConcat(tmpPrefs,
                LayoutHelper.readBooleanAndConcat(tmpPrefs,
                ViewHelpers.getIntAndConcat(tmpPrefs,
                ViewHelpers.getIntAndConcat(tmpPrefs,
                ViewHelpers.readIntAndConcat(12, tmpPrefs, ViewHelpers.readIntAndConcat(11, tmpPrefs, ViewHelpers.concatTwo("keyHour", alarmIdStr), "keyMinutes", alarmIdStr),
                "keyRepeat", alarmIdStr), 0, "keyExcludedWeekdays", alarmIdStr), 0, "keySpecified", alarmIdStr), "keySpecified2-", alarmIdStr,
                false), "keySpecified3-", alarmIdStr, false), "keySpecified4-", alarmIdStr, false), "keySpecified5-", alarmIdStr, false),
                "keySpecified6-", alarmIdStr, false), "keySpecified7-", alarmIdStr, false), "keySpecified8-", alarmIdStr, false),
                "keySpecified9-", alarmIdStr, false), "keySpecified10-", alarmIdStr, false), "keyeveryNdays", alarmIdStr, false), 0L);
        tmpPrefs.getLong(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(new StringBuilder("keyeveryNdaysrepeat"),
                alarmIdStr, tmpPrefs, 0, "keyNthdaysrepeat"), alarmIdStr, tmpPrefs, 0, "keyNthweekdayrepeat"), alarmIdStr,
                tmpPrefs, 0, "keyDeleteAfterDismiss"), alarmIdStr, tmpPrefs, false, "keyRepeatPatternEnabled"), alarmIdStr,
                tmpPrefs, false, "keyRepeatPatternDays"), alarmIdStr, tmpPrefs, 0, "keyRepeatPatternLength"), alarmIdStr,
                tmpPrefs, 0, "keyRepeatPatternStart").append(alarmIdStr).toString(), 0L);
        tmpPrefs.getLong(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(ViewHelpers.appendAndGetBoolean(LayoutHelper.readIntAndStart(10,
                tmpPrefs, "keyVolume", alarmIdStr, "keyfadein"), alarmIdStr, tmpPrefs, false, "keyfadeinspeed"), alarmIdStr,
                tmpPrefs, "0", "keyvibrate"), alarmIdStr, tmpPrefs, "1", "keyvibratemode"), alarmIdStr, tmpPrefs, "0",
                "keymanner"), alarmIdStr, tmpPrefs, "1", "keyscreenlight"), alarmIdStr, tmpPrefs, "0", "keyduration"), alarmIdStr,
                tmpPrefs, "0", "keycustomduration"), alarmIdStr, tmpPrefs, "0", "keystopbutton"), alarmIdStr, tmpPrefs,
                "21", "keysnoozebutton"), alarmIdStr, tmpPrefs, "0", "keysnooze"), alarmIdStr, tmpPrefs, true,
                "keysnoozeinter"), alarmIdStr, tmpPrefs, "5", "keycustomsnoozeinter"), alarmIdStr, tmpPrefs, "0",
                "keysnoozetimes"), alarmIdStr, tmpPrefs, "0", "keysnoozealarmsound"), alarmIdStr, tmpPrefs, false,
                "keysnoozealarmsound1-"), alarmIdStr, tmpPrefs, "default", "keysnoozealarmsound2-"), alarmIdStr, tmpPrefs,
                "default", "keysnoozealarmsound3-"), alarmIdStr, tmpPrefs, "default", "keyalarmsoundid1-"), alarmIdStr,
                tmpPrefs, 0, "keyalarmsoundid2-"), alarmIdStr, tmpPrefs, 0, "keyalarmsoundid3-"), alarmIdStr, tmpPrefs,
                0, "keyTime").append(alarmIdStr).toString(), 0L);
        tmpPrefs.getLong(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetInt(LayoutHelper.readBooleanAndStart(tmpPrefs, "keysnoozeflug", alarmIdStr, "snoozetimes", false),
                alarmIdStr, tmpPrefs, 0, "alarmonofflock"), alarmIdStr, tmpPrefs, false, "keyspecifyday").append(alarmIdStr)
                .toString(), 0L);
        tmpPrefs.getBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(LayoutHelper.readBooleanAndStart(tmpPrefs,
                "keyspecifyeveryyearday", alarmIdStr, "skipalarm", false), alarmIdStr, tmpPrefs, false, "keyonlyspecifieddays"),
                alarmIdStr, tmpPrefs, false, "keyonlyspecifieddays2-"), alarmIdStr, tmpPrefs, false,
                "keyonlyspecifieddays3-"), alarmIdStr, tmpPrefs, false, "keyonlyspecifieddays4-"), alarmIdStr, tmpPrefs,
                false, "keyonlyspecifieddays5-"), alarmIdStr, tmpPrefs, false, "keyonlyspecifieddays6-"), alarmIdStr,
                tmpPrefs, false, "keyonlyspecifieddays7-"), alarmIdStr, tmpPrefs, false, "keyonlyspecifieddays8-"),
                alarmIdStr, tmpPrefs, false, "keyonlyspecifieddays9-"), alarmIdStr, tmpPrefs, false,
                "keyonlyspecifieddays10-").append(alarmIdStr).toString(), false);
        Integer.parseInt(alarmIdStr);
        TextView labelText = (TextView) findViewById(R.id.labelText);
        this.timeText = (TextView) findViewById(R.id.timer_time);
        // Ids -1 and 0 override the stored label: -1 uses the simple-timer string and 0 uses
        // SetAlarm.editingLabel; other ids keep the label read above.
        switch (Integer.parseInt(alarmIdStr)) {
            case -1:
                defaultText = getString(R.string.simple_timer);
                break;
            case 0:
                defaultText = SetAlarm.editingLabel;
                break;
        }
        // A null or empty label falls back to the quick timer's default label, or to the generic
        // alarm text when the id is not a quick-timer id.
        if (defaultText == null || defaultText.length() == 0) {
            int quickTimerId = Integer.parseInt(alarmIdStr);
            defaultText = Alarms.isQuickTimerId(quickTimerId) ? Alarms.getQuickTimerDefaultLabel(this, quickTimerId) : getString(R.string.alarm_alarm_text);
        }
        labelText.setText(defaultText);
        labelText.setTextColor(textColor);
        this.timeText.setTextColor(textColor);
        // Only dark text gets a shadow on the label and time, and that shadow is the translucent
        // white one.
        if (isShadowEnabled) {
            labelText.setShadowLayer(2.0f, 2.0f, 2.0f, Color.argb(119, 255, 255, 255));
            this.timeText.setShadowLayer(2.0f, 2.0f, 2.0f, Color.argb(119, 255, 255, 255));
        }
        // Formats startTime milliseconds as HH:MM:SS and drops any sub-second remainder. Under a
        // minute only the seconds are filled in: 45000 gives 00:00:45. Under an hour the hours
        // stay 00: 90000 gives 00:01:30. From an hour up, every part is computed: 3723000 gives
        // 01:02:03 and 7200000 gives 02:00:00. At 100 hours or more the hours print three digits.
        String countDownTime = startTime < 60000 ? "00:00:" + twoDigits(startTime / 1000) : (startTime < 60000 || startTime >= 3600000) ? startTime % 3600000 == 0 ? twoDigits(startTime / 3600000) + ":00:00" : startTime % 60000 == 0 ? twoDigits((startTime - (startTime % 3600000)) / 3600000) + ':' + twoDigits((startTime % 3600000) / 60000) + ":00" : twoDigits((startTime - (startTime % 3600000)) / 3600000) + ':' + twoDigits(((startTime % 3600000) - (startTime % 60000)) / 60000) + ':' + twoDigits((startTime % 60000) / 1000) : startTime % 60000 == 0 ? "00:" + twoDigits(startTime / 60000) + ":00" : "00:" + twoDigits((startTime - (startTime % 60000)) / 60000) + ':' + twoDigits((startTime % 60000) / 1000);
        this.timeText.setText(countDownTime);
        Button snoozebutton = (Button) findViewById(R.id.snoozebutton);
        snoozebutton.setTextColor(textColor);
        styleButton(snoozebutton, tc);
        SettingsUtils.setSingleLineText(snoozebutton, 14, 22);
        // Snooze and stop share TimerStartClickListener2 and are told apart by codes 0 and 1.
        snoozebutton.setOnClickListener(new TimerStartClickListener2(this, 0));
        Button stopbutton = (Button) findViewById(R.id.stopbutton);
        stopbutton.setTextColor(textColor);
        styleButton(stopbutton, tc);
        SettingsUtils.setSingleLineText(stopbutton, 14, 22);
        stopbutton.setOnClickListener(new TimerStartClickListener2(this, 1));
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        // Before API 24 the manner panel is always offered; from 24 on it needs a
        // NotificationManager with policy access granted.
        boolean isAvailable = Build.VERSION.SDK_INT < 24 || (notificationManager != null && notificationManager.isNotificationPolicyAccessGranted());
        View mannerLayout = findViewById(R.id.setManner);
        this.mannerButtonBar = findViewById(R.id.timer_manner_button_bar);
        this.mannerToggle = findViewById(R.id.timer_manner_toggle);
        View mannerToggleBackground = findViewById(R.id.timer_manner_toggle_background);
        this.mannerToggleIcon = (ImageView) findViewById(R.id.timer_manner_toggle_icon);
        // Without access the panel is hidden (GONE, 8) and onCreate stops here, leaving the manner
        // views without listeners or styling.
        mannerLayout.setVisibility(isAvailable ? 0 : 8);
        if (!isAvailable) {
            return;
        }
        // The bar and the toggle background take the theme surface colour, and the bar gets a 10
        // dp corner radius.
        this.mannerButtonBar.setBackground(SettingsUtils.createCornerRadiiDrawable(tc.surfaceColor, SettingsUtils.dpToPixels(this, 10), 11));
        mannerToggleBackground.setBackground(SettingsUtils.createPressableDrawable(this, tc.surfaceColor, Color.argb(102, 255, 255, 255), 12));
        this.mannerToggleIcon.setColorFilter(textColor);
        this.mannerToggle.setOnClickListener(new TimerStartClickListener(this, 0));
        Button vibemode = (Button) findViewById(R.id.vibemode);
        vibemode.setTextColor(textColor);
        vibemode.setShadowLayer(2.0f, 1.0f, 1.0f, shadowColor);
        styleButton(vibemode, tc);
        SettingsUtils.setSingleLineText(vibemode, 10, 14);
        vibemode.setOnClickListener(new TimerStartClickListener(this, 1));
        Button silentmode = (Button) findViewById(R.id.silentmode);
        silentmode.setTextColor(textColor);
        silentmode.setShadowLayer(2.0f, 1.0f, 1.0f, shadowColor);
        styleButton(silentmode, tc);
        SettingsUtils.setSingleLineText(silentmode, 10, 14);
        silentmode.setOnClickListener(new TimerStartClickListener(this, 2));
        // Applies the stored state without animation, which also skips writing it back to prefs.
        setMannerExpanded(this.mannerExpanded, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the home item is handled, and it closes the screen; other items go to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
