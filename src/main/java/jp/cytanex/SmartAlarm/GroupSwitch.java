/*
 * Shows alarm groups 1 to 100 as a list and lets the user turn on or off, skip or unskip, or lock
 * or unlock every alarm of one group at once, chosen by the integer "groupswitch" extra (1, 2 or
 * 3). onCreate checks that mode, stores it in switchMode and builds one ItemHolder per group with
 * counts from countGroupAlarms. The static bindButton uses those counts, through hasAlarmsFor, to
 * label, enable or dim an action button. applyGroupSwitch writes the chosen change for one group.
 * onResume recounts the rows. All alarm data is read from the default SharedPreferences, where
 * each alarm's fields are stored under a key name followed by its id.
 */
package jp.cytanex.SmartAlarm;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.listener.ClickDispatcher;
import app.layout.LayoutHelper;
import app.alarm.ui2.ItemHolder;
import app.alarm.ui2.LayoutBounds;
import app.alarm.ui2.MultiClickListener;
import app.alarm.ui2.ScheduleListAdapter;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.ThemeColors;
import app.alarm.ui2.ViewHelpers;

public class GroupSwitch extends Activity {
    /**
     * Shut down in onDestroy, so it accepts no new tasks once the activity is gone.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public SharedPreferences preferences;
    public ScheduleListAdapter adapter;
    public Toast toast;
    /**
     * getGroupOfAlarm returns this when the stored group is not a number. The list starts at group
     * 1, so such alarms fall into no row.
     */
    public static final int DEFAULT_GROUP = 0;

    public int textColor;
    public int shadowColor;
    public ThemeColors styleHelper;
    public ListView groupList;
    /**
     * Holds 1 for on/off, 2 for skip and 3 for lock, checked in onCreate. It picks the labels in
     * bindButton, the action in applyGroupSwitch and the pair of counts compared in hasAlarmsFor.
     */
    public int switchMode;

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wraps the base context through SettingsUtils before any resource is loaded, so every
        // later lookup in this activity goes through the wrapped context.
        super.attachBaseContext(SettingsUtils.wrapWithFontScale(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, the point at which a theme set on an
        // activity still applies to its window and views.
        ThemeColors.applyTheme(this);
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        WindowBackgroundHelper.applyDefaultBackground(this);
        setContentView(R.layout.choose_group_layout);
        new ThemeColors(this).applySurfaceBackground(findViewById(android.R.id.content));
        SettingsUtils.applyWindowInsets(this, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        textColor = SettingsUtils.getSettingsTextColor(preferences);
        // Putting 119 in the alpha byte gives a translucent shadow: white (0x77FFFFFF) when the
        // settings text colour is dark, black (0x77000000) otherwise. The shadow therefore
        // contrasts with the text.
        shadowColor = (SettingsUtils.isTextColorDark(preferences)
                ? ((int) 119L << 24) | 0xFFFFFF
                : ((int) 119L << 24) | 0x000000);
        styleHelper = new ThemeColors(this);
        Intent intent = getIntent();
        // Finishing and returning here keeps the rest of onCreate from running without a mode.
        // adapter stays null, which onResume checks for.
        if (intent == null || !intent.hasExtra("groupswitch")) {
            Log.w("GroupSwitch", "Finishing because the group switch mode is missing or invalid");
            finish();
            return;
        }

        // If the extra exists but is not an int, getIntExtra gives the default -1. The range check
        // below rejects that, along with every value outside 1 to 3.
        switchMode = getIntent().getIntExtra("groupswitch", -1);
        if (switchMode < 1 || switchMode > 3) {
            Log.w("GroupSwitch", "Finishing because the group switch mode is missing or invalid");
            finish();
            return;
        }
        int titleTextResId;
        int subtitleTextResId;
        switch (switchMode) {
            case 1:
                titleTextResId = R.string.switch_group_ONOFF;
                subtitleTextResId = R.string.group_switch_on_off_subtitle;
                break;
            case 2:
                titleTextResId = R.string.switch_group_skip;
                subtitleTextResId = R.string.group_switch_skip_subtitle;
                break;
            case 3:
                titleTextResId = R.string.switch_group_lock;
                subtitleTextResId = R.string.group_switch_lock_subtitle;
                break;
            default:
                titleTextResId = 0;
                subtitleTextResId = 0;
                break;
        }
        // After the range check, every mode sets a non-zero title, so the header is always
        // configured.
        if (titleTextResId != 0) {
            setTitle(titleTextResId);
            AppHeaderView header = findViewById(R.id.group_switch_header);
            header.setTitleText(titleTextResId);
            header.showTooltip(16);
            header.setUseFullWidthSubtitle(true);
            header.setSubtitleText(subtitleTextResId);
            header.setCloseButtonVisible(true);
            header.setOnCloseClickListener(new ClickDispatcher(2, this));
        }

        groupList = findViewById(R.id.group_list);
        styleHelper.applyDividers(groupList);
        adapter = new ScheduleListAdapter(this, this);
        // Indexed directly by group number 1 to 100, so the array needs at least 101 entries.
        // Index 0 is never shown.
        CharSequence[] groupNames = Alarm.getGrourCharSeq(getApplicationContext());
        for (int group = 1; group < 101; group++) {
            // The group number becomes the item's position and the counts become its payload.
            // onResume reads both back when it recounts.
            adapter.add(new ItemHolder(groupNames[group].toString(), group, countGroupAlarms(group)));
        }
        groupList.setAdapter(adapter);

    }

    /**
     * Scans ids 1 to 502. It skips ids that isRegularAlarmId rejects and slots with an empty
     * keyID, which are unused. For alarms in groupId, left counts them all. top and right split
     * them into enabled and not enabled, and height and margin into locked and unlocked. bottom
     * and width split them into skipped and not skipped, but only for alarms
     * AlarmSupport.canChange accepts. Example: three alarms, two enabled, one locked, one not
     * changeable add left 3, top 2, right 1, height 1, margin 2, and 2 between bottom and width.
     */
    public final LayoutBounds countGroupAlarms(int groupId) {
        LayoutBounds counts = new LayoutBounds();
        for (int alarmId = 1; alarmId <= 502; alarmId++) {
            if (!Alarms.isRegularAlarmId(alarmId)) {
                continue;
            }
            if (preferences.getString("keyID" + alarmId, "").isEmpty()) {
                continue;
            }
            if (getGroupOfAlarm(alarmId) == groupId) {
                counts.left++;
                if (LayoutHelper.readFlag("keyenable", alarmId, preferences, false)) {
                    counts.top++;
                } else {
                    counts.right++;
                }
                if (LayoutHelper.readFlag("alarmonofflock", alarmId, preferences, false)) {
                    counts.height++;
                } else {
                    counts.margin++;
                }
                // This continue skips only the skip tallies. The enabled and lock tallies for this
                // alarm are already counted.
                if (!AlarmSupport.canChange(preferences, alarmId)) {
                    continue;
                }

                if (LayoutHelper.readFlag("skipalarm", alarmId, preferences, false)) {
                    counts.bottom++;
                } else {
                    counts.width++;
                }

            }
        }
        return counts;
    }


    /**
     * The group is stored as a string under "keygroup" plus the id. A missing key reads as "0", so
     * ungrouped alarms also end up in group 0.
     */
    public final int getGroupOfAlarm(int alarmId) {
        try {

            return Integer.parseInt(preferences.getString("keygroup" + alarmId, "0"));
        } catch (NumberFormatException e) {
            return DEFAULT_GROUP;
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (adapter != null) {
            // The counts are rebuilt on each return to the screen so the buttons reflect changes
            // made meanwhile. Rows whose item is checked keep their old payload.
            for (int i = 0; i < adapter.getCount(); i++) {
                ItemHolder item = (ItemHolder) adapter.getItem(i);
                if (item != null && !item.checked) {
                    item.payload = countGroupAlarms(item.position);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDestroy() {
        executor.shutdown();
        if (toast != null) {
            // Cancelling the toast keeps it from staying on screen after the activity is
            // destroyed.
            toast.cancel();
            toast = null;
        }

        super.onDestroy();
    }

    /**
     * enabled selects the direction: true means turn on, skip or lock, and false means the
     * reverse. The label comes from switchMode. The button is enabled only when the row is not
     * checked and hasAlarmsFor finds at least one alarm the action would change. Otherwise it is
     * drawn at 0.38 alpha.
     */
    public static void bindButton(final GroupSwitch activity, Button actionButton, final boolean enabled, final ItemHolder item) {
        int labelRes;
        switch (activity.switchMode) {
            case 1:
                labelRes = enabled ? R.string.group_switch_on : R.string.group_switch_off;
                break;
            case 2:
                labelRes = enabled ? R.string.group_skip : R.string.cancel_skip;
                break;
            case 3:
                labelRes = enabled ? R.string.lock : R.string.cancel_lock;
                break;
            default:
                labelRes = enabled ? R.string.group_switch_on : R.string.group_switch_off;
                break;
        }
        actionButton.setText(labelRes);
        actionButton.setTextColor(activity.textColor);
        actionButton.setShadowLayer(2.0f, 1.0f, 1.0f, activity.shadowColor);


        actionButton.setBackground(SettingsUtils.createStrokedStateDrawable(activity,
                activity.styleHelper.surfaceColor, activity.styleHelper.highlightColor,
                Color.rgb(102, 102, 107), 0.5f, 15));
        boolean shouldEnable = !item.checked && activity.hasAlarmsFor(item.payload, enabled);
        actionButton.setEnabled(shouldEnable);
        actionButton.setAlpha(shouldEnable ? 1.0f : 0.38f);

        actionButton.setOnClickListener(new MultiClickListener(activity, item, enabled, 0));
    }


    /**
     * Mode 1 hands the whole group to Alarms. Modes 2 and 3 walk ids 1 to 502 and change the
     * matching alarms one by one.
     */
    public static void applyGroupSwitch(GroupSwitch activity, int groupId, boolean enabled) {
        switch (activity.switchMode) {
            case 1:
                if (enabled) {
                    Alarms.enableGroupAlarms(activity.getApplicationContext(), groupId);
                } else {
                    Alarms.desableGroupAlarms(activity.getApplicationContext(), groupId);

                }
                break;
            case 2:
                Boolean desableskip = enabled;
                Context context = activity.getApplicationContext();
                SecureRandom randomInUiThread = Alarms.random;
                SharedPreferences appPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);

                // Unused slots have no keygroup, so they read as group 0. They never match a
                // listed group (1 to 100), and their keyenable also defaults to false.
                for (Integer alarmId = 1; alarmId <= 502; alarmId = LayoutHelper.add(alarmId, 1)) {
                    if (!Alarms.isQuickTimerId(alarmId)
                            && groupId == Integer.parseInt(appPreferences.getString("keygroup" + alarmId, "0"))
                    ) {
                        // Collects every setting that can make an alarm recur: keyRepeat above 0,
                        // any of the ten only-specified-days flags, every-N-days, Nth day, Nth
                        // weekday, or a repeat pattern. Example: an enabled, non-snoozing alarm
                        // with keyRepeat 0 but keyeveryNdays 3 qualifies.
                        int repeatMode = appPreferences.getInt("keyRepeat" + alarmId, 0);
                        boolean repeat = (repeatMode > 0);
                        boolean oss = (ViewHelpers.getBooleanForKey("keyonlyspecifieddays", alarmId, appPreferences, false));
                        boolean oss2 = (ViewHelpers.getBooleanForKey("keyonlyspecifieddays2-", alarmId, appPreferences, false));
                        boolean oss3 = (ViewHelpers.getBooleanForKey("keyonlyspecifieddays3-", alarmId, appPreferences, false));
                        boolean oss4 = (ViewHelpers.getBooleanForKey("keyonlyspecifieddays4-", alarmId, appPreferences, false));
                        boolean oss5 = (ViewHelpers.getBooleanForKey("keyonlyspecifieddays5-", alarmId, appPreferences, false));
                        boolean oss6 = (ViewHelpers.getBooleanForKey("keyonlyspecifieddays6-", alarmId, appPreferences, false));
                        boolean oss7 = (ViewHelpers.getBooleanForKey("keyonlyspecifieddays7-", alarmId, appPreferences, false));
                        boolean oss8 = (ViewHelpers.getBooleanForKey("keyonlyspecifieddays8-", alarmId, appPreferences, false));
                        boolean oss9 = (ViewHelpers.getBooleanForKey("keyonlyspecifieddays9-", alarmId, appPreferences, false));
                        boolean oss10 = (ViewHelpers.getBooleanForKey("keyonlyspecifieddays10-", alarmId, appPreferences, false));
                        long everyNdays = appPreferences.getLong("keyeveryNdays" + alarmId, 0L);
                        long dayn = appPreferences.getInt("keyNthdaysrepeat" + alarmId, 0);
                        long wnd = appPreferences.getInt("keyNthweekdayrepeat" + alarmId, 0);
                        boolean repeatPatternEnabled = ViewHelpers.getBooleanForKey("keyRepeatPatternEnabled", alarmId, appPreferences, false);
                        boolean enable = ViewHelpers.getBooleanForKey("keyenable", alarmId, appPreferences, false);
                        boolean snooze = ViewHelpers.getBooleanForKey("keysnoozeflug", alarmId, appPreferences, false);

                        // Only repeating alarms that are enabled and not snoozing can be skipped
                        if ((repeat || oss || oss2 || oss3 || oss4 || oss5 || oss6 || oss7 || oss8 || oss9 || oss10 || everyNdays > 0 || dayn > 0 || wnd > 0 || repeatPatternEnabled)
                                && enable && !snooze) {
                            Alarm.enableskipalarm(desableskip, String.valueOf(alarmId), context);
                            // Each changed alarm is rescheduled at once so its next alert follows
                            // the new skip state. The status bar icon is checked once, after the
                            // loop.
                            Alarms.setNextAlert(alarmId, context, "SCHEDULE_CHANGED");
                        }
                    }
                }
                Alarms.checkAlarmsforStatusBarIcon(context);


                break;
            case 3:
                // All lock flags for the group go into one editor. commit writes them
                // synchronously before returning, so a later countGroupAlarms sees them.
                SharedPreferences.Editor editor = activity.preferences.edit();
                for (int alarmId = 1; alarmId <= 502; alarmId++) {
                    if (!Alarms.isRegularAlarmId(alarmId)) {
                        continue;
                    }
                    if (activity.preferences.getString("keyID" + alarmId, "").isEmpty()) {
                        continue;
                    }
                    if (activity.getGroupOfAlarm(alarmId) == groupId) {
                        editor.putBoolean("alarmonofflock" + alarmId, enabled);
                    }
                }
                editor.commit();
                break;

        }
    }

    /**
     * A group with no alarms never enables a button. Otherwise the action needs at least one alarm
     * in the opposite state. Turning on needs a disabled alarm (right), and turning off an enabled
     * one (top). Skipping needs an unskipped changeable alarm (width), and unskipping a skipped
     * one (bottom). Locking needs an unlocked alarm (margin), and unlocking a locked one (height).
     */
    public final boolean hasAlarmsFor(LayoutBounds counts, boolean enable) {
        if (counts.left == 0) {
            return false;
        }
        switch (switchMode) {
            case 1:
                return enable ? (counts.right > 0) : (counts.top > 0);
            case 2:
                return enable ? (counts.width > 0) : (counts.bottom > 0);
            case 3:
                return enable ? (counts.margin > 0) : (counts.height > 0);
            default:
                return false;
        }
    }

    /**
     * Measures with a copy of the view's paint, so the TextView's own paint is not changed while
     * trying sizes. Sizes go from 14 sp down to 9 sp, and the first that fits maxWidth on one line
     * is used. Example: text too wide at 14 and 13 sp but fitting at 12 sp is shown at 12 sp on
     * one line. If even 9 sp is too wide, 9 sp is used over two lines.
     */
    public final void fitText(TextView titleText, CharSequence text, int maxWidth) {
        Paint paint = new Paint(titleText.getPaint());
        for (int size = 14; size >= 9; size--) {
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
            if (paint.measureText(text.toString()) <= maxWidth) {
                titleText.setMaxLines(1);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                titleText.setText(text);
                return;
            }
        }
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        titleText.setMaxLines(2);
        titleText.setText(text);
    }

}
