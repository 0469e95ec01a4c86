/*
 * Gathers static helpers for an alarm app: dialogs for alarm templates, time shifting and
 * warnings; control of history recording kept in the SQLite history_meta table; export of history
 * and update-failure reports to shareable cache files; theme colors and shapes for controls; sort
 * and filter rules for alarm lists; and naming of the configured alarm sound. The recording
 * helpers share three history_meta rows, which only setEnabled writes here and which accepts,
 * hasRestarted, isEnabled, revision and the report export read. Report export reads revision
 * before and after writing, so a recording toggle made in between discards the file.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Audio.Artists;
import android.provider.MediaStore.Audio.Playlists;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

import app.log.AppLog;
import app.alarm.ui2.AlarmRule;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import ui.InputFocusListener;
import app.alarm.ui2.ItemMarker;
import app.alarm.ui2.OrderedDialogClickListener;
import app.alarm.ui2.PrefClickListener;
import app.alarm.ui2.TimeChangeListener;
import app.alarm.ui2.ToggleChoiceClickListener;
import ui.UiHelper;
import app.layout.LayoutHelper;

public abstract class AlarmSupport {

	public static String sharedText;
	public static String sharedTitle;
	public static String sharedDetail;

	/**
	 * Dismisses the calling dialog first, so only the rename dialog stays open. Both the field and
	 * the subtitle start from the template's current display name, and the text is preselected so
	 * typing replaces it. The OK button starts inactive, and RenameTemplateTask handles saving
	 * with the same prefs, id and input field.
	 */
	public static void showRenameDialog(int templateId, SettingsActivity activity, DialogBuilder dialog) {
		dialog.dismiss();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));
		DialogBuilder renameDialog = new DialogBuilder(activity, theme);
		EditText nameInput = UiHelper.createInputField(activity, theme);
		nameInput.setSingleLine(true);
		nameInput.setText(AlarmTemplateStore.displayName(templateId, activity, prefs));
		nameInput.selectAll();
		LinearLayout content = createBody(activity);
		TextView message = UiHelper.createDescriptionView(activity, theme);
		message.setText(activity.getString(R.string.alarm_template_rename_subtitle, AlarmTemplateStore.displayName(templateId, activity, prefs)));
		content.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(nameInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		renameDialog.setTitle(activity.getString(R.string.alarm_template_rename));
		renameDialog.setBody(content);
		renameDialog.addButton(activity.getString(R.string.setting_cancel_button), null);
		renameDialog.setInactivePrimaryButton(activity.getString(R.string.setting_ok_button), new RenameTemplateTask(prefs, templateId, nameInput, renameDialog, activity));
		renameDialog.showListener = new InputFocusListener(nameInput, activity, 1);
		renameDialog.softInputMode = 21;
		nameInput.requestFocus();
		renameDialog.show();
	}

	/**
	 * Decides whether an event may be recorded, using the cutoff that setEnabled writes. A cutoff
	 * of 0 means recording was never toggled, so only the enabled flag counts. When both boot
	 * counts are known, an event from a different boot, or from the same boot after the cutoff,
	 * passes. Example: cutoff 5,000 ns on boot 3, and now 4,000 ns on boot 4, passes because the
	 * boot changed. Without boot counts, it passes when resumeElapsedNanos is below the cutoff or
	 * when now is past the cutoff.
	 */
	public static boolean accepts(SQLiteDatabase database, long nowElapsedNanos, long nowBootCount, long resumeElapsedNanos) {
		boolean enabled = value(database, "recording_enabled", 1) != 0;
		long cutoffElapsedNanos = value(database, "recording_cutoff_elapsed", 0);
		long cutoffBootCount = value(database, "recording_cutoff_boot", -1);
		return enabled && (cutoffElapsedNanos == 0 || (nowBootCount >= 0 && cutoffBootCount >= 0 ? nowBootCount != cutoffBootCount || nowElapsedNanos > cutoffElapsedNanos : resumeElapsedNanos < cutoffElapsedNanos || nowElapsedNanos > cutoffElapsedNanos));
	}

	/**
	 * Adds a one-dp horizontal rule between warning sections, never thinner than one pixel. The
	 * tag lets callers find the view later.
	 */
	private static void addDivider(Activity activity, DialogTheme theme, LinearLayout body) {
		View divider = new View(activity);
		divider.setBackgroundColor(theme.dividerColor);
		divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, UiHelper.dpToPixels(activity, 1))));
		divider.setTag("alarm_warning_divider");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, UiHelper.dpToPixels(activity, 1)));
		params.topMargin = UiHelper.dpToPixels(activity, 14);
		params.bottomMargin = UiHelper.dpToPixels(activity, 12);
		body.addView(divider, params);
	}

	/**
	 * Builds one warning section: an icon and bold heading, a summary, and a full-width chip that
	 * runs action through OrderedDialogClickListener with the dialog. The id string goes into the
	 * section tag, and primary picks both the chip tag and the color scheme.
	 */
	private static void addSection(Activity activity, DialogTheme theme, DialogBuilder dialog, LinearLayout body, String id, int iconRes, int titleRes, int summaryRes, int actionRes, boolean primary, Runnable action) {
		LinearLayout section = new LinearLayout(activity);
		section.setTag("alarm_warning_section_" + id);
		section.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(activity);
		header.setGravity(Gravity.CENTER_VERTICAL);
		ImageView icon = new ImageView(activity);
		icon.setImageResource(iconRes);
		// Forces the accent opaque by OR-ing in a full alpha byte, so a translucent theme accent
		// still gives a solid title color.
		int titleColor = primary ? (theme.accentColor | 0xff000000) : theme.secondaryTextColor;
		// For primary sections the icon tint sits 45% of the way from the title color toward the
		// secondary text color, so it is softer than the title.
		icon.setColorFilter(primary ? androidx.core.graphics.ColorUtils.blendARGB(titleColor, theme.secondaryTextColor, 0.45f) : theme.secondaryTextColor);
		icon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(UiHelper.dpToPixels(activity, 18), UiHelper.dpToPixels(activity, 18));
		iconParams.setMarginEnd(UiHelper.dpToPixels(activity, 8));
		header.addView(icon, iconParams);
		TextView title = new TextView(activity);
		title.setText(titleRes);
		title.setTextSize(16);
		title.setTextColor(theme.textColor);
		title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		// Marks the title as an accessibility heading.
		androidx.core.view.ViewCompat.setAccessibilityHeading(title, true);
		header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		LayoutHelper.addLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, section, header);
		TextView summary = UiHelper.createMessageView(activity, theme);
		summary.setText(summaryRes);
		summary.setPadding(0, UiHelper.dpToPixels(activity, 6), 0, UiHelper.dpToPixels(activity, 8));
		LayoutHelper.addText(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, section, summary);
		// The chip tag is either settings or report, depending only on primary, so at most one
		// section of each kind can be found by tag.
		View action_button = UiHelper.createChipView(activity, theme, activity.getString(actionRes), primary);
		action_button.setTag(primary ? "alarm_warning_settings" : "alarm_warning_report");
		action_button.setFocusable(true);
		action_button.setOnClickListener(new OrderedDialogClickListener(action, dialog));
		section.addView(action_button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LayoutHelper.addLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, body, section);
	}

	/**
	 * Asks the user to confirm overwriting a template slot and offers to rename it. The name field
	 * starts with the current display name, and SaveTemplateTask gets that name, the saver and
	 * both dialogs, so it can compare the edit and close the list dialog too.
	 */
	public static void showSaveTemplateDialog(Activity activity, DialogBuilder dialog, int templateId, AlarmTemplateDialogs$TemplateSaver saver) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		String currentName = AlarmTemplateStore.displayName(templateId, activity, prefs);
		DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));
		DialogBuilder confirmDialog = new DialogBuilder(activity, theme);
		LinearLayout content = createBody(activity);
		// The body layout is made focusable and takes the initial focus below, so the name field
		// is not focused when the dialog opens. Select-all then applies when the user taps the
		// field.
		content.setFocusableInTouchMode(true);
		TextView message = UiHelper.createDescriptionView(activity, theme);
		message.setText(activity.getString(R.string.alarm_template_save_confirm, currentName));
		content.addView(message);
		TextView nameLabel = UiHelper.createDescriptionView(activity, theme);
		nameLabel.setText(R.string.alarm_template_rename);
		nameLabel.setPadding(0, UiHelper.dpToPixels(activity, 12), 0, 0);
		content.addView(nameLabel);
		EditText nameInput = UiHelper.createInputField(activity, theme);
		nameInput.setId(View.generateViewId());
		// Linking the label to the field's generated id lets accessibility services read the label
		// for the input.
		nameLabel.setLabelFor(nameInput.getId());
		nameInput.setSingleLine(true);
		nameInput.setText(currentName);
		nameInput.setSelectAllOnFocus(true);
		content.addView(nameInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		confirmDialog.setTitle(activity.getString(R.string.alarm_template_save));
		confirmDialog.setBody(content);
		confirmDialog.addButton(activity.getString(R.string.setting_cancel_button), null);
		confirmDialog.setInactivePrimaryButton(activity.getString(R.string.alarm_template_save_button), new SaveTemplateTask(nameInput, saver, templateId, currentName, activity, prefs, confirmDialog, dialog));
		confirmDialog.softInputMode = 19;
		content.requestFocus();
		confirmDialog.show();
	}

	/**
	 * Counts whole days since the epoch for the calendar's local year, month and date. It rebuilds
	 * that date at midnight UTC, so the result ignores time of day and the local offset. Example:
	 * the day after the epoch gives 86,400,000 ms, divided by 86,400,000 = 1.
	 */
	public static long dayNumberUtc(Calendar calendar) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		return utc.getTimeInMillis() / 86_400_000L;
	}

	/**
	 * Reports whether the alarm with this id may be changed. It needs a regular alarm id, a stored
	 * non-empty keyID, the enabled flag on and no snooze in progress. It then also needs some
	 * repeat rule: a positive weekly, every-N-days, Nth-day or Nth-weekday value, an enabled
	 * repeat pattern, or any specified-day flag.
	 */
	public static boolean canChange(SharedPreferences prefs, int id) {
		if (!Alarms.isRegularAlarmId(id) || prefs.getString("keyID" + id, "").isEmpty() || !LayoutHelper.readBoolean("keyenable", id, prefs, false) || LayoutHelper.readBoolean("keysnoozeflug", id, prefs, false)) {
			return false;
		}
		if (prefs.getInt("keyRepeat" + id, 0) > 0
				|| prefs.getLong("keyeveryNdays" + id, 0) > 0
				|| prefs.getInt("keyNthdaysrepeat" + id, 0) > 0
				|| prefs.getInt("keyNthweekdayrepeat" + id, 0) > 0
				|| LayoutHelper.readBoolean("keyRepeatPatternEnabled", id, prefs, false)) {
			return true;
		}
		// Each specified-day key is joined directly to the id, so the key list already carries the
		// "-" that separates later keys from the id.
		for (String key : onlySpecifiedDayKeys) {
			if (prefs.getBoolean(key + id, false)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ids that load accepts as header shortcuts. Any other parsed number is dropped.
	 */
	public static final int[] validShortcutIds = {0, 1, 2, 3, 4, 5, 6, 7};
	/**
	 * Prefixes of the ten specified-day flags checked by canChange. The first has no trailing
	 * dash, and the rest end in "-" before the alarm id is appended.
	 */
	public static final String[] onlySpecifiedDayKeys = {"keyonlyspecifieddays", "keyonlyspecifieddays2-", "keyonlyspecifieddays3-", "keyonlyspecifieddays4-", "keyonlyspecifieddays5-", "keyonlyspecifieddays6-", "keyonlyspecifieddays7-", "keyonlyspecifieddays8-", "keyonlyspecifieddays9-", "keyonlyspecifieddays10-"};

	/**
	 * Removes the saved group selection and list group filter from the editor: keymultigroup0 to
	 * keymultigroup20 and the selected flags 1 to 100. The caller still has to commit or apply the
	 * editor.
	 */
	public static void clear(SharedPreferences.Editor editor) {
		editor.remove("keyonlygroup");
		for (int i = 0; i <= 20; i++) {
			editor.remove("keymultigroup" + i);
		}
		editor.remove("list_group_filter_mode_v2");
		editor.remove("list_group_filter_group_id_v2");
		editor.remove("list_group_filter_undefined_v2");
		for (int i = 1; i <= 100; i++) {
			editor.remove("list_group_filter_selected_v2_" + i);
		}
	}

	/**
	 * Reads the header shortcut ids as an ordered, de-duplicated array of at most three. An absent
	 * key defaults to "2,7". A key that is present but null gives an empty array, and a value of
	 * another type falls back to "2,7". Example: "9,2,2,7,5,3" skips 9 as invalid and the second 2
	 * as a duplicate, keeps 7 and 5, then stops at three, giving [2,7,5].
	 */
	public static int[] load(SharedPreferences prefs) {
		String saved;
		try {
			saved = prefs.getString("alarm_header_shortcuts", prefs.contains("alarm_header_shortcuts") ? "" : "2,7");
		} catch (ClassCastException ignored) {
			saved = "2,7";
		}
		if (saved == null || saved.length() == 0) {
			return new int[0];
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (String part : saved.split(",")) {
			// The limit is checked before each part is parsed, so nothing after the third accepted
			// id is examined.
			if (ids.size() >= 3) {
				break;
			}
			try {
				int id = Integer.parseInt(part);
				int index = -1;
				for (int i = 0; i < validShortcutIds.length; i++) {
					if (validShortcutIds[i] == id) {
						index = i;
						break;
					}
				}
				if (index >= 0 && !ids.contains(id)) {
					ids.add(id);
				}
			} catch (NumberFormatException ignored) {
			}
		}
		int[] result = new int[ids.size()];
		for (int i = 0; i < ids.size(); i++) {
			result[i] = ids.get(i);
		}
		return result;
	}

	/**
	 * Sets a progress flag on the last recorded presentation attempt. It has an effect only when
	 * alarmId matches the stored attempt.
	 */
	public static void markActivityStarted(Context context, String alarmId) {
		updateBooleanForAlarm(context, alarmId, "activity_started");
	}

	public static void markNotificationRequestCompleted(Context context, String alarmId) {
		updateBooleanForAlarm(context, alarmId, "notification_request_completed");
	}

	public static void markScreenShown(AlarmTestActivity activity, String alarmId) {
		updateBooleanForAlarm(activity, alarmId, "screen_shown");
	}

	/**
	 * Replaces all earlier presentation diagnostics with one record of the current attempt.
	 * Because of clear(), flags set for a previous alarm by the mark methods are dropped.
	 * recorded_at is wall-clock time, while scheduledAt is whatever the caller passes.
	 */
	public static void recordAttempt(Context context, String alarmId, long scheduledAt, String route, boolean overlayAllowed, boolean notificationsEnabled, int channelImportance, boolean fullScreenAllowed, boolean deviceLocked) {
		context.getApplicationContext().getSharedPreferences("alarm_presentation_diagnostics", Context.MODE_PRIVATE).edit().clear()
				.putString("alarm_id", alarmId).putLong("scheduled_at", scheduledAt).putLong("recorded_at", System.currentTimeMillis())
				.putString("route", route).putBoolean("overlay_allowed", overlayAllowed).putBoolean("notifications_enabled", notificationsEnabled)
				.putInt("alarm_channel_importance", channelImportance).putBoolean("full_screen_allowed", fullScreenAllowed)
				.putBoolean("device_locked", deviceLocked).apply();
	}

	/**
	 * Sets the flag only when the stored attempt belongs to this alarmId, so a late mark from an
	 * older alarm cannot flag a newer attempt.
	 */
	private static void updateBooleanForAlarm(Context context, String alarmId, String key) {
		SharedPreferences diagnostics = context.getApplicationContext().getSharedPreferences("alarm_presentation_diagnostics", Context.MODE_PRIVATE);
		if (alarmId.equals(diagnostics.getString("alarm_id", null))) {
			diagnostics.edit().putBoolean(key, true).apply();
		}
	}

	/**
	 * Writes one key/value row to history_meta. With CONFLICT_REPLACE, an existing row that
	 * conflicts on a unique constraint is replaced instead of raising an error.
	 */
	private static void put(SQLiteDatabase database, String key, long value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		database.insertWithOnConflict("history_meta", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Returns the value for key from the first matching history_meta row, or defaultValue when
	 * there is none. The cursor is closed even if reading fails.
	 */
	private static long value(SQLiteDatabase database, String key, long defaultValue) {
		Cursor cursor = database.rawQuery("SELECT value FROM history_meta WHERE key=?", new String[]{key});
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : defaultValue;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Caches the resolved sound name for an alarm together with a source signature of
	 * "type|selection", with a null selection stored as empty. Type 5, or a name that
	 * normalizeName rejects, removes both entries, so getSavedName then returns null. Example:
	 * type 1 with selection "42" stores the source "1|42".
	 */
	public static void putSavedName(Context context, SharedPreferences.Editor editor, String uniqueID, int type, String selection, String configuredName) {
		String cleaned = normalizeName(context, configuredName);
		if (type == 5 || cleaned == null) {
			editor.remove("keyalarmdisplayname" + uniqueID);
			editor.remove("keyalarmdisplaynamesource" + uniqueID);
		} else {
			editor.putString("keyalarmdisplayname" + uniqueID, cleaned);
			editor.putString("keyalarmdisplaynamesource" + uniqueID, type + "|" + (selection == null ? "" : selection));
		}
	}

	/**
	 * Trims the name and returns null for null, empty or whitespace-only input, or when the
	 * trimmed text equals the localized unknown label. That way the placeholder is never cached as
	 * a real name.
	 */
	public static String normalizeName(Context context, String name) {
		if (name == null) {
			return null;
		}
		String trimmed = name.trim();
		if (trimmed.length() != 0 && !trimmed.equals(context.getString(R.string.unknown))) {
			return trimmed;
		}
		return null;
	}

	/**
	 * Looks up a display name for the sound selection, according to type: 0 ringtone, 1 playlist,
	 * 2 artist, 3 album, 4 folder, 5 the fixed all-items label, and any other value a single media
	 * file. Any exception, such as a non-numeric id for types 1 to 3, gives null. Apart from type
	 * 5, the result passes through normalizeName.
	 */
	public static String resolveDisplayName(int type, Context context, String selection) {
		try {
			String musicName;
			if (type == 0) {
				// An empty or null selection for a ringtone means the default, which resolves to
				// the system default ringtone URI.
				Uri uri = Uri.parse(selection == null || selection.length() == 0 ? "default" : selection);
				Ringtone ringtone = RingtoneManager.getRingtone(context, "default".equals(uri.toString()) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE) : uri);
				musicName = ringtone != null ? ringtone.getTitle(context) : null;
			} else if (type == 1) {
				musicName = Alarms.getPlaylistName(context, Integer.parseInt(selection));
			} else if (type == 2) {
				musicName = Alarms.getArtistName(context, Long.parseLong(selection));
			} else if (type == 3) {
				musicName = Alarms.getAlbumName(context, Long.parseLong(selection));
			} else if (type == 4) {
				musicName = Alarms.getFolderName(selection);
			} else if (type == 5) {
				return context.getString(R.string.alertall_item);
			} else {
				musicName = Alarms.getMusicName(context, Uri.parse(selection));
			}
			return normalizeName(context, musicName);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Tests an alarm against a list filter. 0 passes everything, 102 passes only alarmDay 0, 103
	 * passes only when undefined is true, and any other value must equal alarmDay. For 101,
	 * enabledDays has one slot per value 1 to dayCount plus a final slot for alarmDay 0. Example:
	 * with 21 slots, alarmDay 5 reads index 4 and alarmDay 0 reads index 20. Values outside 0 to
	 * dayCount fail.
	 */
	public static boolean matches(int filter, boolean[] enabledDays, int alarmDay, boolean undefined) {
		if (filter == 0) {
			return true;
		}
		if (filter == 101) {
			int dayCount = enabledDays.length - 1;
			if (alarmDay == 0) {
				return enabledDays[dayCount];
			}
			return alarmDay >= 1 && alarmDay <= dayCount && enabledDays[alarmDay - 1];
		}
		if (filter == 102) {
			return alarmDay == 0;
		}
		if (filter == 103) {
			return undefined;
		}
		return filter == alarmDay;
	}

	/**
	 * Maps old filter codes to the current ones: 21, 22 and 23 become 101, 102 and 103. Values 1
	 * to 20 are kept, and anything else, including negatives, becomes 0, the show-all filter.
	 */
	public static int fromLegacyPaidFilter(int filter) {
		if (filter == 21) {
			return 101;
		}
		if (filter == 22) {
			return 102;
		}
		if (filter == 23) {
			return 103;
		}
		if (filter >= 1 && filter <= Math.min(20, 100)) {
			return filter;
		}
		return 0;
	}

	/**
	 * Returns the accent for a theme index string. Unparseable text counts as index 0, and index 0
	 * or any unlisted index gives white.
	 */
	public static int getAccentColor(String themeIndex) {
		int theme = 0;
		try {
			theme = Integer.parseInt(themeIndex);
		} catch (Exception ignored) {
		}
		switch (theme) {
		case 1:
			return Color.rgb(217, 76, 164);
		case 2:
			return Color.rgb(220, 68, 68);
		case 3:
			return Color.rgb(52, 178, 102);
		case 4:
			return Color.rgb(10, 132, 255);
		case 5:
			return Color.rgb(28, 28, 30);
		default:
			return Color.WHITE;
		}
	}

	/**
	 * Corner radius in pixels. Style "1" always gives 10dp, an unknown height gives 32dp, and
	 * otherwise it is half the height clamped to 28dp to 42dp. Example at density 2: height 100
	 * gives 50, which is raised to 56 (28dp). Height 200 gives 100, which is capped at 84 (42dp).
	 */
	public static int getControlRadius(Activity activity, int height, String style) {
		if ("1".equals(style)) {
			return dp(activity, 10);
		}
		if (height <= 0) {
			return dp(activity, 32);
		}
		return Math.min(Math.max(height / 2, dp(activity, 28)), dp(activity, 42));
	}

	/**
	 * Default background alpha, out of 255: 51 for the default theme and 77 for all others.
	 */
	public static int getDefaultBackgroundAlpha(String themeIndex) {
		return isDefaultWhite(themeIndex) ? 51 : 77;
	}

	/**
	 * Theme 5 gets a fixed translucent grey knob. Other themes use their accent at alpha 96 for
	 * the default theme or 152 otherwise.
	 */
	public static int getKnobColor(String themeIndex) {
		boolean silent = false;
		try {
			silent = Integer.parseInt(themeIndex) == 5;
		} catch (Exception ignored) {
		}
		if (silent) {
			return Color.argb(190, 72, 72, 74);
		}
		int accent = getAccentColor(themeIndex);
		int alpha = isDefaultWhite(themeIndex) ? 96 : 152;
		return Color.argb(alpha, Color.red(accent), Color.green(accent), Color.blue(accent));
	}

	/**
	 * Returns the cached name only when the stored source still matches this type and selection.
	 * After the sound changes, the old name is ignored and null is returned. An empty cached value
	 * also gives null.
	 */
	public static String getSavedName(int type, SharedPreferences prefs, String uniqueID, String selection) {
		String source = LayoutHelper.readString("keyalarmdisplaynamesource", uniqueID, prefs, "");
		String current = type + "|" + (selection == null ? "" : selection);
		if (!current.equals(source)) {
			return null;
		}
		String cached = LayoutHelper.readString("keyalarmdisplayname", uniqueID, prefs, "");
		return cached.length() == 0 ? null : cached;
	}

	/**
	 * The default theme uses faint white at alpha 46, and theme 5 uses fixed grey. Every other
	 * theme uses its accent at alpha 110.
	 */
	public static int getSliderProgressColor(String themeIndex) {
		if (isDefaultWhite(themeIndex)) {
			return Color.argb(46, 255, 255, 255);
		}
		boolean silent = false;
		try {
			silent = Integer.parseInt(themeIndex) == 5;
		} catch (Exception ignored) {
		}
		if (silent) {
			return Color.argb(110, 142, 142, 147);
		}
		int accent = getAccentColor(themeIndex);
		return Color.argb(110, Color.red(accent), Color.green(accent), Color.blue(accent));
	}

	/**
	 * Outline color: fixed light grey for theme 5, otherwise the accent at alpha 220 for the
	 * default theme and 230 for the rest.
	 */
	public static int getStrokeColor(String themeIndex) {
		boolean silent = false;
		try {
			silent = Integer.parseInt(themeIndex) == 5;
		} catch (Exception ignored) {
		}
		if (silent) {
			return Color.argb(210, 174, 174, 178);
		}
		int accent = getAccentColor(themeIndex);
		int alpha = isDefaultWhite(themeIndex) ? 220 : 230;
		return Color.argb(alpha, Color.red(accent), Color.green(accent), Color.blue(accent));
	}

	/**
	 * True once a cutoff has been stored. Here only setEnabled writes it, on every call, whether
	 * it enables or disables recording.
	 */
	public static boolean hasRestarted(SQLiteDatabase database) {
		return value(database, "recording_cutoff_elapsed", 0) != 0;
	}

	/**
	 * Picks the occurrence used as the start of a series. It prefers the earliest REGULAR
	 * occurrence. If there is none, it takes the earliest occurrence that has a RECORDING_RESUMED
	 * snapshot, and it returns null when neither exists. Ties keep the first one in list order,
	 * because the comparison is strict.
	 */
	public static AlarmHistorySnapshot.Occurrence initialOccurrence(AlarmHistorySnapshot.Series item) {
		AlarmHistorySnapshot.Occurrence initial = null;
		for (AlarmHistorySnapshot.Occurrence occurrence : item.occurrences) {
			if ("REGULAR".equals(occurrence.kind) && (initial == null || occurrence.scheduledAt < initial.scheduledAt)) {
				initial = occurrence;
			}
		}
		if (initial != null) {
			return initial;
		}
		for (AlarmHistorySnapshot.Occurrence occurrence : item.occurrences) {
			if (occurrence.snapshots.containsKey("RECORDING_RESUMED") && (initial == null || occurrence.scheduledAt < initial.scheduledAt)) {
				initial = occurrence;
			}
		}
		return initial;
	}

	/**
	 * Any unparseable or null index counts as 0, the default white theme.
	 */
	private static boolean isDefaultWhite(String themeIndex) {
		int theme = 0;
		try {
			theme = Integer.parseInt(themeIndex);
		} catch (Exception ignored) {
		}
		return theme == 0;
	}

	/**
	 * A missing recording_enabled row counts as enabled. The helper is closed when the method
	 * returns.
	 */
	public static boolean isEnabled(Context context) {
		try (AlarmHistoryDbHelper helper = new AlarmHistoryDbHelper(context)) {
			return value(helper.getReadableDatabase(), "recording_enabled", 1) != 0;
		}
	}

	/**
	 * Orders groups with ungrouped entries, group 0, after all others. When sortByName is set,
	 * groups are then ordered by case-sensitive name comparison, and finally by group number.
	 * Example: group 0 against group 3 returns 1, so group 3 sorts first even if its name is
	 * later.
	 */
	public static int compareGroup(int firstGroup, String firstName, int secondGroup, String secondName, boolean sortByName) {
		boolean firstUngrouped = firstGroup == 0;
		boolean secondUngrouped = secondGroup == 0;
		if (firstUngrouped != secondUngrouped) {
			return firstUngrouped ? 1 : -1;
		}
		if (sortByName) {
			int nameComparison = firstName.compareTo(secondName);
			if (nameComparison != 0) {
				return nameComparison;
			}
		}
		return Integer.compare(firstGroup, secondGroup);
	}

	/**
	 * Orders alarms by next trigger. An alarm with a usable elapsed time (positive and not
	 * Long.MAX_VALUE) comes before one without. Two usable times compare by elapsed value.
	 * Otherwise they compare by minute of day, for example 7:30 gives 450, and then by alarm time
	 * parsed as an integer, which throws if that string is not numeric.
	 */
	public static int compareNextTime(long firstElapsed, Calendar firstCalendar, String firstAlarmTime, long secondElapsed, Calendar secondCalendar, String secondAlarmTime) {
		boolean firstValid = firstElapsed > 0 && firstElapsed != Long.MAX_VALUE;
		boolean secondValid = secondElapsed > 0 && secondElapsed != Long.MAX_VALUE;
		if (firstValid != secondValid) {
			return firstValid ? -1 : 1;
		}
		if (firstValid) {
			return Long.compare(firstElapsed, secondElapsed);
		}
		int firstMinutes = firstCalendar.get(Calendar.HOUR_OF_DAY) * 60 + firstCalendar.get(Calendar.MINUTE);
		int secondMinutes = secondCalendar.get(Calendar.HOUR_OF_DAY) * 60 + secondCalendar.get(Calendar.MINUTE);
		int minuteComparison = Integer.compare(firstMinutes, secondMinutes);
		return minuteComparison != 0 ? minuteComparison : Integer.compare(Integer.parseInt(firstAlarmTime), Integer.parseInt(secondAlarmTime));
	}

	/**
	 * Exports the recorded history to a new file under the cache and returns a FileProvider URI
	 * for sharing. It returns null when recording is off, when the directory cannot be made, or
	 * when the revision changed while writing. A UUID directory per export keeps concurrent or
	 * repeated exports from overwriting each other's file.
	 */
	public static Uri create(Context context) throws PackageManager.NameNotFoundException, IOException {
		long snapshotRevision = revision(context);
		if (snapshotRevision < 0) {
			return null;
		}
		// The snapshot is read after the first revision check. The second check then makes sure no
		// toggle cleared or reset history in between.
		AlarmHistorySnapshot snapshot = new AlarmHistoryStore(context, 2).readForReport();
		String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		File directory = new File(context.getCacheDir(), "alarm_history_reports");
		File outputDirectory = new File(directory, UUID.randomUUID().toString());
		if (!outputDirectory.mkdirs()) {
			AppLog.warn("History export directory unavailable");
			return null;
		}
		File output = new File(outputDirectory, "alarm_history.txt");
		try {
			try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(output), StandardCharsets.UTF_8)) {
				new AlarmHistoryStore(writer, TimeZone.getDefault()).write(snapshot, context.getPackageName(), versionName, System.currentTimeMillis());
			}
			Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", output);
			// A differing revision means setEnabled ran during the export, so the file may hold
			// history that was since cut off. The file and its directory are deleted.
			if (revision(context) != snapshotRevision) {
				output.delete();
				outputDirectory.delete();
				return null;
			}
			File[] oldDirectories = directory.listFiles();
			if (oldDirectories != null) {
				// Seven days in milliseconds is 604,800,000. Only other directories last modified
				// before then are pruned, with their single report file deleted first so the
				// directory delete can succeed.
				long cutoff = System.currentTimeMillis() - 7L * 24L * 60L * 60L * 1000L;
				for (File oldDirectory : oldDirectories) {
					if (!oldDirectory.equals(outputDirectory) && oldDirectory.isDirectory() && oldDirectory.lastModified() < cutoff) {
						new File(oldDirectory, "alarm_history.txt").delete();
						oldDirectory.delete();
					}
				}
			}
			return uri;
		} catch (Exception error) {
			output.delete();
			outputDirectory.delete();
			throw error;
		}
	}

	/**
	 * Writes the retained update-failure lines to a new log under the cache and returns a
	 * FileProvider URI. It returns null when there are no lines or the directory cannot be made.
	 * Each line ends with a newline, and an extra blank line follows every "[update_run]" line to
	 * separate runs.
	 */
	public static Uri createUpdateDiagnostics(Context context) throws IOException {
		File secureFiles = context.getNoBackupFilesDir();
		File cacheDirectory = context.getCacheDir();
		long now = System.currentTimeMillis();
		ArrayList<String> lines = AlarmUpdateFailureLog.readForReport(secureFiles, now);
		if (lines.isEmpty()) {
			return null;
		}
		File directory = new File(cacheDirectory, "alarm_update_reports");
		File outputDirectory = new File(directory, UUID.randomUUID().toString());
		if (!outputDirectory.mkdirs()) {
			AppLog.warn("Diagnostic export directory unavailable");
			return null;
		}
		File output = new File(outputDirectory, "alarm_update_errors.log");
		try {
			try (Writer writer = new OutputStreamWriter(new FileOutputStream(output), StandardCharsets.UTF_8)) {
				for (String line : lines) {
					writer.write(line);
					writer.write('\n');
					if (line.startsWith("[update_run]")) {
						writer.write('\n');
					}
				}
			}
			// Old exports are pruned only after the new log is fully written, so a write failure
			// leaves earlier reports in place.
			removeExpired(directory, outputDirectory, now);
		} catch (IOException | RuntimeException error) {
			output.delete();
			outputDirectory.delete();
			throw error;
		}
		// URI creation is guarded separately because the write has already succeeded. A failure
		// here still removes the new file and directory before rethrowing.
		try {
			return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", output);
		} catch (RuntimeException error) {
			output.delete();
			output.getParentFile().delete();
			throw error;
		}
	}

	/**
	 * Deletes sibling export directories older than seven days before now, except current. Each
	 * one's single log file is deleted first so the directory is empty when it is deleted.
	 */
	private static void removeExpired(File directory, File current, long now) {
		File[] oldDirectories = directory.listFiles();
		if (oldDirectories != null) {
			long cutoff = now - 7L * 24L * 60L * 60L * 1000L;
			for (File oldDirectory : oldDirectories) {
				if (!oldDirectory.equals(current) && oldDirectory.isDirectory() && oldDirectory.lastModified() < cutoff) {
					new File(oldDirectory, "alarm_update_errors.log").delete();
					oldDirectory.delete();
				}
			}
		}
	}

	/**
	 * Shared vertical body with 20dp side padding, 4dp top and 12dp bottom, used by the template
	 * dialogs.
	 */
	private static LinearLayout createBody(Activity activity) {
		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(UiHelper.dpToPixels(activity, 20), UiHelper.dpToPixels(activity, 4), UiHelper.dpToPixels(activity, 20), UiHelper.dpToPixels(activity, 12));
		return body;
	}

	/**
	 * Builds a two-state rounded background in the theme accent with the theme stroke. The pressed
	 * state is the surface alpha plus a highlight of 32 (default theme) or 36, clamped to 255.
	 * Example: surface 240 in theme 1 gives 276, which is clamped to 255. The empty state set
	 * matches every other state, so it must be added after the pressed state.
	 */
	public static StateListDrawable createButtonBackground(Activity activity, String themeIndex, int radius, int surfaceAlpha) {
		StateListDrawable selector = new StateListDrawable();
		int highlightAlpha = isDefaultWhite(themeIndex) ? 32 : 36;
		int pressedAlpha = Math.max(0, Math.min(255, surfaceAlpha)) + highlightAlpha;
		int accent = getAccentColor(themeIndex);
		selector.addState(new int[]{android.R.attr.state_pressed}, createRoundedDrawable(activity, Color.argb(Math.max(0, Math.min(255, pressedAlpha)), Color.red(accent), Color.green(accent), Color.blue(accent)), radius, getStrokeColor(themeIndex)));
		accent = getAccentColor(themeIndex);
		selector.addState(new int[]{}, createRoundedDrawable(activity, Color.argb(Math.max(0, Math.min(255, surfaceAlpha)), Color.red(accent), Color.green(accent), Color.blue(accent)), radius, getStrokeColor(themeIndex)));
		return selector;
	}

	/**
	 * Builds the summary line for a sound preference. Type 5 always shows the all-items label. A
	 * selection that fails normalizeName shows unknown. Types 1 to 4 put a kind label on a first
	 * line above the name.
	 */
	public static String createPreferenceSummary(PreferenceActivity activity, int alarmType, String selection) {
		String name = normalizeName(activity, selection);
		if (alarmType == 5) {
			return activity.getString(R.string.alertall_item);
		}
		if (name == null) {
			return activity.getString(R.string.unknown);
		}
		if (alarmType == 1) {
			return activity.getString(R.string.alertplaylist_item) + "\n" + name;
		} else if (alarmType == 2) {
			return activity.getString(R.string.alertartist_item) + "\n" + name;
		} else if (alarmType == 3) {
			return activity.getString(R.string.alertalbum_item) + "\n" + name;
		} else if (alarmType == 4) {
			return activity.getString(R.string.alertfolder_item) + "\n" + name;
		}
		return name;
	}

	/**
	 * One-dp outline in strokeColor around a filled rectangle with the given corner radius in
	 * pixels.
	 */
	public static GradientDrawable createRoundedDrawable(Activity activity, int fillColor, int radius, int strokeColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(fillColor);
		drawable.setCornerRadius(radius);
		drawable.setStroke(dp(activity, 1), strokeColor);
		return drawable;
	}

	/**
	 * With Calendar constants, the shift maps Monday to bit 0 and Sunday to bit 6. Example: Sunday
	 * is 1, and (1+5)%7 = 6. The day passes if its bit is set in weekMask, or else if the rule has
	 * a specified mask that the marker matches for this date.
	 */
	public static boolean matchesRepeatSchedule(AlarmRule rule, Calendar occurrence, int weekMask, ItemMarker marker) {
		if ((weekMask & (1 << ((occurrence.get(Calendar.DAY_OF_WEEK) + 5) % 7))) == 0 && (rule.specifiedMask == 0 || !marker.matches(occurrence, rule.specifiedMask))) {
			return false;
		}
		return true;
	}

	/**
	 * Both direction buttons share this style. padding is passed straight to the timer drawable
	 * and differs between the earlier and later buttons.
	 */
	private static Button directionButton(Activity activity, int labelResId, int padding, DialogTheme theme) {
		Button button = new Button(activity);
		button.setText(labelResId);
		button.setAllCaps(false);
		button.setTextColor(theme.textColor);
		button.setTextSize(15);
		button.setGravity(Gravity.CENTER);
		button.setMinHeight(UiHelper.dpToPixels(activity, 48));
		button.setBackground(UiHelper.createTimerButtonDrawable(activity, theme.buttonFillColor, theme.buttonPressedColor, theme.buttonSelectedColor, theme.buttonStrokeColor, theme.accentColor, padding));
		return button;
	}

	/**
	 * Converts dp to pixels, rounding half up. Example: at density 2.625, 10dp gives 26.25 + 0.5 =
	 * 26.75, which becomes 26.
	 */
	private static int dp(Activity activity, float value) {
		return (int)(value * activity.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Zeroing seconds and milliseconds makes times built from a rule compare exactly at the
	 * minute.
	 */
	public static void applyTimeOfDay(Calendar calendar, AlarmRule rule) {
		calendar.set(Calendar.HOUR_OF_DAY, rule.hour);
		calendar.set(Calendar.MINUTE, rule.minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Collects what is known about the sound that will play. Title, artist and file name come from
	 * mediaSource only when canReadNames allows it. The file name falls back to OpenableColumns
	 * and then to the path segment. The saved setting name is used when it is non-empty. Otherwise
	 * the name is looked up from uri by type, and type 5 and the default case return through the
	 * five-value constructor.
	 */
	public static AlarmPlaybackSourceInfo capture(Context context, int type, Uri uri, Uri mediaSource, boolean canReadNames, String setting) {
		String internalTitle = "";
		String internalArtist = "";
		String internalName = "";
		if (canReadNames && mediaSource != null) {
			try (Cursor cursor = context.getContentResolver().query(mediaSource, new String[]{MediaStore.MediaColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
				if (cursor != null && cursor.moveToFirst()) {
					internalTitle = value(cursor, MediaStore.MediaColumns.TITLE);
					internalArtist = value(cursor, MediaStore.Audio.AudioColumns.ARTIST);
					internalName = value(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
				}
			} catch (RuntimeException failure) {
			}
			if (internalName.isEmpty()) {
				internalName = queryName(context, mediaSource, OpenableColumns.DISPLAY_NAME);
			}
			if (internalName.isEmpty()) {
				internalName = pathName(mediaSource);
			}
		}
		String savedName = AlarmPlaybackSourceInfo.clean(setting);
		String source;
		switch (type) {
		case 1:
			source = context.getString(R.string.alarm_audio_playlist);
			if (savedName.isEmpty()) {
				savedName = querySelection(context, Playlists.EXTERNAL_CONTENT_URI, uri, Playlists.NAME);
			}
			break;
		case 2:
			source = context.getString(R.string.alarm_audio_artist);
			if (savedName.isEmpty()) {
				savedName = querySelection(context, Artists.EXTERNAL_CONTENT_URI, uri, Artists.ARTIST);
			}
			break;
		case 3:
			source = context.getString(R.string.alarm_audio_album);
			if (savedName.isEmpty()) {
				savedName = querySelection(context, Albums.EXTERNAL_CONTENT_URI, uri, Albums.ALBUM);
			}
			break;
		case 4:
			source = context.getString(R.string.alarm_audio_folder);
			if (savedName.isEmpty()) {
				savedName = pathName(uri);
			}
			break;
		case 5:
			return new AlarmPlaybackSourceInfo(canReadNames, internalTitle, internalArtist, internalName, context.getString(R.string.alarm_audio_all));
		default:
			source = context.getString(R.string.alarm_audio_configured_sound);
			if (savedName.isEmpty()) {
				savedName = pathName(uri);
			}
			// A single-file source with no readable name shows the generic configured-sound label,
			// so the saved name is never empty in this branch.
			if (savedName.isEmpty()) {
				savedName = source;
			}
			return new AlarmPlaybackSourceInfo(canReadNames, internalTitle, internalArtist, internalName, savedName);
		}
		return new AlarmPlaybackSourceInfo(canReadNames, internalTitle, internalArtist, internalName, savedName, source);
	}

	private static String pathName(Uri uri) {
		if (uri == null) {
			return "";
		}
		String scheme = uri.getScheme();
		if (scheme != null && !"file".equals(scheme)) {
			return "";
		}
		String path = uri.getPath();
		if (path == null || path.indexOf('/') < 0) {
			return "";
		}
		if (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		int separator = path.lastIndexOf('/');
		return AlarmPlaybackSourceInfo.clean(path.substring(separator + 1));
	}

	/**
	 * Reads one column from the first row of uri, or "" when uri is null, no row comes back, the
	 * column is missing or the query throws.
	 */
	private static String queryName(Context context, Uri uri, String field) {
		if (uri == null) {
			return "";
		}
		try (Cursor cursor = context.getContentResolver().query(uri, new String[]{field}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				return value(cursor, field);
			}
		} catch (RuntimeException failure) {
		}
		return "";
	}

	/**
	 * configured must be a plain numeric id. "17" becomes the collection URI with 17 appended.
	 * Non-numeric text, including a null uri turned into "null", throws NumberFormatException,
	 * which is caught and returns "".
	 */
	private static String querySelection(Context context, Uri collection, Uri configured, String field) {
		try {
			Uri audioUri = ContentUris.withAppendedId(collection, Long.parseLong(String.valueOf(configured)));
			return queryName(context, audioUri, field);
		} catch (RuntimeException failure) {
			return "";
		}
	}

	/**
	 * A column missing from the projection gives "" instead of throwing. Values are passed through
	 * AlarmPlaybackSourceInfo.clean.
	 */
	private static String value(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index < 0 ? "" : AlarmPlaybackSourceInfo.clean(cursor.getString(index));
	}

	/**
	 * Builds the playback-failure notice from localized labels. A null source is replaced by an
	 * empty description named with the configured-sound label, so the notice always has a target
	 * name.
	 */
	public static AlarmPlaybackNotice notice(Context context, AlarmPlaybackSourceInfo variant, boolean receiverFailed, boolean configuredFailed) {
		if (variant == null) {
			variant = new AlarmPlaybackSourceInfo(true, "", "", "", context.getString(R.string.alarm_audio_configured_sound));
		}
		AlarmPlaybackNotice.Labels labels = new AlarmPlaybackNotice.Labels(context.getString(R.string.alarm_audio_failed), context.getString(R.string.alarm_audio_no_candidates), context.getString(R.string.alarm_audio_no_candidates_named), context.getString(R.string.alarm_audio_default_fallback), context.getString(R.string.alarm_audio_builtin_fallback), context.getString(R.string.alarm_audio_check), context.getString(R.string.alarm_audio_check_details), context.getString(R.string.alarm_audio_target), context.getString(R.string.alarm_audio_file), context.getString(R.string.alarm_audio_default_failed));
		return AlarmPlaybackNotice.create(variant, labels, receiverFailed, configuredFailed);
	}

	/**
	 * Never throws. A null or malformed string gives an empty JSONObject, so callers can read
	 * optional fields straight away.
	 */
	public static JSONObject parse(String json) {
		try {
			return json == null ? new JSONObject() : new JSONObject(json);
		} catch (Exception parseError) {
			return new JSONObject();
		}
	}

	/**
	 * Formats a shift result as hours and minutes from the absolute value. Example: -95 gives 95,
	 * which is 1 hour 35 minutes, with the earlier wording. Zero also picks the earlier wording,
	 * because only a positive value counts as later.
	 */
	public static String resultMessage(Context context, int changed, int minutes) {
		int magnitude = Math.abs(minutes);
		return context.getString(minutes > 0 ? R.string.shift_alarm_time_toast_later : R.string.shift_alarm_time_toast_earlier, changed, magnitude / 60, magnitude % 60);
	}

	/**
	 * Turns history recording on or off and stores a new cutoff (elapsed nanoseconds since boot,
	 * with the boot count) that accepts compares events against. The boot count is -1 when the
	 * setting cannot be read, which makes accepts use its elapsed-time check. The three puts and
	 * any deletions share one transaction, so readers see all of them or none.
	 */
	public static void setEnabled(Context context, boolean enabled) {
		long bootCount;
		try {
			bootCount = Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT, -1);
		} catch (RuntimeException failure) {
			bootCount = -1;
		}
		try (AlarmHistoryDbHelper helper = new AlarmHistoryDbHelper(context)) {
			SQLiteDatabase database = helper.getWritableDatabase();
			database.beginTransaction();
			try {
				put(database, "recording_enabled", enabled ? 1 : 0);
				put(database, "recording_cutoff_elapsed", SystemClock.elapsedRealtimeNanos());
				put(database, "recording_cutoff_boot", bootCount);
				// Disabling wipes pending events, series and every other history_meta key, but
				// keeps the three control rows so the disabled state and cutoff survive.
				if (!enabled) {
					database.delete("pending_event", null, null);
					database.delete("series", null, null);
					database.delete("history_meta", "key NOT IN (?,?,?)", new String[]{"recording_enabled", "recording_cutoff_elapsed", "recording_cutoff_boot"});
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * Returns -1 when recording is off, or otherwise the current cutoff, which create compares
	 * before and after an export. COALESCE supplies 1 and 0 when the rows are missing. A SELECT
	 * with no FROM clause yields one row, so the exception marks an unexpected database state.
	 */
	public static long revision(Context context) {
		try (AlarmHistoryDbHelper helper = new AlarmHistoryDbHelper(context)) {
			Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COALESCE((SELECT value FROM history_meta WHERE key=?),1), COALESCE((SELECT value FROM history_meta WHERE key=?),0)", new String[]{"recording_enabled", "recording_cutoff_elapsed"});
			try {
				if (!cursor.moveToFirst()) {
					throw new IllegalStateException("History control unavailable");
				}
				return cursor.getLong(0) == 0 ? -1 : cursor.getLong(1);
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * Opens the dialog that shifts the selected alarms, or one group when alarmName is given,
	 * earlier or later by an hours-and-minutes amount. It returns null, after showing the
	 * unavailable message, when the selection can no longer be read. The one-element arrays are
	 * mutable holders shared with the listeners and tasks created below.
	 */
	public static DialogBuilder show(Activity activity, final AlarmTimeShiftDialog$TargetSource source, final String alarmName, final boolean preserveStopped, final AlarmTimeShiftDialog$MessageSink messages, final AlarmTimeShiftDialog$Completion completion) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		final AlarmTimeShiftSelection selection = AlarmTimeShiftSelection.read(prefs, source.read());
		String unavailableMessage = activity.getString(alarmName == null ? R.string.shift_alarm_time_selection_changed : R.string.alarm_group_shift_changed);
		if (selection == null) {
			messages.show(unavailableMessage);
			return null;
		}
		final AlarmTimeShift$Range range = selection.range;
		// Starts in the later direction only when the latest selected time, in minutes, is below
		// 1439 (23:59). Otherwise nothing could move later without crossing midnight.
		final boolean[] later = {1439 - range.max > 0};
		final boolean[] showingDialog = {false};
		DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(UiHelper.dpToPixels(activity, 12), UiHelper.dpToPixels(activity, 8), UiHelper.dpToPixels(activity, 12), UiHelper.dpToPixels(activity, 12));
		if (alarmName != null) {
			TextView name = UiHelper.createMessageView(activity, theme);
			name.setText(alarmName);
			name.setTextSize(17);
			name.setGravity(Gravity.CENTER);
			name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			content.addView(name);
		}
		if (preserveStopped) {
			TextView stoppedNotice = UiHelper.createDescriptionView(activity, theme);
			stoppedNotice.setText(R.string.alarm_group_shift_excludes_timers);
			stoppedNotice.setGravity(Gravity.CENTER);
			stoppedNotice.setPadding(0, 0, 0, UiHelper.dpToPixels(activity, 8));
			content.addView(stoppedNotice);
		}
		LinearLayout directions = new LinearLayout(activity);
		final Button earlierButton = directionButton(activity, R.string.shift_alarm_time_earlier, 9, theme);
		final Button laterButton = directionButton(activity, R.string.shift_alarm_time_later, 6, theme);
		directions.addView(earlierButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		directions.addView(laterButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		content.addView(directions);
		earlierButton.setSelected(!later[0]);
		laterButton.setSelected(later[0]);
		// The picker works as a 24-hour duration starting at 00:00, so its hour and minute give
		// the shift amount, not a clock time.
		final TimePicker picker = UiHelper.createTimePicker(activity, theme);
		picker.setIs24HourView(Boolean.TRUE);
		picker.setCurrentHour(0);
		picker.setCurrentMinute(0);
		LinearLayout pickerCenter = new LinearLayout(activity);
		pickerCenter.setGravity(Gravity.CENTER);
		pickerCenter.addView(picker);
		content.addView(pickerCenter);
		final TextView impact = UiHelper.createMessageView(activity, theme);
		impact.setGravity(Gravity.CENTER);
		impact.setPadding(0, UiHelper.dpToPixels(activity, 8), 0, UiHelper.dpToPixels(activity, 8));
		content.addView(impact);
		final TextView validation = UiHelper.createMessageView(activity, theme);
		validation.setTextColor(theme.errorColor);
		validation.setGravity(Gravity.CENTER);
		validation.setPadding(0, UiHelper.dpToPixels(activity, 8), 0, 0);
		content.addView(validation);
		final int countFormat = alarmName == null ? R.string.shift_alarm_time_count : R.string.alarm_group_shift_count;
		final DialogBuilder dialog = new DialogBuilder(activity, theme);
		dialog.setTitle(activity.getString(alarmName == null ? R.string.shift_alarm_time_title : R.string.alarm_group_menu_shift));
		dialog.setBody(content);
		dialog.addButton(activity.getString(R.string.setting_cancel_button), null);
		dialog.maxWidthDp = 420;
		dialog.horizontalMarginDp = 16;
		// The updater reads the picker and direction, writes the impact and validation text, and
		// enables the OK button. Running it once before show fills these fields for the starting
		// values.
		final ShiftPreviewUpdater previewUpdater = new ShiftPreviewUpdater(showingDialog, dialog, activity, range, selection, countFormat, later, picker, impact, validation);
		dialog.setInactivePrimaryButton(activity.getString(R.string.setting_ok_button), new TimeShiftSaveTask(picker, later, selection, prefs, source, showingDialog, validation, unavailableMessage, dialog, previewUpdater, activity, completion));
		earlierButton.setOnClickListener(new ToggleChoiceClickListener(later, earlierButton, laterButton, previewUpdater, 0));
		laterButton.setOnClickListener(new ToggleChoiceClickListener(later, earlierButton, laterButton, previewUpdater, 1));
		picker.setOnTimeChangedListener(new TimeChangeListener(previewUpdater));
		previewUpdater.run();
		dialog.show();
		return dialog;
	}

	/**
	 * Lists the ten template slots, and tapping one applies that template through applier. It does
	 * nothing if the activity is closing, because a dialog cannot be shown on it.
	 */
	public static void showApply(Activity activity, boolean includeStoppedTimers, AlarmTemplateDialogs$TemplateApplier applier) {
		if (activity.isFinishing() || activity.isDestroyed()) return;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));
		DialogBuilder dialog = new DialogBuilder(activity, theme);

		LinearLayout content = createBody(activity);
		TextView message = UiHelper.createDescriptionView(activity, theme);
		message.setText(includeStoppedTimers ? R.string.alarm_template_apply_timer_description : R.string.alarm_template_apply_alarm_description);
		message.setPadding(0, 0, 0, UiHelper.dpToPixels(activity, 12));
		content.addView(message);
		for (int i = 1; i <= 10; i++) {
			int id = AlarmTemplateStore.idForSlot(i);
			String name = AlarmTemplateStore.displayName(id, activity, prefs);
			TextView hit = UiHelper.createMultilineLabel(activity, theme, name, false);
			hit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			hit.setSingleLine(false);
			hit.setMaxLines(Integer.MAX_VALUE);
			hit.setEllipsize(null);
			hit.setOnClickListener(new ApplyTemplateClickListener(applier, id, message, dialog, activity, name));
			content.addView(hit, UiHelper.createFullWidthParams(activity));
		}

		ScrollView s = new ScrollView(activity);
		s.addView(content);
		dialog.setTitle(activity.getString(R.string.alarm_template_apply));
		dialog.setBody(s);
		dialog.extraView = s;
		dialog.addButton(activity.getString(R.string.setting_cancel_button), null);
		dialog.show();
	}

	/**
	 * Lists the ten template slots for saving. Tapping a slot is handled by
	 * SaveTemplateClickListener, which gets the list dialog, the slot id and saver.
	 */
	public static void showSave(Activity activity, boolean includeStoppedTimers, AlarmTemplateDialogs$TemplateSaver saver) {
		if (activity.isFinishing() || activity.isDestroyed()) return;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));
		DialogBuilder dialog = new DialogBuilder(activity, theme);

		LinearLayout content = createBody(activity);
		TextView message = UiHelper.createDescriptionView(activity, theme);
		message.setText(includeStoppedTimers ? R.string.alarm_template_save_timer_description : R.string.alarm_template_save_description);
		message.setPadding(0, 0, 0, UiHelper.dpToPixels(activity, 12));
		content.addView(message);
		for (int i = 1; i <= 10; i++) {
			int id = AlarmTemplateStore.idForSlot(i);
			TextView hit = UiHelper.createMultilineLabel(activity, theme, AlarmTemplateStore.displayName(id, activity, prefs), false);
			hit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			hit.setSingleLine(false);
			hit.setMaxLines(Integer.MAX_VALUE);
			hit.setEllipsize(null);
			hit.setOnClickListener(new SaveTemplateClickListener(activity, dialog, id, saver));
			content.addView(hit, UiHelper.createFullWidthParams(activity));
		}

		ScrollView s = new ScrollView(activity);
		s.addView(content);
		dialog.setTitle(activity.getString(R.string.alarm_template_save));
		dialog.setBody(s);
		dialog.extraView = s;
		dialog.addButton(activity.getString(R.string.setting_cancel_button), null);
		dialog.show();
	}

	/**
	 * Builds, without showing, the alarm warning dialog. It holds the reason, a divider, the
	 * prevention section with preventAction and, when allowReport is set, a second divider and a
	 * report section with reportAction. The scroll view takes focus so that focus does not start
	 * on an action chip.
	 */
	public static DialogBuilder create(Activity activity, DialogTheme theme, String title, String reason, boolean allowReport, SmartAlarmMenuTask preventAction, SmartAlarmMenuTask reportAction) {
		DialogBuilder dialog = new DialogBuilder(activity, theme);
		dialog.setTitle(title);
		dialog.stackButtonsVertically();
		dialog.addSmallButton(activity.getString(R.string.close_screen));
		dialog.maxWidthDp = 380;
		dialog.horizontalMarginDp = 38;
		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(UiHelper.dpToPixels(activity, 22), UiHelper.dpToPixels(activity, 8), UiHelper.dpToPixels(activity, 22), UiHelper.dpToPixels(activity, 4));
		TextView summary = UiHelper.createMessageView(activity, theme);
		summary.setTag("alarm_warning_message");
		summary.setText(reason);
		summary.setPadding(0, 0, 0, 0);
		LayoutHelper.addText(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, body, summary);
		addDivider(activity, theme, body);
		addSection(activity, theme, dialog, body, "prevent", R.drawable.ic_footer_settings, R.string.alarm_warning_prevent_title, R.string.alarm_warning_prevent_summary, R.string.alarm_warning_check_device_settings, true, preventAction);
		if (allowReport) {
			addDivider(activity, theme, body);
			addSection(activity, theme, dialog, body, "investigate", android.R.drawable.ic_dialog_email, R.string.alarm_warning_investigate_title, R.string.alarm_warning_investigate_summary, R.string.sendreport_title, false, reportAction);
		}
		ScrollView scrollView = new ScrollView(activity);
		scrollView.setFillViewport(false);
		scrollView.setFocusableInTouchMode(true);
		scrollView.requestFocus();
		scrollView.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setBody(scrollView);
		dialog.extraView = scrollView;
		return dialog;
	}

	/**
	 * Records a JSON summary of the alarm's settings for this alarmId. The numeric fields are
	 * stored from integer strings, and the label is cut to 1,024 characters. Any exception or
	 * LinkageError, for example a non-numeric field, silently skips the record, so nothing is
	 * stored for that alarm.
	 */
	public static void capture(ContextWrapper wrapper, Intent intent, Alarm alarm, String alarmId) {
		try {
			JSONObject settings = new JSONObject();
			settings.put("version", 1);
			String name = alarm.label;
			if (name != null && name.length() > 1024) {
				name = name.substring(0, 1024);
			}
			settings.put("name", name);
			settings.put("volume", alarm.volume.mDays);
			settings.put("fade", alarm.fadeIn);
			settings.put("fadeSeconds", Integer.parseInt(alarm.fadeInSpeed));
			settings.put("vibrate", alarm.vibrate);
			settings.put("manner", alarm.manner);
			settings.put("duration", Integer.parseInt(alarm.duration));
			settings.put("customDuration", Integer.parseInt(alarm.customDuration));
			settings.put("snooze", alarm.snooze);
			settings.put("snoozeMinutes", Integer.parseInt(alarm.snoozeInterval));
			settings.put("customSnoozeSeconds", Integer.parseInt(alarm.customSnoozeInterval));
			settings.put("snoozeLimit", Integer.parseInt(alarm.snoozeTimes));
			AlarmHistoryRecorder.settings(wrapper, intent, alarmId, settings);
		} catch (Exception | LinkageError ignored) {
		}
	}

	/**
	 * Lists the ten template slots for editing. A tap goes to PrefClickListener, and a long press
	 * to SettingsLongClickListener, with the slot id and this dialog. It does nothing if the
	 * activity is finishing or destroyed.
	 */
	public static void show(SettingsActivity activity) {
		if (activity.isFinishing() || activity.isDestroyed()) return;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));
		DialogBuilder dialog = new DialogBuilder(activity, theme);

		LinearLayout content = createBody(activity);
		TextView message = UiHelper.createDescriptionView(activity, theme);
		message.setText(R.string.alarm_template_select_description);
		message.setPadding(0, 0, 0, UiHelper.dpToPixels(activity, 12));
		content.addView(message);
		for (int i = 1; i <= 10; i++) {
			int id = AlarmTemplateStore.idForSlot(i);
			TextView hit = UiHelper.createMultilineLabel(activity, theme, AlarmTemplateStore.displayName(id, activity, prefs), false);
			hit.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			hit.setSingleLine(false);
			hit.setMaxLines(Integer.MAX_VALUE);
			hit.setEllipsize(null);
			hit.setOnClickListener(new PrefClickListener(id, activity, dialog));
			hit.setOnLongClickListener(new SettingsLongClickListener(id, activity, dialog));
			content.addView(hit, UiHelper.createFullWidthParams(activity));
		}

		ScrollView s = new ScrollView(activity);
		s.addView(content);
		dialog.setTitle(activity.getString(R.string.alarm_template_settings));
		dialog.setBody(s);
		dialog.extraView = s;
		dialog.addButton(activity.getString(R.string.setting_cancel_button), null);
		dialog.show();
	}
}
