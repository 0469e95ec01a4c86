/*
 * Shows the additional settings screen. It applies the theme and window styling, hides the action
 * bar, and sets up a header whose close button uses ClickDispatcher kind 1. It then loads preferences
 * from R.layout.addsettings and gives each listed preference the card layout. The off-alarm save
 * action preference gets a summary derived from its stored value and a click handler of kind 6.
 * addRow separately builds checkable rows that a caller places inside a dialog built with
 * AlertDialogBuilder.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alarm.ui.AlarmPreferenceClickListener;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.ButtonClickListener;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeApplier;
import app.alarm.ui.ThemeColors;
import app.listener.ClickDispatcher;

public class AddSettingsActivity extends PreferenceActivity {
	public static final int DEFAULT_VALUE = 0;
	public SharedPreferences preferences;
	public Preference saveActionPreference;
	@Override
	public final void onCreate(Bundle state) {
		// The theme is applied before super.onCreate and setContentView, so the views inflated
		// afterward use it.
		ThemeApplier.apply(this);
		super.onCreate(state);
		WindowBackgroundHelper.applyDefaultBackground(this);
		if (getActionBar() != null) {
			getActionBar().hide();
		}
		setContentView(R.layout.activity_add_settings);
		SmartAlarmHelper.applyWindowInsets(this, false);
		AppHeaderView headerView = (AppHeaderView) findViewById(R.id.add_settings_header);
		headerView.setTitleText(R.string.additional_settings);
		headerView.setSubtitleText("");
		headerView.setCloseButtonVisible(true);
		headerView.setOnCloseClickListener(new ClickDispatcher(1, this));
		addPreferencesFromResource(R.layout.addsettings);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Each key must exist in addsettings as a CheckBoxPreference; otherwise the cast fails, or
		// a null result breaks the setLayoutResource calls below.
		Preference checkDelay = (CheckBoxPreference) findPreference("keydelayalarmplayback");
		Preference checkFontSize = (CheckBoxPreference) findPreference("keysmallfontalarm");
		Preference checkStatesBar = (CheckBoxPreference) findPreference("keyshowstatusbar");
		Preference checkGravityLeft = (CheckBoxPreference) findPreference("keylabelgravityleft");
		Preference checkMusicName = (CheckBoxPreference) findPreference("keymusicname");
		Preference checkSnoozeTime = (CheckBoxPreference) findPreference("keysnoozetimedisplay");
		Preference autoStopMusicAndVibrator = (CheckBoxPreference)findPreference("keyautostopsametimealarm");
		Preference checkPauseMic = (CheckBoxPreference) findPreference("keypausemisic");
		// No cast is made here, so this preference may be of any Preference type.
		saveActionPreference = findPreference("keyalarmoffsaveaction");
		checkDelay.setLayoutResource(R.layout.settings_preference_card);
		checkFontSize.setLayoutResource(R.layout.settings_preference_card);
		checkStatesBar.setLayoutResource(R.layout.settings_preference_card);
		checkGravityLeft.setLayoutResource(R.layout.settings_preference_card);
		checkMusicName.setLayoutResource(R.layout.settings_preference_card);
		checkSnoozeTime.setLayoutResource(R.layout.settings_preference_card);
		autoStopMusicAndVibrator.setLayoutResource(R.layout.settings_preference_card);
		checkPauseMic.setLayoutResource(R.layout.settings_preference_card);
		saveActionPreference.setLayoutResource(R.layout.settings_preference_card);
		// A stored "turn_on" shows the turn-on summary; any other value, including the default
		// "ask", shows the ask summary.
		saveActionPreference.setSummary("turn_on".equals(preferences.getString("keyalarmoffsaveaction", "ask")) ? R.string.off_alarm_save_action_turn_on : R.string.off_alarm_save_action_ask);
		saveActionPreference.setOnPreferenceClickListener(new AlarmPreferenceClickListener(this, 6));
		// Styling runs only after every preference has been added and given its card layout.
		SmartAlarmHelper.styleSettingsList(this, getPreferenceScreen(), getListView());
	}

	@Override
	public final void attachBaseContext(Context base) {
		// Wrapping the base context applies the font scale to every resource lookup this activity
		// makes.
		super.attachBaseContext(SmartAlarmHelper.applyFontScale(base));
	}

	/**
	 * Builds one horizontal row holding a label and a 20dp check view and appends it to parent. A
	 * click goes to ButtonClickListener with the key and builder, using mode 0. The checked flag
	 * sets only the row's initial background and check state.
	 */
	public final void addRow(LinearLayout parent, ThemeColors colors, AlertDialogBuilder builder, int labelRes, String key, boolean checked) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinimumHeight(SmartAlarmHelper.dpToPx(this, 52));
		row.setPadding(
			SmartAlarmHelper.dpToPx(this, 16), SmartAlarmHelper.dpToPx(this, 10),
			SmartAlarmHelper.dpToPx(this, 10), SmartAlarmHelper.dpToPx(this, 10)
		);
		SmartAlarmHelper.applyRowBackground(this, row, colors, checked);
		row.setOnClickListener(new ButtonClickListener(this, key, builder, 0));
		TextView title = new TextView(this);
		title.setText(labelRes);
		title.setTextColor(colors.textColor);
		title.setTextSize(16);
		title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Zero width with weight 1 lets the label take all the remaining width, which keeps the
		// check view at the right edge.
		row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		row.addView(SmartAlarmHelper.createCheckView(this, colors, checked), new LinearLayout.LayoutParams(
			SmartAlarmHelper.dpToPx(this, 20), SmartAlarmHelper.dpToPx(this, 20)
		));
		parent.addView(row, SmartAlarmHelper.createMarginParams(this));
	}

}
