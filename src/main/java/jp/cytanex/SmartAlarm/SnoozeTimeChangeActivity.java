/*
 * Lets the user cancel, keep or retime the running snooze of one alarm, named by the alarmid
 * extra. onCreate reads that id and the show_snooze_countdown flag. With the flag set, it shows a
 * live countdown panel with one- and five-minute shift buttons; without it, it opens a
 * three-button action dialog. The shift path (_access$300) and the from-now path (_access$400)
 * both end in rescheduleSnoozeAt, which re-arms the AlarmManager broadcast, records a history
 * event, reposts the ongoing snooze notification and stores the new time under keyTime plus the
 * id. The range checks, the countdown and the auto-finish timer all read that stored time back,
 * and one main-thread handler runs both the countdown tick and the finish callback.
 */
package jp.cytanex.SmartAlarm;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

import compat.NotificationChannelHelper;
import app.layout.LayoutHelper;
import androidx.core.app.NotificationCompat;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.ViewHelpers;
import app.alarm.ui2.ThemeColors;
import app.alarm.ui2.ToastHelper;
import ui.UiHelper;

public class SnoozeTimeChangeActivity extends Activity {

    /**
     * Alarm id taken from the alarmid extra in onCreate and kept as a string; several paths call
     * Integer.parseInt on it, so a non-numeric id throws NumberFormatException there.
     */
    public String alarmId;
    /**
     * True when the intent asked for the countdown panel; it decides between the panel and the
     * action dialog, and whether the activity stays open after a from-now snooze.
     */
    public boolean showCountdown;

    /**
     * Main-looper handler shared by the countdown tick and the finish callback, so both run on the
     * UI thread and can be removed in onPause and onDestroy.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by updateCountdown about once a second; the name ties it to the countdown refresh.
     */
    public final Runnable countdownRunnable = new SnoozeTimeChangeActivityClosure(this, 0);
    /**
     * Posted by scheduleFinishAtSnoozeTime to fire just before the stored snooze time.
     */
    public final Runnable finishRunnable = new SnoozeTimeChangeActivityClosure(this, 4);

    /**
     * The six views below are looked up only in countdown mode and stay null otherwise;
     * updateCountdown returns early unless showCountdown is set, so it never touches them when
     * null.
     */
    public TextView remainingTimeView;
    public TextView nextTimeView;
    public TextView minusFiveView;
    public TextView minusOneView;
    public TextView plusOneView;
    public TextView plusFiveView;
    /**
     * Default shared preferences, assigned in onCreate before any other method reads keyTime from
     * it.
     */
    public SharedPreferences preferences;

    // Shows the grid of preset snooze durations plus a custom option.
    public static void _access$100(SnoozeTimeChangeActivity activity) {
        // The nested putAndGetString chain fills this map with preset labels and their minute
        // counts, from one minute up to the outer put of 720 (twelve hours). LinkedHashMap keeps
        // insertion order, so the chips appear shortest first.
        LinkedHashMap map = new LinkedHashMap<>();
        map.put(ViewHelpers.putAndGetString(660, map,
                ViewHelpers.putAndGetString(600, map,
                ViewHelpers.putAndGetString(540, map,
                ViewHelpers.putAndGetString(480, map,
                ViewHelpers.putAndGetString(420, map,
                ViewHelpers.putAndGetString(360, map,
                ViewHelpers.putAndGetString(300, map,
                ViewHelpers.putAndGetString(240, map,
                ViewHelpers.putAndGetString(180, map,
                ViewHelpers.putAndGetString(120, map,
                ViewHelpers.putAndGetString(60, map,
                ViewHelpers.putAndGetString(45, map,
                ViewHelpers.putAndGetString(30, map,
                ViewHelpers.putAndGetString(20, map,
                ViewHelpers.putAndGetString(15, map,
                ViewHelpers.putAndGetString(10, map,
                ViewHelpers.putAndGetString(5, map,
                ViewHelpers.putAndGetString(3, map,
                ViewHelpers.putAndGetString(2, map,
                ViewHelpers.putAndGetString(1, map, activity.getString(R.string.one_minutes), activity, R.string.two_minutes), activity,
                R.string.three_minutes), activity, R.string.five_minutes), activity, R.string.ten_minutes), activity,
                R.string.fifteen_minutes), activity, R.string.twenty_minutes), activity, R.string.thirty_minutes),
                activity, R.string.forty_five_minutes), activity, R.string.one_hour), activity, R.string.two_hours),
                activity, R.string.three_hours), activity, R.string.four_hours), activity, R.string.five_hours),
                activity, R.string.six_hours), activity, R.string.seven_hours), activity, R.string.eight_hours),
                activity, R.string.nine_hours), activity, R.string.ten_hours), activity, R.string.eleven_hours),
                activity, R.string.twelve_hours), 720);
        // The light or dark choice comes from the same DialogTheme check for the chips, the info
        // text and the dialog itself.
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(1);
        layout.setPadding(UiHelper.dpToPixels(activity, 22), UiHelper.dpToPixels(activity, 4), UiHelper.dpToPixels(activity, 22), UiHelper.dpToPixels(activity, 8));
        // This global flag, not the per-alarm settings, decides whether a note explains that the
        // chosen time counts from now.
        if ("1".equals(activity.preferences.getString("keysnoozelaunchtiming", "0"))) {
            TextView infoView = UiHelper.createMessageView(activity, theme);
            infoView.setText(R.string.snooze_time_change_from_now_info);
            infoView.setTextSize(13.0F);
            infoView.setPadding(0, 0, 0, UiHelper.dpToPixels(activity, 12));
            LayoutHelper.addChild(-1, -2, layout, infoView);
        }
        // One-element holder, so the chip listeners created in the loop can reach the builder,
        // which is only stored at the end, before show.
        DialogBuilder[] dialogHolder = new DialogBuilder[1];
        LinearLayout row = null;
        int column = 0;
        // Chips are laid out three per row: column counts 0, 1, 2 and wraps through modulo 3, and
        // a new row starts whenever it is back at 0.
        for (String label : (Set<String>) map.keySet()) {
            if (column == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                // Only rows after the first child get a 6dp top gap; when the info text is shown,
                // the first row is spaced from it as well.
                if (layout.getChildCount() > 0) {
                    params.topMargin = UiHelper.dpToPixels(activity, 6);
                }
                layout.addView(row, params);
            }
            // Unboxes the minutes stored for this label; the closure captures it together with the
            // shared dialog holder.
            int minutes = (Integer) map.get(label);
            View button = UiHelper.createChipView(activity, theme, label, false);
            button.setOnClickListener(new SnoozeTimeChangeActivityClosure10(activity, dialogHolder, minutes));
            // Zero width with weight 1 splits each row equally among its chips; a last row with
            // fewer than three chips spreads them over the full width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
            if (column > 0) {
                params.leftMargin = UiHelper.dpToPixels(activity, 8);
            }
            row.addView(button, params);
            column++;
            column %= 3;
        }
        // The custom option sits below the grid at full width and gets the theme, so it can build
        // its picker dialog in the same style.
        View customButton = UiHelper.createChipView(activity, theme, activity.getString(R.string.custom_snooze_time_option), false);
        customButton.setOnClickListener(new SnoozeTimeChangeActivityClosure11(activity, dialogHolder, theme));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = UiHelper.dpToPixels(activity, 8);
        layout.addView(customButton, params);
        DialogBuilder builder = new DialogBuilder(activity, theme);
        builder.setTitle(activity.getString(R.string.select_snooze_time));
        builder.setBody(layout);
        builder.disableCancelOnTouchOutside();
        // Neither outside taps nor the back key close the dialog, so the user can leave only
        // through a chip, the custom option or Cancel.
        builder.dialog.setCancelable(false);
        builder.addDismissingButton(activity.getString(R.string.setting_cancel_button), new SnoozeTimeChangeActivityClosure(activity, 1));
        builder.maxWidthDp = 420;
        builder.horizontalMarginDp = 38;
        dialogHolder[0] = builder;
        builder.show();
    }

    // Cancels the running snooze, either directly or through the stop screen.
    public static void _access$200(SnoozeTimeChangeActivity activity) {
        // Stop-button values 0, 14 and 21 (0 is also the default when unset) cancel in place. Any
        // other value hands the cancel to SnoozeCancelActivity with the alarm id.
        SharedPreferences preferences = activity.preferences;
        String stopButton = LayoutHelper.readString(new StringBuilder("keystopbutton"), activity.alarmId, preferences, "0");
        if (!"0".equals(stopButton) && !"14".equals(stopButton) && !"21".equals(stopButton)) {
            Intent intent = new Intent(activity.getApplicationContext(), SnoozeCancelActivity.class);
            intent.putExtra("alarmid", activity.alarmId);
            intent.setFlags(268435456);
            activity.startActivity(intent);
        } else {
            // Direct cancel: the next alert is computed first, then the ongoing notification
            // posted under the numeric alarm id is removed and a toast confirms it.
            Alarms.checkandsetNextAlert(activity, activity.alarmId);
            UiHelper.appendLogToFile(activity, "alarmID:" + activity.alarmId);
            ((NotificationManager) activity.getSystemService("notification")).cancel(Integer.parseInt(activity.alarmId));
            Toast toast = Toast.makeText(activity, activity.getString(R.string.snooze_cancel_message), 1);
            ToastHelper.showToast(toast);
            toast.show();
        }
        // Runs on both branches, so this screen closes whether the cancel happened here or was
        // passed on.
        activity.finish();
    }

    // Shifts the current snooze time by the given minutes if it stays within range.
    public static void _access$300(SnoozeTimeChangeActivity activity, int minutes) {
        // The new time must stay inside the window that updateCountdown uses to enable the
        // buttons: at least one minute ahead and at most 23h59m (86,340,000 ms) ahead. The current
        // snooze must also still be in the future.
        long currentTimeMillis = System.currentTimeMillis();
        long snoozeTime = activity.preferences.getLong("keyTime" + activity.alarmId, 0L);
        long newTime = minutes * 60000L + snoozeTime;
        // Example: now 10:00:00 and snooze at 10:03:00. A -5 shift gives 09:58, below the 10:01
        // minimum, so nothing changes. A +5 gives 10:08 and is applied. Out-of-range requests are
        // dropped without any message.
        if (snoozeTime > currentTimeMillis && newTime >= 60000L + currentTimeMillis && newTime <= currentTimeMillis + 86340000L) {
            activity.rescheduleSnoozeAt(newTime);
        }
    }

    // Snoozes for the given minutes counted from now.
    public static void _access$400(SnoozeTimeChangeActivity activity, int minutes) {
        // Unlike a shift, this counts from the current time, not from the previously stored snooze
        // time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // For ids that are not quick timers, two sub-minute calendar fields are zeroed before
        // adding minutes. Quick timers keep the exact current instant as their base.
        if (!Alarms.isQuickTimerId(Integer.parseInt(activity.alarmId))) {
            calendar.set(13, 0);
            calendar.set(14, 0);
        }
        calendar.add(12, minutes);
        activity.rescheduleSnoozeAt(calendar.getTimeInMillis());
        // Picks the toast text. Under 60 minutes it names the minutes. A whole number of hours,
        // such as 120, names only the hours (2). Otherwise it names both, so 135 gives 2 and 15.
        Toast toast = Toast.makeText(activity,
                minutes < 60 ? activity.getString(R.string.alarm_alert_snooze_set, Integer.valueOf(minutes))
                : getCDMinute(minutes) == 0
                ? activity.getString(R.string.alarm_alert_snooze_set_overhour, Integer.valueOf(getCDHour(minutes)))
                : activity.getString(R.string.alarm_alert_snooze_set_overhour_custom, Integer.valueOf(getCDHour(minutes)),
                Integer.valueOf(getCDMinute(minutes))), 1);
        ToastHelper.showToast(toast);
        toast.show();
        // In countdown mode the activity stays open, so the panel shows the new time through the
        // updateCountdown call at the end of rescheduleSnoozeAt.
        if (!activity.showCountdown) {
            activity.finish();
        }
    }

    // Shows the time picker for a custom snooze duration.
    public static void _access$500(SnoozeTimeChangeActivity activity, DialogTheme theme) {
        SharedPreferences preferences = activity.preferences;
        // Seeds the picker with the alarm's own snooze interval. The value -2 means a custom
        // interval, read from keycustomsnoozeinter and divided by 60 (default 300 gives 5
        // minutes).
        String intervalSetting = LayoutHelper.readString(new StringBuilder("keysnoozeinter"), activity.alarmId, preferences, "5");
        int minutes = 5;
        try {
            // The result is clamped to 1..1439 minutes, so the picker shows at most 23:59.
            // Example: custom 5400 gives 90 minutes, shown as 1:30. If either parse fails, minutes
            // keeps its starting value of 5.
            minutes = Math.max(1,
                    Math.min(1439,
                    "-2".equals(intervalSetting)
                    ? Integer.parseInt(activity.preferences.getString("keycustomsnoozeinter" + activity.alarmId, "300")) / 60
                    : Integer.parseInt(intervalSetting)));
        } catch (NumberFormatException e) {}
        // The 24-hour picker shows the duration as hours and minutes, not as a clock time.
        TimePicker picker = UiHelper.createTimePicker(activity, theme);
        picker.setIs24HourView(Boolean.TRUE);
        picker.setCurrentHour(getCDHour(minutes));
        picker.setCurrentMinute(getCDMinute(minutes));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(1);
        layout.setPadding(UiHelper.dpToPixels(activity, 20), UiHelper.dpToPixels(activity, 4), UiHelper.dpToPixels(activity, 20), UiHelper.dpToPixels(activity, 12));
        TextView timeView = UiHelper.createMessageView(activity, theme);
        // Large readout of the current duration; the time-changed listener set below gets this
        // view so it can follow the picker.
        timeView.setText(activity.getString(R.string.custom_timer_time, Integer.valueOf(getCDHour(minutes)),
                Integer.valueOf(getCDMinute(minutes))));
        timeView.setTextSize(24.0F);
        timeView.setGravity(17);
        timeView.setPadding(0, 0, 0, UiHelper.dpToPixels(activity, 14));
        layout.addView(timeView, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout pickerContainer = new LinearLayout(activity);
        pickerContainer.setGravity(17);
        pickerContainer.addView(picker);
        // Negative padding of 60dp top and bottom pulls the picker's own blank margins into the
        // layout to tighten the dialog.
        pickerContainer.setPadding(0, -UiHelper.dpToPixels(activity, 60), 0, -UiHelper.dpToPixels(activity, 60));
        LayoutHelper.addChild(-1, -2, layout, pickerContainer);
        TextView messageView = UiHelper.createMessageView(activity, theme);
        messageView.setText(activity.getString(R.string.custom_snoozeinter_message));
        messageView.setTextSize(14.0F);
        messageView.setGravity(3);
        messageView.setPadding(0, UiHelper.dpToPixels(activity, 8), 0, 0);
        layout.addView(messageView, new LinearLayout.LayoutParams(-1, -2));
        DialogBuilder builder = new DialogBuilder(activity, theme);
        builder.setTitle(activity.getString(R.string.custom_alarm_duration_setting));
        builder.setBody(layout);
        builder.disableCancelOnTouchOutside();
        builder.dialog.setCancelable(false);
        builder.addDismissingButton(activity.getString(R.string.setting_cancel_button), new SnoozeTimeChangeActivityClosure(activity, 2));
        // OK gets the picker, so the chosen hours and minutes can be read when it is pressed;
        // Cancel is a plain dismissing button.
        builder.setDismissingPrimaryButton(activity.getString(R.string.setting_ok_button), new SnoozeTimeChangeActivityClosure13(activity, picker));
        builder.maxWidthDp = 420;
        builder.horizontalMarginDp = 38;
        // The listener is attached just before show, after the initial hour and minute have been
        // set, so setting those values does not trigger it.
        picker.setOnTimeChangedListener(new SnoozeTimeChangeActivityClosure15(activity, timeView));
        builder.show();
    }

    @Override
    public final void attachBaseContext(Context baseContext) {
        // The font-scale wrapper has to be applied here, before super, so every resource and view
        // in the activity uses the wrapped context.
        super.attachBaseContext(UiHelper.wrapWithFontScale(baseContext));
    }

    /**
     * Styles a countdown-panel button with the settings text color and a stroked state background.
     */
    private void applyButtonBackground(TextView view) {
        // True when the settings text color is dark.
        boolean lightBackground = ThemeColors.isDarkColor(UiHelper.getSettingsTextColor(PreferenceManager.getDefaultSharedPreferences(this)));
        if (lightBackground) {
            Color.argb(34, 0, 0, 0);
        } else {
            Color.argb(34, 255, 255, 255);
        }
        if (lightBackground) {
            Color.argb(48, 0, 0, 0);
        } else {
            Color.argb(48, 255, 255, 255);
        }
        if (lightBackground) {
            Color.argb(80, 255, 255, 255);
        } else {
            Color.argb(100, 0, 0, 0);
        }
        Color.argb(99, 255, 255, 255);

        // A dark text color gets a translucent white stroke and a light one a translucent black
        // stroke; the pressed color and the grey passed below stay the same in both cases.
        int strokeColor = lightBackground
                    ? Color.argb(80, 255, 255, 255)
                    : Color.argb(80,   0,   0,   0);
        int pressedColor = Color.argb(99, 255, 255, 255);
        int strokeWidthDp = 15;
        view.setTextColor(UiHelper.getSettingsTextColor(PreferenceManager.getDefaultSharedPreferences(this)));
        view.setBackground(UiHelper.createStrokedStateDrawable(
                this,
                strokeColor,
                pressedColor,
                Color.rgb(142, 142, 147),
                0.5f,
                strokeWidthDp
        ));
    }

    /**
     * Whole hours in a minute count: 135 gives 2. Integer division already truncates, so floor
     * does not change the result. Counts below 60 give 0.
     */
    private static int getCDHour(int minutes) {
        if (minutes >= 60) {
            return (int) Math.floor(minutes / 60);
        }
        return 0;
    }

    /**
     * Leftover minutes after whole hours: 135 gives 15 and 120 gives 0. Counts of zero or less
     * return 0.
     */
    private static int getCDMinute(int minutes) {
        if (minutes >= 1) {
            return (int) Math.floor(minutes % 60);
        }
        return 0;
    }

    /**
     * Any earlier finish post is removed first, so repeated reschedules leave only one pending.
     */
    private void scheduleFinishAtSnoozeTime() {
        handler.removeCallbacks(finishRunnable);
        long snoozeTime = preferences.getLong("keyTime" + alarmId, 0L);
        long remainingMillis = snoozeTime - System.currentTimeMillis();
        // The activity closes one second before the snooze fires. Example: snooze 90 s away gives
        // a post after 89 s. With under a second left, or no stored time (the default 0 gives a
        // large negative delay), nothing is posted.
        long finishDelay = remainingMillis - 1000L;
        if (finishDelay > 0) {
            handler.postDelayed(finishRunnable, finishDelay);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity draws its own AppHeaderView, so any system action bar is hidden.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        WindowBackgroundHelper.applyDefaultBackground(this);

        setContentView(R.layout.snooze_time_change_activity);
        new ThemeColors(this).applySurfaceBackground(findViewById(android.R.id.content));
        UiHelper.applyWindowInsets(this, false);
        // Must be set before the extras are checked, because every later step that reads keyTime
        // depends on it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = getIntent();
        // Without extras or an alarmid there is no snooze to act on, so the activity closes at
        // once.
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if (bundle == null) {
            finish();
            return;
        }

        Object rawAlarmId = bundle.get("alarmid");
        if (rawAlarmId == null) {
            finish();
            return;
        }

        // String.valueOf accepts the id whether it arrived as a string or a number extra.
        alarmId = String.valueOf(rawAlarmId);
        showCountdown = bundle.getBoolean("show_snooze_countdown", false);
        UiHelper.appendLogToFile(this, "SnoozeTimeChangeActivity");

        AppHeaderView header = (AppHeaderView) findViewById(R.id.snooze_time_change_header);
        header.setTitleText(R.string.snooze_time_change_title);
        String currentId = this.alarmId;
        SharedPreferences alarmPreferences = AlarmIdPreferences.forAlarm(PreferenceManager.getDefaultSharedPreferences(this),
                currentId);
        // Starts from the stored per-alarm label (empty by default); the id checks below may
        // replace it.
        String alarmLabel = LayoutHelper.readString(LayoutHelper.readBooleanAndStart(alarmPreferences, "keyenable", currentId, "keylabel", false), currentId, alarmPreferences, "");
        alarmPreferences.getString("keygroup" + currentId, "0");
        Uri uri = Uri.parse(alarmPreferences.getString("keyalarm" + currentId, "default"));
        AlarmSupport.getSavedName(LayoutHelper.readInt(0, alarmPreferences, "keyalarmsoundid", currentId), alarmPreferences, currentId, uri.toString());
        alarmPreferences.getLong(LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                ViewHelpers.getIntAndConcat(alarmPreferences,
                ViewHelpers.getIntAndConcat(alarmPreferences,
                ViewHelpers.readIntAndConcat(12, alarmPreferences, ViewHelpers.readIntAndConcat(11, alarmPreferences, ViewHelpers.concatTwo("keyHour", currentId), "keyMinutes", currentId),
                "keyRepeat", currentId), 0, "keyExcludedWeekdays", currentId), 0, "keySpecified", currentId), "keySpecified2-", currentId,
                false), "keySpecified3-", currentId, false), "keySpecified4-", currentId, false), "keySpecified5-", currentId, false),
                "keySpecified6-", currentId, false), "keySpecified7-", currentId, false), "keySpecified8-", currentId, false),
                "keySpecified9-", currentId, false), "keySpecified10-", currentId, false), "keyeveryNdays", currentId, false), 0L);
        alarmPreferences.getLong(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(new StringBuilder("keyeveryNdaysrepeat"),
                currentId, alarmPreferences, 0, "keyNthdaysrepeat"), currentId, alarmPreferences, 0, "keyNthweekdayrepeat"), currentId, alarmPreferences,
                0, "keyDeleteAfterDismiss"), currentId, alarmPreferences, false, "keyRepeatPatternEnabled"), currentId, alarmPreferences,
                false, "keyRepeatPatternDays"), currentId, alarmPreferences, 0, "keyRepeatPatternLength"), currentId, alarmPreferences, 0,
                "keyRepeatPatternStart").append(currentId).toString(), 0L);
        alarmPreferences.getLong(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(ViewHelpers.appendAndGetBoolean(LayoutHelper.readIntAndStart(10,
                alarmPreferences, "keyVolume", currentId, "keyfadein"), currentId, alarmPreferences, false, "keyfadeinspeed"), currentId,
                alarmPreferences, "0", "keyvibrate"), currentId, alarmPreferences, "1", "keyvibratemode"), currentId, alarmPreferences, "0",
                "keymanner"), currentId, alarmPreferences, "1", "keyscreenlight"), currentId, alarmPreferences, "0", "keyduration"), currentId,
                alarmPreferences, "0", "keycustomduration"), currentId, alarmPreferences, "0", "keystopbutton"), currentId, alarmPreferences, "21",
                "keysnoozebutton"), currentId, alarmPreferences, "0", "keysnooze"), currentId, alarmPreferences, true, "keysnoozeinter"), currentId,
                alarmPreferences, "5", "keycustomsnoozeinter"), currentId, alarmPreferences, "0", "keysnoozetimes"), currentId, alarmPreferences,
                "0", "keysnoozealarmsound"), currentId, alarmPreferences, false, "keysnoozealarmsound1-"), currentId, alarmPreferences,
                "default", "keysnoozealarmsound2-"), currentId, alarmPreferences, "default", "keysnoozealarmsound3-"), currentId,
                alarmPreferences, "default", "keyalarmsoundid1-"), currentId, alarmPreferences, 0, "keyalarmsoundid2-"), currentId,
                alarmPreferences, 0, "keyalarmsoundid3-"), currentId, alarmPreferences, 0, "keyTime").append(currentId).toString(), 0L);
        alarmPreferences.getLong(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetInt(LayoutHelper.readBooleanAndStart(alarmPreferences, "keysnoozeflug", currentId, "snoozetimes", false), currentId,
                alarmPreferences, 0, "alarmonofflock"), currentId, alarmPreferences, false, "keyspecifyday").append(currentId).toString(), 0L);
        alarmPreferences.getBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(LayoutHelper.readBooleanAndStart(alarmPreferences,
                "keyspecifyeveryyearday", currentId, "skipalarm", false), currentId, alarmPreferences, false, "keyonlyspecifieddays"),
                currentId, alarmPreferences, false, "keyonlyspecifieddays2-"), currentId, alarmPreferences, false, "keyonlyspecifieddays3-"),
                currentId, alarmPreferences, false, "keyonlyspecifieddays4-"), currentId, alarmPreferences, false, "keyonlyspecifieddays5-"),
                currentId, alarmPreferences, false, "keyonlyspecifieddays6-"), currentId, alarmPreferences, false, "keyonlyspecifieddays7-"),
                currentId, alarmPreferences, false, "keyonlyspecifieddays8-"), currentId, alarmPreferences, false, "keyonlyspecifieddays9-"),
                currentId, alarmPreferences, false, "keyonlyspecifieddays10-").append(currentId).toString(), false);
        Integer.parseInt(currentId);
        String labelId = this.alarmId;
        int idNumber = Integer.parseInt(labelId);
        // Id -1 always gets the simple-timer name, and id 0 takes SetAlarm.editingLabel. Other ids
        // keep their stored label.
        if (idNumber != -1) {
            if (idNumber == 0) {
                alarmLabel = SetAlarm.editingLabel;
            }
        } else {
            alarmLabel = getString(R.string.simple_timer);
        }
        // An empty or null label falls back to the quick timer's default label or to the generic
        // alarm text. The same rules run again in rescheduleSnoozeAt for the notification title.
        if (alarmLabel == null || alarmLabel.length() == 0) {
            int quickTimerId = Integer.parseInt(labelId);
            if (Alarms.isQuickTimerId(quickTimerId)) {
                alarmLabel = Alarms.getQuickTimerDefaultLabel(this, quickTimerId);
            } else {
                alarmLabel = getString(R.string.alarm_alarm_text);
            }
        }
        header.setSubtitleText(alarmLabel);
        // The close button appears only in countdown mode; the action-dialog mode has its own
        // exits.
        header.setCloseButtonVisible(showCountdown);
        header.setOnCloseClickListener(new SnoozeTimeChangeActivityClosure3(this, 0));

        // Armed before either mode is shown, so the screen closes just before the snooze fires
        // even if the user does nothing.
        scheduleFinishAtSnoozeTime();

        if (showCountdown) {
            findViewById(R.id.snooze_adjustment_content).setVisibility(View.VISIBLE);
            remainingTimeView = (TextView) findViewById(R.id.snooze_remaining_time);
            nextTimeView = (TextView) findViewById(R.id.snooze_next_time);
            minusFiveView = (TextView) findViewById(R.id.snooze_minus_five);
            minusOneView = (TextView) findViewById(R.id.snooze_minus_one);
            plusOneView = (TextView) findViewById(R.id.snooze_plus_one);
            plusFiveView = (TextView) findViewById(R.id.snooze_plus_five);

            applyButtonBackground(minusFiveView);
            // Each shift button carries its signed minute delta (-5, -1, +1, +5).
            minusFiveView.setOnClickListener(new SnoozeTimeChangeActivityClosure6(this, -5));
            applyButtonBackground(minusOneView);
            minusOneView.setOnClickListener(new SnoozeTimeChangeActivityClosure6(this, -1));
            applyButtonBackground(plusOneView);
            plusOneView.setOnClickListener(new SnoozeTimeChangeActivityClosure6(this, 1));
            applyButtonBackground(plusFiveView);
            plusFiveView.setOnClickListener(new SnoozeTimeChangeActivityClosure6(this, 5));
            TextView selectTimeView = (TextView) findViewById(R.id.snooze_select_time);
            applyButtonBackground(selectTimeView);
            selectTimeView.setOnClickListener(new SnoozeTimeChangeActivityClosure3(this, 1));
            TextView cancelView = (TextView) findViewById(R.id.snooze_cancel);
            applyButtonBackground(cancelView);
            cancelView.setOnClickListener(new SnoozeTimeChangeActivityClosure3(this, 2));
        } else {
            // Without the countdown panel, the activity content is just a backdrop for this
            // dialog.
            showSnoozeActionDialog();
        }
    }

    /**
     * Shows a non-cancelable dialog with three stacked buttons: cancel the snooze, keep it, or
     * change its time, in that order.
     */
    final void showSnoozeActionDialog() {
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
        DialogBuilder builder = new DialogBuilder(this, theme);
        builder.setTitle(getString(R.string.snooze_time_change_title));
        builder.disableCancelOnTouchOutside();
        builder.dialog.setCancelable(false);

        builder.stackButtonsVertically();
        builder.createButton(getString(R.string.cancel_snooze), new SnoozeTimeChangeActivityClosure(this, 7), true, false, false);
        builder.createButton(getString(R.string.continue_snooze), new SnoozeTimeChangeActivityClosure(this, 6), true, false, false);
        builder.createButton(getString(R.string.change_snooze_time), new SnoozeTimeChangeActivityClosure(this, 5), true, false, false);

        builder.show();
    }

    /**
     * Re-arms the snooze alarm at triggerAt and brings the notification, stored time, finish timer
     * and countdown in line with it.
     */
    private void rescheduleSnoozeAt(long triggerAt) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent newIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        newIntent.putExtra("alarmid", String.valueOf(alarmId));

        int timerId = Integer.parseInt(alarmId);
        // Read before the new time is stored at the end of this method, so it still holds the old
        // scheduled time for the history payload.
        long previousScheduledTime = preferences.getLong("keyTime" + alarmId, 0L);
        ThreadLocal historyThreadLocal = AlarmHistoryRecorder.threadLocal;
        AlarmHistoryEvent snoozeEvent;
        // History is recorded only for ids 1 to 510 that already had a scheduled time. Other ids,
        // and any failure in building the event, leave snoozeEvent null.
        if (timerId > 0 && timerId <= 510 && previousScheduledTime > 0L) {
            try {
                String alarmHistoryToken = UUID.randomUUID().toString();
                long observedAtMs = System.currentTimeMillis();
                JSONObject payloadJson = new JSONObject();
                payloadJson.put("previousScheduledAt", previousScheduledTime);
                payloadJson.put("observedAt", observedAtMs);
                snoozeEvent = new AlarmHistoryEvent(
                        alarmHistoryToken,
                        null,
                        timerId,
                        "RESCHEDULE_SNOOZE",
                        "SNOOZE",
                        triggerAt,
                        observedAtMs,
                        null,
                        "USER"
                );
                snoozeEvent.payload = payloadJson.toString();
                // The same token and kind travel with the broadcast intent, so the firing can be
                // tied to this history entry.
                newIntent.putExtra("alarm_history_token", alarmHistoryToken);
                newIntent.putExtra("alarm_history_kind", "SNOOZE");
                newIntent.putExtra("alarm_history_scheduled", triggerAt);
            } catch (Exception | LinkageError ignored) {
                snoozeEvent = null;
            }
        } else {
            snoozeEvent = null;
        }
        // Request code is the id plus 1000, kept apart from the cancel intent below, which uses
        // the plain id. FLAG_UPDATE_CURRENT reuses any matching PendingIntent, so re-arming
        // replaces the earlier snooze alarm instead of adding another.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(
                getApplicationContext(),
                Integer.parseInt(alarmId) + 1000,
                newIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(triggerAt);
        // Below API 23 an exact RTC_WAKEUP alarm is set; from 23 on, setAlarmClock is used with an
        // intent that shows the alarm screen.
        if (Build.VERSION.SDK_INT < 23) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        } else {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), Alarms.createAlarmShowIntent(this));
            alarmManager.setAlarmClock(alarmClockInfo, alarmIntent);
        }
        // Called whether or not an event was built; snoozeEvent is null when history was skipped.
        AlarmHistoryRecorder.snoozeRescheduled(this, snoozeEvent);

        String currentId = this.alarmId;
        SharedPreferences alarmPreferences = AlarmIdPreferences.forAlarm(PreferenceManager.getDefaultSharedPreferences(this),
                currentId);
        // The label rules repeat those in onCreate, this time for the notification title.
        String alarmNotificationText = LayoutHelper.readString(LayoutHelper.readBooleanAndStart(alarmPreferences, "keyenable", currentId, "keylabel", false), currentId, alarmPreferences, "");
        alarmPreferences.getString("keygroup" + currentId, "0");
        Uri uri = Uri.parse(alarmPreferences.getString("keyalarm" + currentId, "default"));
        AlarmSupport.getSavedName(LayoutHelper.readInt(0, alarmPreferences, "keyalarmsoundid", currentId), alarmPreferences, currentId, uri.toString());
        alarmPreferences.getLong(LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                LayoutHelper.readBooleanAndConcat(alarmPreferences,
                ViewHelpers.getIntAndConcat(alarmPreferences,
                ViewHelpers.getIntAndConcat(alarmPreferences,
                ViewHelpers.readIntAndConcat(12, alarmPreferences, ViewHelpers.readIntAndConcat(11, alarmPreferences, ViewHelpers.concatTwo("keyHour", currentId), "keyMinutes", currentId),
                "keyRepeat", currentId), 0, "keyExcludedWeekdays", currentId), 0, "keySpecified", currentId), "keySpecified2-", currentId,
                false), "keySpecified3-", currentId, false), "keySpecified4-", currentId, false), "keySpecified5-", currentId, false),
                "keySpecified6-", currentId, false), "keySpecified7-", currentId, false), "keySpecified8-", currentId, false),
                "keySpecified9-", currentId, false), "keySpecified10-", currentId, false), "keyeveryNdays", currentId, false), 0L);
        alarmPreferences.getLong(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(new StringBuilder("keyeveryNdaysrepeat"),
                currentId, alarmPreferences, 0, "keyNthdaysrepeat"), currentId, alarmPreferences, 0, "keyNthweekdayrepeat"), currentId, alarmPreferences,
                0, "keyDeleteAfterDismiss"), currentId, alarmPreferences, false, "keyRepeatPatternEnabled"), currentId, alarmPreferences,
                false, "keyRepeatPatternDays"), currentId, alarmPreferences, 0, "keyRepeatPatternLength"), currentId, alarmPreferences, 0,
                "keyRepeatPatternStart").append(currentId).toString(), 0L);
        alarmPreferences.getLong(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetInt(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(LayoutHelper.appendAndGetString(ViewHelpers.appendAndGetBoolean(LayoutHelper.readIntAndStart(10,
                alarmPreferences, "keyVolume", currentId, "keyfadein"), currentId, alarmPreferences, false, "keyfadeinspeed"), currentId,
                alarmPreferences, "0", "keyvibrate"), currentId, alarmPreferences, "1", "keyvibratemode"), currentId, alarmPreferences, "0",
                "keymanner"), currentId, alarmPreferences, "1", "keyscreenlight"), currentId, alarmPreferences, "0", "keyduration"), currentId,
                alarmPreferences, "0", "keycustomduration"), currentId, alarmPreferences, "0", "keystopbutton"), currentId, alarmPreferences, "21",
                "keysnoozebutton"), currentId, alarmPreferences, "0", "keysnooze"), currentId, alarmPreferences, true, "keysnoozeinter"), currentId,
                alarmPreferences, "5", "keycustomsnoozeinter"), currentId, alarmPreferences, "0", "keysnoozetimes"), currentId, alarmPreferences,
                "0", "keysnoozealarmsound"), currentId, alarmPreferences, false, "keysnoozealarmsound1-"), currentId, alarmPreferences,
                "default", "keysnoozealarmsound2-"), currentId, alarmPreferences, "default", "keysnoozealarmsound3-"), currentId,
                alarmPreferences, "default", "keyalarmsoundid1-"), currentId, alarmPreferences, 0, "keyalarmsoundid2-"), currentId,
                alarmPreferences, 0, "keyalarmsoundid3-"), currentId, alarmPreferences, 0, "keyTime").append(currentId).toString(), 0L);
        alarmPreferences.getLong(ViewHelpers.appendAndGetBoolean(LayoutHelper.appendAndGetInt(LayoutHelper.readBooleanAndStart(alarmPreferences, "keysnoozeflug", currentId, "snoozetimes", false), currentId,
                alarmPreferences, 0, "alarmonofflock"), currentId, alarmPreferences, false, "keyspecifyday").append(currentId).toString(), 0L);
        alarmPreferences.getBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(ViewHelpers.appendAndGetBoolean(LayoutHelper.readBooleanAndStart(alarmPreferences,
                "keyspecifyeveryyearday", currentId, "skipalarm", false), currentId, alarmPreferences, false, "keyonlyspecifieddays"),
                currentId, alarmPreferences, false, "keyonlyspecifieddays2-"), currentId, alarmPreferences, false, "keyonlyspecifieddays3-"),
                currentId, alarmPreferences, false, "keyonlyspecifieddays4-"), currentId, alarmPreferences, false, "keyonlyspecifieddays5-"),
                currentId, alarmPreferences, false, "keyonlyspecifieddays6-"), currentId, alarmPreferences, false, "keyonlyspecifieddays7-"),
                currentId, alarmPreferences, false, "keyonlyspecifieddays8-"), currentId, alarmPreferences, false, "keyonlyspecifieddays9-"),
                currentId, alarmPreferences, false, "keyonlyspecifieddays10-").append(currentId).toString(), false);
        Integer.parseInt(currentId);
        String labelId = this.alarmId;
        int idNumber = Integer.parseInt(labelId);
        if (idNumber != -1) {
            if (idNumber == 0) {
                alarmNotificationText = SetAlarm.editingLabel;
            }
        } else {
            alarmNotificationText = getString(R.string.simple_timer);
        }
        if (alarmNotificationText == null || alarmNotificationText.length() == 0) {
            int quickTimerId = Integer.parseInt(labelId);
            if (Alarms.isQuickTimerId(quickTimerId)) {
                alarmNotificationText = Alarms.getQuickTimerDefaultLabel(this, quickTimerId);
            } else {
                alarmNotificationText = getString(R.string.alarm_alarm_text);
            }
        }
        String contentTitle = getString(R.string.alarm_notify_snooze_label, alarmNotificationText);
        Intent cancelIntent = new Intent(getApplicationContext(), SnoozeNotificationReceiver.class)
                .setAction("cancel_snooze")
                .putExtra("alarm_id", alarmId);
        // Tapping the notification sends the cancel_snooze broadcast for this alarm id instead of
        // opening an activity.
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(),
                Integer.parseInt(alarmId),
                cancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder;
        // From API 26 a channel must exist before posting, so it is created here each time; older
        // versions build without a channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            String categoryName = getString(R.string.notificaton_category);
            NotificationChannel notificationChannel = NotificationChannelHelper.createChannel(categoryName);
            NotificationChannelHelper.configureChannel(notificationChannel);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "NOTIFICATION");
        } else {
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), (String) null);
        }
        String contentText = getString(R.string.alarm_notify_snooze_text_change, Alarms.formatTime(this, calendar));
        notificationBuilder.setContentIntent(cancelPendingIntent);
        notificationBuilder.setContentTitle(contentTitle);
        notificationBuilder.setSmallIcon(2131231085);
        notificationBuilder.setTicker(contentTitle);
        notificationBuilder.setContentText(contentText);
        // Ongoing, so the user cannot swipe it away; it is removed by id when the snooze is
        // cancelled directly.
        notificationBuilder.setOngoing(true);

        Notification notification = notificationBuilder.build();
        // Posted under the numeric alarm id, replacing any earlier snooze notification for this
        // alarm; _access$200 cancels the same id.
        notificationManager.notify(Integer.parseInt(alarmId), notification);
        UiHelper.appendLogToFile(this, "SnoozeSet\t" + calendar.getTime().toString() + "\talarmID:" + alarmId);
        long millisInFuture = calendar.getTimeInMillis();
        int requestCode = Integer.parseInt(alarmId);
        SharedPreferences.Editor editor = alarmPreferences.edit();
        // Stores the new trigger time under keyTime plus the id. apply writes to disk in the
        // background but updates the in-memory value at once.
        editor.putLong("keyTime" + requestCode, millisInFuture);
        editor.apply();

        // Must come after the store, because it reads keyTime to re-time the finish callback.
        scheduleFinishAtSnoozeTime();

        Thread thread = new Thread(new SnoozeTimeChangeActivityClosure(this, 3));
        thread.start();

        // Refreshes the panel at once instead of waiting for the next one-second tick.
        if (showCountdown) {
            updateCountdown();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts the tick after onPause removed it; updateCountdown also finishes the activity
        // if the snooze passed while it was hidden.
        if (showCountdown) {
            updateCountdown();
        }
    }

    @Override
    public final void onPause() {
        // Stops the tick while hidden; the finish callback stays posted, so the screen can still
        // close on time.
        handler.removeCallbacks(countdownRunnable);
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Both callbacks are removed so neither runs against a destroyed activity.
        handler.removeCallbacks(countdownRunnable);
        handler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }

    private static void setAdjustmentEnabled(TextView view, boolean enabled) {
        view.setEnabled(enabled);
        // Disabled buttons are dimmed to 35% opacity.
        view.setAlpha(enabled ? 1.0f : 0.35f);
    }

    /**
     * Redraws the remaining time, the next-fire text and the shift buttons' enabled state, then
     * schedules itself for the next whole second.
     */
    final void updateCountdown() {
        if (!showCountdown || isFinishing()) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        long snoozeTimeMillis = preferences.getLong("keyTime" + alarmId, 0L);

        long remainingMillis = snoozeTimeMillis - currentTimeMillis;
        // A missing (0) or past snooze time closes the screen instead of showing a zero or
        // negative countdown.
        if (snoozeTimeMillis <= 0L || remainingMillis <= 0L) {
            finish();
            return;
        }

        // Rounds up to whole seconds, so 1500 ms left shows 00:00:02 and the display reaches zero
        // only when the time is up. Example: 3,725,000 ms gives 3725 s, shown as 01:02:05.
        long remainingSeconds = Math.max(0L, (remainingMillis + 999L) / 1000L);
        long hours = remainingSeconds / 3600L;
        long minutes = (remainingSeconds % 3600L) / 60L;
        long seconds = remainingSeconds % 60L;
        remainingTimeView.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds));
        Calendar nextCalendar = Calendar.getInstance();
        nextCalendar.setTimeInMillis(snoozeTimeMillis);
        nextTimeView.setText(getString(R.string.snooze_next_time, Alarms.formatTime(this, nextCalendar)));

        // These bounds match the checks in _access$300 (now + 1 minute, now + 23h59m), so a button
        // is enabled only when its shift would be applied.
        long minMillis = currentTimeMillis + 60L * 1000L;
        long maxMillis = currentTimeMillis + (23L * 60L + 59L) * 60L * 1000L;
        setAdjustmentEnabled(minusFiveView, snoozeTimeMillis - 5L * 60L * 1000L >= minMillis);
        setAdjustmentEnabled(minusOneView, snoozeTimeMillis - 60L * 1000L >= minMillis);
        setAdjustmentEnabled(plusOneView, snoozeTimeMillis + 60L * 1000L <= maxMillis);
        setAdjustmentEnabled(plusFiveView, snoozeTimeMillis + 5L * 60L * 1000L <= maxMillis);

        handler.removeCallbacks(countdownRunnable);
        // Delays to the next whole second of the clock: at now % 1000 = 250 the next tick comes
        // 750 ms later, keeping the seconds digit in step with the clock.
        handler.postDelayed(countdownRunnable, 1000L - (currentTimeMillis % 1000L));
    }

}
