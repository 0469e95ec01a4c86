/*
 * Shows a dialog for setting the duration of the timer whose id arrives in the "alarmid" extra.
 * The header shows the timer text followed by that id. The TIMER_TIME_DIRECT_INPUT preference
 * chooses between the direct-input dialog and the duration picker, and both get the same click
 * listener and long-click runnable.
 */
package jp.cytanex.SmartAlarm;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.timer.TimerActionAdapter;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.ThemeColors;
import app.listener.TaskRunnable;

public class OneTapTimerSetActivity extends Activity {
	public SharedPreferences preferences;
	public int alarmId;

	/**
	 * The font-scale wrapper is applied before super, so every resource this activity loads uses
	 * the wrapped context.
	 */
	@Override
	public final void attachBaseContext(Context newBase) {
		super.attachBaseContext(SettingsUtils.wrapWithFontScale(newBase));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// アクションバーを非表示
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}

		WindowBackgroundHelper.applyDefaultBackground(this);

		setContentView(R.layout.one_tap_timer_set_activity);

		ThemeColors colors = new ThemeColors(this);
		colors.applySurfaceBackground(findViewById(android.R.id.content));

		SettingsUtils.applyWindowInsets(this, false);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// タイマーIDを取得
		alarmId = getIntent().getIntExtra("alarmid", 1);

		// ヘッダーを設定
		final String titlePrefix = getString(R.string.timer);
		// The id is appended with no separator; for example, id 3 gives the timer text followed
		// directly by "3".
		final String title = titlePrefix + alarmId;
		final AppHeaderView header = findViewById(R.id.one_tap_timer_set_header);
		header.setTitleText(title);
		header.setSubtitleText(R.string.time_set_title);
		header.setCloseButtonVisible(false);
		final String stringTITLE = getString(R.string.time_set_title);
		final String stringOK = getString(R.string.setting_ok_button);
		final String keyTIMER_TIME_DIRECT_INPUT = "TIMER_TIME_DIRECT_INPUT";

		// Both dialogs receive this listener and the runnable below, so either input style reaches
		// the same handling.
		final TimerActionAdapter clickListener = new TimerActionAdapter(this);

		final TaskRunnable longClickRunnable = new TaskRunnable(12, this);
		// The direct-input dialog is used only when the preference is true; the default is the
		// picker.
		if (preferences.getBoolean(keyTIMER_TIME_DIRECT_INPUT, false)) {
			SettingsUtils.showDirectTimeDialog(this, preferences, stringTITLE, stringOK, clickListener, longClickRunnable);
		} else {
			SettingsUtils.showDurationPickerDialog(this, preferences, stringTITLE, stringOK, clickListener, longClickRunnable);
		}
	}
}
