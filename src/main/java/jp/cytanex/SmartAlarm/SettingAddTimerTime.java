/*
 * Shows a settings screen for ten preset timer durations plus a sort checkbox, and edits each
 * duration in a dialog of three number pickers. onCreate inflates the layout and preference list
 * and themes the header. onStart runs after it and again on each return to the foreground: it
 * looks up the preferences, reads the thirty stored hour, minute and second values and writes them
 * as row summaries through formatDuration. A click on a timer row calls showTimerDialog with its
 * 1-based index, which reads the same keys again, so the dialog always starts from the stored
 * values and not from the cached fields. The dialog's OK button is handed to a
 * DurationChangeAction together with the index and the pickers.
 */
package jp.cytanex.SmartAlarm;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.alarm.ui2.ActivityCloseListener;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.DurationChangeAction;
import app.alarm.ui2.PreferenceChangeHandler;
import app.alarm.ui2.ThemeColors;
import app.alarm.ui2.TimePickerListener;
import app.alarm.ui2.TwoDigitFormatter2;
import ui.UiHelper;
import app.alarm.ui2.ViewHelpers;
import app.layout.LayoutHelper;

public class SettingAddTimerTime extends PreferenceActivity {

	/**
	 * Default for every stored duration part when its key is absent, so an unset timer reads as 0
	 * h 0 m 0 s.
	 */
	public static final int DEFAULT_INDEX = 0;
	/**
	 * Set in onStart, not onCreate; showTimerDialog reads it, which relies on onStart having run
	 * before any row can be clicked.
	 */
	public SharedPreferences sp;
	public SharedPreferences.Editor spEditor;
	
	/**
	 * Rows bound in onStart by the keys timer1 to timer10; onPreferenceTreeClick compares the
	 * clicked row against them by reference.
	 */
	public Preference timer1Settings;
	public Preference timer2Settings;
	public Preference timer3Settings;
	public Preference timer4Settings;
	public Preference timer5Settings;
	public Preference timer6Settings;
	public Preference timer7Settings;
	public Preference timer8Settings;
	public Preference timer9Settings;
	public Preference timer10Settings;
	/**
	 * Bound to the key sortperf, but its checked state is loaded from the separate key
	 * keyquicktimersort in onStart.
	 */
	public CheckBoxPreference quickTimerSort;
	/**
	 * Cached copies of each timer's stored parts, filled in onStart and used only there to build
	 * the row summaries.
	 */
	public int timer1Hours, timer1Minutes, timer1Seconds;
	public int timer2Hours, timer2Minutes, timer2Seconds;
	public int timer3Hours, timer3Minutes, timer3Seconds;
	public int timer4Hours, timer4Minutes, timer4Seconds;
	public int timer5Hours, timer5Minutes, timer5Seconds;
	public int timer6Hours, timer6Minutes, timer6Seconds;
	public int timer7Hours, timer7Minutes, timer7Seconds;
	public int timer8Hours, timer8Minutes, timer8Seconds;
	public int timer9Hours, timer9Minutes, timer9Seconds;
	public int timer10Hours, timer10Minutes, timer10Seconds;
	
    @Override
    public final void attachBaseContext(final Context newBase) {
        // The activity's resources are resolved through the context returned by
        // UiHelper.wrapWithFontScale instead of the raw base context.
        super.attachBaseContext(UiHelper.wrapWithFontScale(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        // The theme is applied before super.onCreate so it is already in place when the window is
        // set up.
        ThemeColors.applyTheme(this);
        super.onCreate(savedInstanceState);
        WindowBackgroundHelper.applyDefaultBackground(this);
        
        // The action bar is hidden; the AppHeaderView set up below supplies the title and close
        // button instead.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
        	actionBar.hide();
        }

        setContentView(R.layout.setting_add_timer_time_activity);
        // Adds the preference rows to the custom layout; findPreference in onStart can only find
        // rows loaded here.
        addPreferencesFromResource(R.layout.setting_adtimertime);

        // Apply color to the preference list content
        ThemeColors colors = new ThemeColors(this);
        View contentView = findViewById(android.R.id.content);
        colors.applySurfaceBackground(contentView);
        colors.applyDividers(getListView());
        UiHelper.applyWindowInsets(this, false);

        AppHeaderView header = (AppHeaderView) findViewById(R.id.setting_add_timer_time_header);
        header.setTitleText(R.string.timer_settings_top);
        header.setSubtitleText(R.string.simple_timer);
        header.setCloseButtonVisible(true);
        // Close taps are routed to an ActivityCloseListener that holds this activity.
        header.setOnCloseClickListener(new ActivityCloseListener(this, 4));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home item closes the screen; every other item falls through to the framework.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
    	// Each row is matched by reference, and because the ten keys differ at most one branch
    	// fires per click. Super is called in every case, so the framework's default click
    	// handling still runs.
    	if (preference == timer1Settings) {
    		showTimerDialog(1);
    	} 
    	if (preference == timer2Settings) {
    		showTimerDialog(2);
    	} 
    	if (preference == timer3Settings) {
    		showTimerDialog(3);
    	} 
    	if (preference == timer4Settings) {
    		showTimerDialog(4);
    	} 
    	if (preference == timer5Settings) {
    		showTimerDialog(5);
    	} 
    	if (preference == timer6Settings) {
    		showTimerDialog(6);
    	} 
    	if (preference == timer7Settings) {
    		showTimerDialog(7);
    	} 
    	if (preference == timer8Settings) {
    		showTimerDialog(8);
    	} 
    	if (preference == timer9Settings) {
    		showTimerDialog(9);
    	} 
    	if (preference == timer10Settings) {
    		showTimerDialog(10);
    	}
    	
    	return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
    
    /**
     * Precondition: sp is set, which onStart does. The index becomes the key suffix, so index 3
     * reads additional_timer_duration_time3, _minutes3 and _seconds3; note the hours part lives
     * under the key containing time, not hours.
     */
    public final void showTimerDialog(final int index) {
    	int hours, minutes, seconds;
    	hours = sp.getInt("additional_timer_duration_time" + index, DEFAULT_INDEX);
    	minutes = sp.getInt("additional_timer_duration_minutes" + index, DEFAULT_INDEX);
    	seconds = sp.getInt("additional_timer_duration_seconds" + index, DEFAULT_INDEX);
    	
    	// One theme object drives the pickers, the labels and the dialog, so they all share the
    	// same light or dark palette.
    	DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(this));
    	// Upper bounds 23 and 59 limit a timer to at most 23:59:59; a stored value outside that
    	// range is clamped by createPicker.
    	final NumberPicker hoursPicker = createPicker(theme, 23, hours);
    	final NumberPicker minutesPicker = createPicker(theme, 59, minutes);
    	final NumberPicker secondsPicker = createPicker(theme, 59, seconds);
    	
    	LinearLayout layout = new LinearLayout(this);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setPadding(UiHelper.dpToPixels(this, 4), UiHelper.dpToPixels(this, 2),
    			UiHelper.dpToPixels(this, 4), UiHelper.dpToPixels(this, 4));

    	final TextView summaryView = new TextView(this);
    	// The summary starts from the stored values, so it matches the row summary written in
    	// onStart before any wheel is moved.
    	summaryView.setText(formatDuration(hours, minutes, seconds));
    	ViewHelpers.styleText(summaryView, theme.titleColor, 24, Gravity.CENTER);
    	summaryView.setPadding(0, 0, 0, UiHelper.dpToPixels(this, 8));
    	layout.addView(summaryView, new LinearLayout.LayoutParams(
    			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    	LinearLayout row = new LinearLayout(this);
    	row.setOrientation(LinearLayout.HORIZONTAL);
    	row.setGravity(Gravity.CENTER);
    	// Width 0 with weight 1 gives three equal columns whatever the width of each unit label.
    	row.addView(createPickerColumn(hoursPicker, R.string.timer_duration_hour_unit, theme),
    			new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    	row.addView(createPickerColumn(minutesPicker, R.string.timer_duration_minute_unit, theme),
    			new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    	row.addView(createPickerColumn(secondsPicker, R.string.timer_duration_second_unit, theme),
    			new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    	layout.addView(row, new LinearLayout.LayoutParams(
    			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    	// A single listener is shared by all three pickers and is given all of them plus the
    	// summary view, so on any wheel change it has access to the full current duration.
    	TimePickerListener listener =
    			new TimePickerListener(this, summaryView, hoursPicker, minutesPicker, secondsPicker);
    	hoursPicker.setOnValueChangedListener(listener);
    	minutesPicker.setOnValueChangedListener(listener);
    	secondsPicker.setOnValueChangedListener(listener);

    	DialogBuilder builder = new DialogBuilder(this, theme);

    	int titleRes;
    	// Only 2 to 10 have their own title; 1 and any other value fall to default and get the
    	// first-timer title.
    	switch (index) {
    	case 2:
    		titleRes = R.string.timer_settings_second;
    		break;
    	case 3:
    		titleRes = R.string.timer_settings_third;
    		break;
    	case 4:
    		titleRes = R.string.timer_settings_forth;
    		break;
    	case 5:
    		titleRes = R.string.timer_settings_fifth;
    		break;
    	case 6:
    		titleRes = R.string.timer_settings_sixth;
    		break;
    	case 7:
    		titleRes = R.string.timer_settings_seventh;
    		break;
    	case 8:
    		titleRes = R.string.timer_settings_eigth;
    		break;
    	case 9:
    		titleRes = R.string.timer_settings_nineth;
    		break;
    	case 10:
    		titleRes = R.string.timer_settings_tenth;
    		break;
    	default:
    		titleRes = R.string.timer_settings_first;
    		break;
    	}

    	builder.setTitle(getString(titleRes));
    	builder.setBody(layout);

    	// Cancel carries a null action and only dismisses, so nothing is written; only the primary
    	// button carries the DurationChangeAction.
    	builder.addDismissingButton(getString(R.string.setting_cancel_button), null);
    	builder.setDismissingPrimaryButton(getString(R.string.setting_ok_button),
    			new DurationChangeAction(this, index, hoursPicker, minutesPicker, secondsPicker));
    	builder.maxWidthDp = 360;
    	builder.horizontalMarginDp = 38;

    	builder.show();
    }

    /**
     * Builds a 0..maxValue wheel and clamps the initial value into range: with maxValue 59, a
     * stored 75 shows as 59 and a stored -3 shows as 0.
     */
    public final NumberPicker createPicker(DialogTheme theme, int maxValue, int currentValue) {
    	NumberPicker picker = UiHelper.createThemedNumberPicker(this, theme);
    	picker.setMinValue(0);
    	picker.setMaxValue(maxValue);
    	picker.setFormatter(new TwoDigitFormatter2());
    	picker.setValue(Math.max(0, Math.min(currentValue, maxValue)));
    	// Wrapping lets the wheel move from the maximum straight to zero, for example from 59 to
    	// 0.
    	picker.setWrapSelectorWheel(true);
    	// FOCUS_AFTER_DESCENDANTS lets the picker's inner input field receive focus before the
    	// picker itself.
    	picker.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    	return picker;
    }

    /**
     * Stacks a picker above its unit label; the label takes theme.dividerColor as its text color
     * and fills the column width so it centres under the wheel.
     */
    public final LinearLayout createPickerColumn(NumberPicker picker, int titleRes, DialogTheme theme) {
    	LinearLayout column = new LinearLayout(this);
    	column.setOrientation(LinearLayout.VERTICAL);
    	column.setGravity(Gravity.CENTER_HORIZONTAL);
    	column.addView(picker, new LinearLayout.LayoutParams(
    			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    	TextView title = new TextView(this);
    	title.setText(titleRes);
    	title.setTextColor(theme.dividerColor);
    	title.setTextSize(14);
    	title.setGravity(Gravity.CENTER);
    	LayoutHelper.addWithParams(ViewGroup.LayoutParams.MATCH_PARENT,
    			ViewGroup.LayoutParams.WRAP_CONTENT, column, title);

    	return column;
    }
    
    /**
     * Picks one of eight format strings by which of the three parts are zero, and each combination
     * is covered by exactly one branch. For 1, 0, 30 it uses the hour-second string with arguments
     * 1 and 30; for 0, 0, 0 it gives the not-set text. Any nonzero value, negative included,
     * counts as present.
     */
    public final String formatDuration(int hours, int minutes, int seconds) {
		String text = "";
		if (hours == 0 && minutes != 0 && seconds != 0) {
			text = getString(R.string.custom_alarm_duration_minute_second, minutes, seconds);
    	} else if (hours == 0 && minutes != 0 && seconds == 0) {
    		text = getString(R.string.custom_timer_time_minute, minutes);
    	} else if (hours == 0 && minutes == 0 && seconds == 0) {
    		text = getString(R.string.custom_timer_time_not_set);
    	} else if (hours == 0 && minutes == 0 && seconds != 0) {
			text = getString(R.string.custom_alarm_duration_second, seconds);
			
		/* hours != 0 */
		} else if (hours != 0 && minutes == 0 && seconds == 0) {
			text = getString(R.string.custom_timer_time_hour, hours);
		} else if (hours != 0 && minutes == 0 && seconds != 0) {
			text = getString(R.string.custom_alarm_duration_hour_second, hours, seconds);
		} else if (hours != 0 && minutes != 0 && seconds == 0) {
			text = getString(R.string.custom_timer_time, hours, minutes);
		} else if (hours != 0 && minutes != 0 && seconds != 0) {
			text = getString(R.string.custom_alarm_duration, hours, minutes, seconds);
		} 
		return text;	
    }


    @Override
    public final void onStart() {
        super.onStart();
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        spEditor = sp.edit();

		// These lookups need the preferences added in onCreate; findPreference gives null for a
		// key missing from the loaded XML, and the calls below would then throw.
		timer1Settings = (Preference) findPreference("timer1");
		timer2Settings = (Preference) findPreference("timer2");
		timer3Settings = (Preference) findPreference("timer3");
		timer4Settings = (Preference) findPreference("timer4");
		timer5Settings = (Preference) findPreference("timer5");
		timer6Settings = (Preference) findPreference("timer6");
		timer7Settings = (Preference) findPreference("timer7");
		timer8Settings = (Preference) findPreference("timer8");
		timer9Settings = (Preference) findPreference("timer9");
		timer10Settings = (Preference) findPreference("timer10");
		quickTimerSort = (CheckBoxPreference) findPreference("sortperf");
		// The checked state comes from keyquicktimersort, false when absent; later changes are
		// handed to a PreferenceChangeHandler.
		quickTimerSort.setChecked(sp.getBoolean("keyquicktimersort", false));
		quickTimerSort.setOnPreferenceChangeListener(new PreferenceChangeHandler(this, 1));	
		 
		timer1Hours = sp.getInt("additional_timer_duration_time1", DEFAULT_INDEX);
		timer1Minutes = sp.getInt("additional_timer_duration_minutes1", DEFAULT_INDEX);
		timer1Seconds = sp.getInt("additional_timer_duration_seconds1", DEFAULT_INDEX);
		timer2Hours = sp.getInt("additional_timer_duration_time2", DEFAULT_INDEX);
		timer2Minutes = sp.getInt("additional_timer_duration_minutes2", DEFAULT_INDEX);
		timer2Seconds = sp.getInt("additional_timer_duration_seconds2", DEFAULT_INDEX);
		timer3Hours = sp.getInt("additional_timer_duration_time3", DEFAULT_INDEX);
		timer3Minutes = sp.getInt("additional_timer_duration_minutes3", DEFAULT_INDEX);
		timer3Seconds = sp.getInt("additional_timer_duration_seconds3", DEFAULT_INDEX);
		timer4Hours = sp.getInt("additional_timer_duration_time4", DEFAULT_INDEX);
		timer4Minutes = sp.getInt("additional_timer_duration_minutes4", DEFAULT_INDEX);
		timer4Seconds = sp.getInt("additional_timer_duration_seconds4", DEFAULT_INDEX);
		timer5Hours = sp.getInt("additional_timer_duration_time5", DEFAULT_INDEX);
		timer5Minutes = sp.getInt("additional_timer_duration_minutes5", DEFAULT_INDEX);
		timer5Seconds = sp.getInt("additional_timer_duration_seconds5", DEFAULT_INDEX);
		timer6Hours = sp.getInt("additional_timer_duration_time6", DEFAULT_INDEX);
		timer6Minutes = sp.getInt("additional_timer_duration_minutes6", DEFAULT_INDEX);
		timer6Seconds = sp.getInt("additional_timer_duration_seconds6", DEFAULT_INDEX);
		timer7Hours = sp.getInt("additional_timer_duration_time7", DEFAULT_INDEX);
		timer7Minutes = sp.getInt("additional_timer_duration_minutes7", DEFAULT_INDEX);
		timer7Seconds = sp.getInt("additional_timer_duration_seconds7", DEFAULT_INDEX);
		timer8Hours = sp.getInt("additional_timer_duration_time8", DEFAULT_INDEX);
		timer8Minutes = sp.getInt("additional_timer_duration_minutes8", DEFAULT_INDEX);
		timer8Seconds = sp.getInt("additional_timer_duration_seconds8", DEFAULT_INDEX);
		timer9Hours = sp.getInt("additional_timer_duration_time9", DEFAULT_INDEX);
		timer9Minutes = sp.getInt("additional_timer_duration_minutes9", DEFAULT_INDEX);
		timer9Seconds = sp.getInt("additional_timer_duration_seconds9", DEFAULT_INDEX);
		timer10Hours = sp.getInt("additional_timer_duration_time10", DEFAULT_INDEX);
		timer10Minutes = sp.getInt("additional_timer_duration_minutes10", DEFAULT_INDEX);
		timer10Seconds = sp.getInt("additional_timer_duration_seconds10", DEFAULT_INDEX);
		
        // Each row shows its own duration; for example 0 h 5 m 0 s uses the minute-only string
        // with argument 5.
        timer1Settings.setSummary(formatDuration(timer1Hours, timer1Minutes, timer1Seconds));
        timer2Settings.setSummary(formatDuration(timer2Hours, timer2Minutes, timer2Seconds));
        timer3Settings.setSummary(formatDuration(timer3Hours, timer3Minutes, timer3Seconds));
        timer4Settings.setSummary(formatDuration(timer4Hours, timer4Minutes, timer4Seconds));
        timer5Settings.setSummary(formatDuration(timer5Hours, timer5Minutes, timer5Seconds));
        timer6Settings.setSummary(formatDuration(timer6Hours, timer6Minutes, timer6Seconds));
        timer7Settings.setSummary(formatDuration(timer7Hours, timer7Minutes, timer7Seconds));
        timer8Settings.setSummary(formatDuration(timer8Hours, timer8Minutes, timer8Seconds));
        timer9Settings.setSummary(formatDuration(timer9Hours, timer9Minutes, timer9Seconds));
        timer10Settings.setSummary(formatDuration(timer10Hours, timer10Minutes, timer10Seconds));
    	
        // The custom row layout is applied only when keysettingstextcolor holds something other
        // than "0"; an absent key reads as "0" and keeps the default layouts.
        if (!"0".equals(sp.getString("keysettingstextcolor", "0"))) {
        	timer1Settings.setLayoutResource(R.layout.custom_pref_layout_default);
            timer2Settings.setLayoutResource(R.layout.custom_pref_layout_default);
            timer3Settings.setLayoutResource(R.layout.custom_pref_layout_default);
            timer4Settings.setLayoutResource(R.layout.custom_pref_layout_default);
            timer5Settings.setLayoutResource(R.layout.custom_pref_layout_default);
            timer6Settings.setLayoutResource(R.layout.custom_pref_layout_default);
            timer7Settings.setLayoutResource(R.layout.custom_pref_layout_default);
            timer8Settings.setLayoutResource(R.layout.custom_pref_layout_default);
            timer9Settings.setLayoutResource(R.layout.custom_pref_layout_default);
            timer10Settings.setLayoutResource(R.layout.custom_pref_layout_default);
            quickTimerSort.setLayoutResource(R.layout.custom_pref_layout_default);
        }
    }
}
