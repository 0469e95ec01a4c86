/*
 * Lists every stored alarm on one screen and lets the user act on several at once. The Integer
 * extra "alarmid" sets the mode: 1 selects alarms to delete, 2 toggles skip on the tapped alarm, 3
 * toggles its on/off lock, and anything else selects alarms for shared settings. onCreate reads
 * alarm ids from numbered preference slots, turns each Alarm into an AlarmRecord for
 * DeleteAlarmsAdapter, sorts the list by the saved order, then styles and wires the buttons.
 * onItemClick either edits selectedIds (modes 1 and 4) or saves the change at once, then
 * refreshSelectionState brings the buttons and the header count up to date.
 */
package jp.cytanex.SmartAlarm;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import app.sorting.SortComparator;
import app.alarm.ui2.AlarmComparator;
import app.alarm.ui2.AlarmRecord;
import app.alarm.ui2.DeleteAlarmsClickListener;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.ThemeColors;
import app.alarm.ui2.ToastHelper;
import app.layout.LayoutHelper;

/*
 * Screen that operates on several alarms at once,
 * such as
 * - Delete the alarms that the user selected
 * - Change skip-settings
 * - Change the on/off locks of alarms
 * - Apply settings to multiple selected alarms
 */
public class DeleteAlarmsActivity extends Activity implements
        AdapterView.OnItemClickListener {
    public SharedPreferences prefs ;
    /**
     * Set from the intent in onCreate. It is static, so every instance of this class, and any code
     * reading it through the class, sees the value of the most recent onCreate.
     */
    public static int mode ;
    public DeleteAlarmsAdapter adapter ;
    public ListView listView ;
    /**
     * Alarm id strings in slot-scan order; each AlarmRecord built from them keeps the same id in
     * its e field.
     */
    public ArrayList alarmIds ;
    public SharedPreferences.Editor prefsEditor ;
    /**
     * Ids (the e field of AlarmRecord) chosen in modes 1 and 4; a tap adds an id that is absent
     * and removes one that is present, so an id is never held twice.
     */
    public final HashSet selectedIds = new HashSet<>();
    /**
     * The main action button (delete, or apply settings in mode 4); refreshSelectionState enables
     * it only while something is selected.
     */
    public Button revertButton;
    /**
     * Assigned only in mode 4, so in other modes it stays null and refreshSelectionState skips it.
     */
    public Button finishButton;
    public String sortKey = "0";
    public int accentColor;
    public boolean darkTheme;
    public AppHeaderView header;
    /**
     * String resource for the header subtitle, into which refreshSelectionState formats the
     * selection count; 0 means it has not been set yet.
     */
    public int subtitleRes;

    /**
     * Passes each record's calendar (date), its id (note) and the precomputed time to
     * AlarmSupport.compareNextTime and returns that result; the activity argument is not read in
     * this body.
     */
    public static int compareNextTime(DeleteAlarmsActivity activity, AlarmRecord first, long firstTime,
            AlarmRecord second, long secondTime) {
        return AlarmSupport.compareNextTime(firstTime, first.date, first.note, secondTime, second.date, second.note);
    }

    /**
     * Wrapping here, before any resources are resolved, makes the font scale from SettingsUtils
     * apply to inflated views and to getResources() in onCreate.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(SettingsUtils.wrapWithFontScale(newBase));
    }

    /**
     * A strong label gets a 2px shadow, offset by 1px, with alpha 119, in white on a dark theme
     * and black otherwise. Otherwise the shadow is cleared with radius 0, so a button styled
     * earlier with a shadow loses it.
     */
    public final void styleButton(Button b, int blue, boolean strongLabel) {
        b.setBackground(SettingsUtils.createThemedStateDrawable(this));
        b.setTextColor(blue);
        if (strongLabel) {
            int shadow = darkTheme
                    ? Color.argb(119, 255, 255, 255)
                    : Color.argb(119, 0, 0, 0);
            b.setShadowLayer(2f, 1f, 1f, shadow);
        } else {
            b.setShadowLayer(0f, 0f, 0f, 0);
        }
    }

    /**
     * Counts how many of the group's ids are in the snapshot; entries must be String ids. For
     * example, 2 of 5 selected is partial and shows a minus sign, 5 of 5 shows the full check
     * mark, and 0 shows none. The total > 0 guard stops an empty group from counting as fully
     * selected; such a row is also disabled and dimmed to alpha 0.45.
     */
    public final void updateGroupRow(LinearLayout row, TextView check, TextView subtitle,
            DialogTheme theme, String groupName, ArrayList ids, HashSet selectedSnapshot) {
        int total = ids.size();
        int checked = 0;
        for (Object idObj : ids) {
            if (selectedSnapshot.contains((String) idObj)) {
                checked++;
            }
        }
        boolean all = total > 0 && checked == total;
        boolean partial = checked > 0 && !all;
        boolean showCheck = all || partial;
        SettingsUtils.styleCheckMark(this, check, theme, showCheck);
        // Partial selection shows U+2212, set after styleCheckMark so that this text is the last
        // one applied.
        if (partial) {
            check.setText("\u2212");
        }
        subtitle.setText(getString(R.string.group_alarm_selection_count, checked, total));
        // The content description combines the group name with the count text, so accessibility
        // services read both.
        row.setContentDescription(groupName + ", " + subtitle.getText());
        SettingsUtils.applyCheckBackground(this, row, theme, checked > 0);
        row.setEnabled(total > 0);
        row.setAlpha(total > 0 ? 1f : 0.45f);
    }

    /**
     * Only modes 1 and 4 keep a selection; in modes 2 and 3 nothing here changes. Buttons are
     * dimmed to alpha 0.38 while the selection is empty. The header subtitle gets the mode's
     * subtitle text plus the count, e.g. n = 3 after three taps.
     */
    public final void refreshSelectionState() {
        if (mode == 1 || mode == 4) {
            int n = selectedIds.size();
            if (revertButton != null) {
                revertButton.setEnabled(n > 0);
                revertButton.setAlpha(n > 0 ? 1f : 0.38f);
            }
            if (finishButton != null) {
                finishButton.setEnabled(n > 0);
                finishButton.setAlpha(n > 0 ? 1f : 0.38f);
            }
            if (header != null && subtitleRes != 0) {
                header.setSubtitleText(getString(R.string.alarm_selection_count_header,
                        getString(subtitleRes), n));
            }
        }
    }

    @Override
    final public void onCreate(Bundle icicle) {
        super.onCreate(icicle) ;
        WindowBackgroundHelper.applyDefaultBackground(this);
        setContentView(R.layout.delete_alarms);
        new ThemeColors(this).applySurfaceBackground(findViewById(android.R.id.content));
        SettingsUtils.applyWindowInsets(this, false);
        ActionBar ab = getActionBar();
        if (ab != null) ab.hide();
        
        // Requires an extras bundle with an Integer under "alarmid"; if the bundle is missing or
        // the value has another type, this throws.
        Bundle bundle= getIntent().getExtras() ;
        mode = (Integer)bundle.get("alarmid");
        int titleRes;
        int subtitleResLocal;
        // Any mode other than 1, 2 or 3 uses the multi-alarm settings texts, matching the else
        // branch in onItemClick.
        if (mode == 1) {
            titleRes = R.string.selective_deletion_title;
            subtitleResLocal = R.string.selective_deletion_header_subtitle;
        } else if (mode == 2) {
            titleRes = R.string.skip_change2;
            subtitleResLocal = R.string.skip_change_header_subtitle;
        } else if (mode == 3) {
            titleRes = R.string.switch_lock2;
            subtitleResLocal = R.string.switch_lock_header_subtitle;
        } else {
            titleRes = R.string.multiple_alarms_settings_perf;
            subtitleResLocal = R.string.multiple_alarms_selection_header_subtitle;
        }
        setTitle(titleRes);
        subtitleRes = subtitleResLocal;
        header = (AppHeaderView) findViewById(R.id.delete_alarms_header);
        header.setTitleText(titleRes);
        header.setSubtitleText(subtitleRes);
        // Only modes 2, 3 and 4 show a close button; its listener gets action code 3.
        boolean showCloseButton = (mode == 2 || mode == 3 || mode == 4);
        header.setCloseButtonVisible(showCloseButton);
        if (showCloseButton) {
            header.setOnCloseClickListener(new DeleteAlarmsClickListener(this, 3));
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Accent colour and dark-theme flag are read once, so a later settings change shows only
        // after the activity is recreated.
        accentColor = SettingsUtils.getSettingsTextColor(prefs);
        darkTheme = SettingsUtils.isTextColorDark(prefs);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        adapter = new DeleteAlarmsAdapter(this, this);
        alarmIds = new ArrayList();

        String tmp_str = null;
        // Scans slots "keyID1" to "keyID510"; an empty string marks an unused slot. Quick-timer
        // slots are skipped only in mode 4, so the settings mode never offers them.
        for (Integer n = 1 ; n <= 510 ; n = n + 1) {
            tmp_str = prefs.getString("keyID" + n.toString(), "");
            if (Alarms.isQuickTimerId(n)) {
                if (mode != 4 && (!"".equals(tmp_str))) {
                    alarmIds.add(tmp_str);
                }
            } else if (!"".equals(tmp_str)) {
                alarmIds.add(tmp_str);
            }
        }

        for (Object each : alarmIds) {
            Alarm alarm = new Alarm(this, (String)each);
            // Today's date with the alarm's hour and minute; seconds and milliseconds keep the
            // current clock values.
            Calendar dummy = Calendar.getInstance();
            dummy.set(Calendar.HOUR_OF_DAY, alarm.hour);
            dummy.set(Calendar.MINUTE, alarm.minutes);
            Alarm$DaysOfWeek repeat = alarm.repeat;
        
            CharSequence[] cs = Alarm.getGrourCharSeq(getApplicationContext());
            String repeatToString = repeat.toString(this,alarm);
            Boolean enabled = alarm.enabled;
            int mRepeatValue = alarm.repeat.mDays ;
            long mRepeatTime = alarm.time ;
            SecureRandom random = Alarms.random;
            // The alarm's skip flag is passed in, so the next time can take skipping into account.
            long nexttime = Alarms.calculateAlarm(this, alarm, alarm.skipAlarm);
            // alarm.group must parse as an index into the group names; a non-numeric value or one
            // out of range throws.
            String correspondingGroupName = (String)cs[Integer.parseInt(alarm.group)];
            AlarmRecord newOne = new AlarmRecord();
            newOne.date = dummy;
            newOne.label = repeatToString;
            newOne.text = alarm.label;
            newOne.flag = enabled;
            newOne.note = (String)each;
            newOne.count = mRepeatValue;
            newOne.startMillis = mRepeatTime ;
            newOne.endMillis = nexttime ;
            newOne.code = correspondingGroupName;
            // Quick timers always get group index 0, whatever their stored group.
            newOne.priority = Alarms.isQuickTimerId(alarm.alarmId) ? 0 : Integer.parseInt(alarm.group) ;
            adapter.add(newOne);
        }
        // The saved key is mapped to a code by AlarmListSortSettings.code; an unknown code leaves
        // the list in slot-scan order.
        sortKey = prefs.getString("keyalarmlistsort", "0");
        switch (AlarmListSortSettings.code(sortKey)) {
        case 0:
            adapter.sort(new SortComparator(5)) ;
            break ;
        case 1:
            adapter.sort(new SortComparator(4)) ;
            break ;
        case 2:
            adapter.sort(new AlarmComparator(this, 3)) ;
            break ;
        case 3:
            adapter.sort(new AlarmComparator(this, 2)) ;
            break ;
        case 4:
            adapter.sort(new AlarmComparator(this, 5)) ;
            break ;
        case 5:
            adapter.sort(new SortComparator(3)) ;
            break ;
        case 6:
            adapter.sort(new AlarmComparator(this, 4)) ;
            break;
        case 7:
            adapter.sort(new AlarmComparator(this, 0)) ;
            break ;
        case 8:
            adapter.sort(new AlarmComparator(this, 1)) ;
            break ;
        case 9:
            adapter.sort(new AlarmSortComparator(this, false)) ;
            break ;
        case 10:
            adapter.sort(new AlarmSortComparator(this, true)) ;
            break ;
        default:
            break ;
        }

        listView = (ListView) findViewById(R.id.delete_alarms_list);
        // Alpha 255 * 19 / 100 comes to 48 after integer division.
        boolean timerDark = ThemeColors.isDarkColor(SettingsUtils.getSettingsTextColor(
                PreferenceManager.getDefaultSharedPreferences(this)));
        int listRowColor = timerDark
                ? Color.argb(34, 0, 0, 0)
                : Color.argb(34, 255, 255, 255);
        int divider = timerDark
                ? Color.argb(255 * 19 / 100, 0, 0, 0)
                : Color.argb(255 * 19 / 100, 255, 255, 255);
        int headerSeparator = timerDark
                ? Color.argb(80, 255, 255, 255)
                : Color.argb(100, 0, 0, 0);
        int cell = Color.argb(99, 255, 255, 255);
        int cellFrame = timerDark
                ? Color.argb(80, 255, 255, 255)
                : Color.argb(80, 0, 0, 0);
        int footerFrame = Color.argb(99, 255, 255, 255);
        if (listView != null) {
            // Keeps a positive divider height from the layout; otherwise uses half a dp, rounded,
            // at least 1px. At density 3.0 that is round(1.5) = 2px; at 0.75 it is round(0.375) =
            // 0, raised to 1.
            int currentDivider = listView.getDividerHeight();
            int dividerPx = currentDivider > 0 ? currentDivider : Math.max(1,
                    Math.round(
                            listView.getResources().getDisplayMetrics().density * 0.5f));
            listView.setDivider(new ColorDrawable(divider));
            listView.setDividerHeight(dividerPx);
        }
        listView.setAdapter(adapter) ;
        listView.setOnItemClickListener(this) ;
        listView.setOnCreateContextMenuListener(this) ;
        /* OK button */
        Button button1 = (Button) findViewById(R.id.alarm_revert);
        // Mode 4 relabels the main button for applying settings; the other modes label it as
        // delete.
        if (mode == 4) {
            button1.setText(R.string.multiple_alarms_settings_button);
        } else {
            button1.setText(R.string.run_delete);
        }
        revertButton = button1;
        // DeleteAlarmsClickListener codes here: 0 main action, 1 select all, 2 select group, 3
        // close. jp.cytanex.SmartAlarm.DeleteAlarmsClickListener uses 0 for this cancel/shift button and 1 for sort.
        button1.setOnClickListener(new DeleteAlarmsClickListener(this, 0));
        
        Button selectall_button = (Button) findViewById(R.id.select_all) ;
        selectall_button.setOnClickListener(new DeleteAlarmsClickListener(this, 1)) ;
        
        Button cancel_button = (Button) findViewById(R.id.alarm_finish);
        cancel_button.setText(mode == 4
                ? R.string.shift_alarm_time_button
                : R.string.setting_cancel_button);
        // In mode 4 the cancel button becomes a second action and is kept as finishButton, so it
        // is also gated by the selection.
        if (mode == 4) {
            finishButton = cancel_button;
        }
        cancel_button.setOnClickListener(new jp.cytanex.SmartAlarm.DeleteAlarmsClickListener(this, 0));
        
        Button sort_button = (Button) findViewById(R.id.sort_alarm) ;
        sort_button.setOnClickListener(new jp.cytanex.SmartAlarm.DeleteAlarmsClickListener(this, 1)) ;
        Button select_group_button = (Button) findViewById(R.id.select_group) ;
        select_group_button.setOnClickListener(new DeleteAlarmsClickListener(this,2)) ;
        boolean lightDialog = DialogTheme.isLightTheme(this);
        int themedOverlay = lightDialog
                ? Color.argb(Build.VERSION.SDK_INT >= 31 ? 232 : 255, 246, 246, 248)
                : Color.argb(Build.VERSION.SDK_INT >= 31 ? 185 : 255, 10, 20, 20);
        int buttonFill = lightDialog
                ? Color.rgb(8, 8, 10)
                : Color.rgb(250, 250, 252);
        int pressFill = lightDialog
                ? Color.rgb(0, 0, 0)
                : Color.rgb(210, 210, 216);
        int focusFill = lightDialog
                ? Color.argb(46, 60, 60, 67)
                : Color.argb(60, 235, 235, 245);
        int outlineColor = lightDialog
                ? Color.rgb(8, 8, 10)
                : Color.rgb(250, 250, 252);
        int guideText = lightDialog
                ? Color.argb(128, 0, 122, 255)
                : Color.argb(200, 10, 132, 255);
        int guideLine = lightDialog
                ? Color.argb(180, 100, 200, 250)
                : Color.argb(175, 50, 145, 225);
        int disabled = lightDialog
                ? Color.argb(118, 150, 150, 167)
                : Color.argb(80, 120, 120, 120);
        int pressed = lightDialog
                ? Color.argb(170, 200, 200, 208)
                : Color.argb(175, 150, 150, 150);
        int cancelPressed = lightDialog
                ? Color.argb(210, 200, 200, 200)
                : Color.argb(210, 50, 50, 54);
        int cancelFill = lightDialog
                ? Color.argb(40, 60, 60, 67)
                : Color.argb(54, 235, 235, 245);
        int cancelGuideText = lightDialog
                ? Color.argb(120, 150, 170, 216)
                : Color.argb(105, 68, 98, 174);
        int cancelGuideLine = lightDialog
                ? Color.argb(150, 185, 185, 193)
                : Color.argb(135, 82, 82, 88);
        int neutralDisabled = lightDialog
                ? Color.argb(120, 185, 185, 193)
                : Color.argb(50, 152, 152, 158);
        int destructiveFill = lightDialog
                ? Color.rgb(255, 59, 48)
                : Color.rgb(255, 95, 87);
        int destructivePressed = Color.argb(lightDialog ? 115 : 145, 0, 0, 0);
        styleButton(sort_button, accentColor, true);
        styleButton(select_group_button, accentColor, true);
        styleButton(selectall_button, accentColor, true);
        styleButton(cancel_button, accentColor, true);
        // In mode 4 the main button uses the accent colour with a shadow; in the delete modes it
        // uses destructiveFill without one.
        styleButton(button1, mode == 4 ? accentColor : destructiveFill, mode == 4);

        // Below a font scale of 1.3, buttons use 15sp and follow the scale. From 1.3 up, the size
        // is fixed at density * 15 * 1.3 px; at density 2.0 that is 39px, however large the scale.
        float fontScale = getResources().getConfiguration().fontScale;
        if(fontScale < 1.3f){
            button1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            cancel_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            sort_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            selectall_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            select_group_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }else{
            float d = getResources().getDisplayMetrics().density;
            float px = d * 15f * 1.3f;
            button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
            cancel_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
            sort_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
            selectall_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
            select_group_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
        // Runs once so the buttons start disabled and the header shows a count of 0.
        refreshSelectionState();
        // In skip and lock modes each tap takes effect at once, so the whole button bar is hidden.
        if (mode == 2 || mode == 3) {
            LinearLayout barLayout = (LinearLayout) findViewById(R.id.button_bar);
            barLayout.setVisibility(View.GONE);
            button1.setVisibility(View.GONE);
            selectall_button.setVisibility(View.GONE);
            cancel_button.setVisibility(View.GONE);
            select_group_button.setVisibility(View.GONE);
        }
        // Explains the settings mode with a long toast.
        if (mode == 4) {
            Toast toastMulti = Toast.makeText(this,
                    getString(R.string.multiple_alarms_settings_message), Toast.LENGTH_LONG);
            ToastHelper.showToast(toastMulti);
            toastMulti.show();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item closes the screen without applying any selection.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int itemPos, long id) {
        // The row position is looked up in the adapter's sorted order, and the alarm id is taken
        // from the record.
        AlarmRecord record = (AlarmRecord)adapter.getItem(itemPos) ;
        String alarmId = record.note ;
        if ((mode == 1) || (mode == 4)) {
            if (!selectedIds.contains(alarmId)) {
                selectedIds.add(alarmId);
            } else {
                selectedIds.remove(alarmId);
            }
        } else if (mode == 2){
            // Skip can be toggled only when AlarmSupport.canChange allows it for this id. The
            // stored flag is flipped, then setNextAlert reschedules the alarm so the change takes
            // effect; otherwise a message dialog explains that the change is refused.
            if (AlarmSupport.canChange(prefs, Integer.parseInt(alarmId))) {
                boolean isskipped = LayoutHelper.getBoolean("skipalarm", alarmId, prefs, false);
                Alarm.enableskipalarm(!isskipped, alarmId, this);
                Alarms.setNextAlert(Integer.parseInt(alarmId), this, "SCHEDULE_CHANGED");
            } else {
                SettingsUtils.showMessageDialog(this,
                        new DialogTheme(DialogTheme.isLightTheme(this)),
                        getString(R.string.cannot_change_skip_title),
                        getString(R.string.cannot_change_skip_message),
                        getString(R.string.setting_ok_button));
            }
            
        } else {
            // Any other mode flips the "alarmonofflock" flag stored under this id, with false as
            // the default; apply() saves it in the background.
            prefsEditor = prefs.edit();
            boolean isOn = (!(LayoutHelper.getBoolean("alarmonofflock", alarmId, prefs, false)));
            prefsEditor.putBoolean("alarmonofflock" + alarmId, isOn) ;
            prefsEditor.apply() ;
        }
        // Redraws the rows so the toggled state shows, then updates the button and header state
        // for modes 1 and 4.
        adapter.notifyDataSetChanged();
        refreshSelectionState();
    }
    
}
