/*
 * Runs the settings screen in one of two modes, chosen by the settings_category intent extra.
 * Without a category it shows one card per SettingsCategory. With a category it inflates the full
 * preference XML and moves only that category's rows onto a new screen, where clicks open themed
 * dialogs that write the default SharedPreferences. The automatic-backup flow keeps an unsaved
 * ChangeTracker draft, plus picker and pending-file flags, across dialogs, document pickers and
 * recreation; it schedules or cancels the periodic job only when the user applies. Manual backup,
 * restore, free-settings transfer and problem reports run on worker threads and report back
 * through the static methods near the end. Every dialog field is set to null before its dialog is
 * dismissed, so dismissal callbacks can tell an internal close from a user cancel.
 */
package jp.cytanex.SmartAlarm;

import ui.UiHelper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import documentfile.DocumentFileRef;
import androidx.work.impl.WorkDatabase_Impl;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.alarm.ui.ActionClickListener;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui2.AppearanceSettings;
import app.alarm.ui2.BackupData;
import app.alarm.ui.DeleteAlarmsSortListener;
import app.alarm.ui.DialogDismissListener;
import app.alarm.ui2.SettingsTransfer;
import app.alarm.ui2.ValueBundle;
import app.alarm.ui.NotificationServices;
import app.alarm.ui.ScrollRestoreRunnable;
import app.alarm.ui.ScrollRunnable;
import app.alarm.ui.SettingsActionRunnable2;
import app.alarm.ui.SettingsActionRunnable6;
import app.alarm.ui2.SettingsCategory;
import app.alarm.ui.SettingsClickListener;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.SortOptionClickListener;
import app.alarm.ui.StringUtils;
import app.alarm.ui.SummaryClickListener;
import app.alarm.ui.ThemeApplier;
import app.alarm.ui.ThemeColors;
import app.alarm.ui.ToastTracker;
import app.alarm.ui.VolumeKeyActions;
import app.alarm.ui.VolumeKeyOptionClickListener;
import app.layout.LayoutHelper;
import app.tasks.ChangeTracker;

public class SettingsActivity extends PreferenceActivity {
	/**
	 * The three preference keys that applyRestoredSettings puts back to their pre-restore values
	 * through restoreInitialSetupState. That method loops over exactly three indices, so this
	 * array must keep at least three entries.
	 */
	public static final String[] initialSetupKeys = new String[] {
			"initial_setup_completed",
			"initial_setup_managed",
			"initial_setup_notification_requested"
	};
	/**
	 * Holds the row found under key "restore", which opens the restore dialog; the "backup" row is
	 * held by backupPreferenceRow. setBackupRestorePreferencesEnabled disables both while a backup
	 * or restore thread runs.
	 */
	public Preference backupPreference;
	/**
	 * Non-cancelable dialog shown while a restore runs; showRestoreProgressDialog creates it, and
	 * dismissRestoreProgressDialog or onDestroy clears it together with restoreProgressText.
	 */
	public AlertDialogBuilder restoreProgressDialog;
	public TextView restoreProgressText;
	public AlertDialogBuilder reportProgressDialog;
	public AlertDialogBuilder reportDialog;
	/**
	 * Checkbox of the currently open report dialog. onSaveInstanceState saves its state only after
	 * it has been enabled.
	 */
	public CheckBox historyAttachBox;
	/**
	 * True when a report dialog must be opened on the next detail-mode onResume; set from the
	 * open_problem_report extra or from saved state, and reset before sendreport runs.
	 */
	public boolean problemReportOpen;
	/**
	 * History-attachment choice carried over recreation. It stays null when nothing was saved, and
	 * sendreport consumes it and resets it to null.
	 */
	public Boolean problemReportHistory;
	public Preference transferFromFreePreference;
	public Preference informationPreference;
	public Preference disclaimersPreference;
	public Preference privacyPolicyPreference;
	public Preference faqPreference;
	public Preference additionalSettingsPreference;
	public Preference appLanguagePreference;
	public Preference howToUsePreference;
	public CheckBoxPreference createLogPreference;
	public Preference sendReportPreference;
	public Preference sharePreference;
	public Preference iphoneSharePreference;
	/**
	 * These six values are copied by loadAlarm and pushed into the rows by createPrefs; the other
	 * settings are read straight from prefs when needed.
	 */
	public boolean alarmNotiEnabled;
	public boolean smartwatchNotiEnabled;
	public String alarmOrientation;
	public boolean priorityNotifications;
	public String backKeyAction;
	public boolean logoutEnabled;
	/**
	 * Assigned only in detail mode inside onCreate; it stays null in overview mode, so code
	 * reachable from the category cards must not read it.
	 */
	public SharedPreferences prefs;
	/**
	 * Null means overview mode. onStart, onResume, onSaveInstanceState and onCreate all branch on
	 * it.
	 */
	public SettingsCategory selectedCategory;
	public SharedPreferences.Editor prefsEditor;
	/**
	 * Appearance snapshot taken in onCreate; onResume recreates the screen when a fresh read no
	 * longer matches it.
	 */
	public AppearanceSettings alarmSettingsState;
	public int volumeKeyAction;
	/**
	 * Request, taken from the intent, to start the free-settings transfer once; onResume clears
	 * both the field and the intent extra after acting on it.
	 */
	public boolean startFreeSettingsTransfer;
	public Preference appearancePreference;
	/**
	 * Working copy of the automatic-backup switch. showAutomaticBackupSettings loads it, the
	 * dialog edits it, and runAutomaticBackup saves it.
	 */
	public boolean automaticBackupEnabled;
	public AppIconPreference appIconPreference;
	/**
	 * Working copy of the interval in days, always 1 or 7 after loading; runAutomaticBackup again
	 * stores anything other than 7 as 1.
	 */
	public int automaticBackupInterval;
	public Preference pickupMenuPreference;
	/**
	 * Working copy of the number of backups to keep, clamped to 1..7 on both load and save.
	 */
	public int automaticBackupGenerations;
	public Preference shortcutsPreference;
	/**
	 * Unsaved destination of an open automatic-backup flow, or null when no flow is active. dirty
	 * marks single-file mode, counts holds the folder URI, flags the file URI and changes the
	 * file's display name, matching the keys used in onSaveInstanceState.
	 */
	public ChangeTracker backupDraft;
	public CheckBoxPreference alarmNotiPreference;
	/**
	 * The automatic-backup dialog currently shown. Paths that close it on purpose clear this field
	 * first, so onAutomaticBackupDialogDismissed ignores those closes.
	 */
	public AlertDialogBuilder backupDialog;
	public CheckBoxPreference smartwatchNotiPreference;
	/**
	 * Confirmation dialog for abandoning the draft; while it is set, showAutomaticBackupSettings
	 * does nothing.
	 */
	public AlertDialogBuilder cancelDialog;
	public AlertDialogBuilder smartwatchDialog;
	/**
	 * True while a background check of a newly created pending file is running; it blocks
	 * reopening the backup dialog until onBackupDraftChecked clears it.
	 */
	public boolean draftCheckPending;
	public Preference alarmListSortPreference;
	/**
	 * True between launching the destination picker and receiving its result, so onPostResume does
	 * not reopen the backup dialog underneath the picker.
	 */
	public boolean backupPickerActive;
	public Preference widgetDisplayPreference;
	/**
	 * Records that the file picker was restricted to creating a new document. onActivityResult
	 * uses it to decide whether the returned file counts as newly created.
	 */
	public boolean createOnlyPicker;
	public Preference alarmOrientationPreference;
	public CheckBoxPreference priorityNotificationsPreference;
	/**
	 * Live data and observer registered by runAutomaticBackupNow; clearAutomaticBackupWorkObserver
	 * detaches the observer and nulls both fields.
	 */
	public androidx.lifecycle.LiveData backupWorkLiveData;
	public Preference autoStopInfoPreference;
	public androidx.lifecycle.Observer backupWorkObserver;
	public Preference alarmButtonPreference;
	public Preference sideKeyPreference;
	public Preference backKeyPreference;
	public Preference alarmDefaultsPreference;
	public Preference alarmTemplatePreference;
	public Preference groupNamePreference;
	public Preference speakerPreference;
	public Preference snoozeLaunchPreference;
	public Preference snoozeTimeChangePreference;
	public Preference backupPreferenceRow;
	/**
	 * Card layout applied to every row of the detail screen, both in onCreate and to the
	 * snooze-time row in createPrefs.
	 */
	public final int preferenceRowLayout = R.layout.settings_preference_card;
	/**
	 * URI of a backup file the create-only picker has just made and that is not yet saved, or ""
	 * when none. Such a file is handed to a background thread for removal when it is replaced,
	 * when the flow is abandoned, or when single-file mode is left.
	 */
	public String pendingBackupFile = "";
	/**
	 * Request codes for the folder picker and the single-file picker; onActivityResult tells the
	 * two modes apart by these codes.
	 */
	private static final int REQUEST_DESTINATION = 170325;
	private static final int REQUEST_FILE_DESTINATION = 170326;

	// //////////
	// アラーム情報取得
	// //////////
	public final void loadAlarm() {
		getApplicationContext();
		// Reads the display, widget, alarm-screen and key settings with their defaults. Only the
		// six values assigned at the end are kept, for createPrefs to use. onCreate and onStart
		// both call this, so rows show edits made in other screens.
		SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(this);
		final String background = prfs.getString("keybackground", "0");
		final String transmittance = prfs.getString("keytransmittance", "3");
		final String settingtextcolor = prfs.getString("keysettingstextcolor", "0");
		final boolean alarmicon = prfs.getBoolean("keyalarmicon", true);
		final boolean alarmnoti = prfs.getBoolean("keyalarmnoti", false);
		final boolean smartwatchnoti = prfs.getBoolean("keysmartwatchnoti", false);
		final boolean lockscreendisp = prfs.getBoolean("keylockscreendisp", false);
		final String alarmlistsort = prfs.getString("keyalarmlistsort", "0");
		final String widgetbackground = prfs.getString("keywidgetbackground", "1");
		final String widgeticon = prfs.getString("keywidgeticon", "");
		final String widgetsettingtextcolor = prfs.getString("keywidgettextcolor", "0");
		final String widgettextsize = prfs.getString("keywidgettextsize", "0");
		final String widgetdispchange = prfs.getString("keywidgetdispchange", "0");
		final boolean widgetdisplabelset = prfs.getBoolean("keywidgetdisplabel", false);
		final String alarmorientation = prfs.getString("keyalarmorientation", "0");
		final boolean prioritynotifications = prfs.getBoolean("keyprioritynoti", false);
		final String alarmautostopinfopreference = prfs.getString("keyalarmautostopinfo", "1");
		final String stopbuttonsize = prfs.getString("keystopbuttonsize", "0");
		final String snoozebuttonsize = prfs.getString("keysnoozebuttonsize", "0");
		final String stopbuttoncolor = prfs.getString("keystopbuttoncolor", "4");
		final String snoozebuttoncolor = prfs.getString("keysnoozebuttoncolor", "0");
		final String sidekeyaction = prfs.getString("keysidekey", "0");
		final boolean sidekeysplit = prfs.getBoolean("keysidekey_split", false);
		final String backkeyaction = prfs.getString("keybackkey", "0");
		final String menukeyaction = prfs.getString("keymenukey", "0");
		final boolean speaker = prfs.getBoolean("keyspeaker", true);
		final String alarmlaunch = prfs.getString("keyalarmlaunch2", "0");
		final boolean enablelogout= prfs.getBoolean("keyenablelogout", false);
		final String snoozelaunchtiming = prfs.getString("keysnoozelaunchtiming", "0");
		Alarms.canChangeScheduledSnooze(this);
		alarmNotiEnabled = alarmnoti;
		smartwatchNotiEnabled = smartwatchnoti;
		alarmOrientation = alarmorientation;
		priorityNotifications = prioritynotifications;
		backKeyAction = backkeyaction;
		logoutEnabled = enablelogout;
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Request code 170321 is the appearance screen and 170324 the widget display screen, both
		// started from onPreferenceTreeClick. A successful result recreates the activity, so
		// onCreate runs again against the changed settings.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 170321 && resultCode == RESULT_OK) {
			recreate();
			return;
		}
		if (requestCode == 170324 && resultCode == RESULT_OK) {
			recreate();
			return;
		}
		// Both picker flags are cleared before anything else, cancellation included, so later
		// resumes no longer treat the picker as open. The create-only flag is copied first because
		// the file-mode checks below still need it.
		if (requestCode == REQUEST_DESTINATION || requestCode == REQUEST_FILE_DESTINATION) {
			backupPickerActive = false;
			final boolean createOnly = createOnlyPicker;
			createOnlyPicker = false;
			// Without a draft the flow has already been cleared, for example by
			// clearAutomaticBackupDraft when the activity was finishing. The result is then
			// dropped and no dialog is rebuilt.
			if (backupDraft == null) return;
			final boolean fileMode = requestCode == REQUEST_FILE_DESTINATION;
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				final Uri uri = data.getData();
				// Only the read and write grant bits returned by the picker are kept; exactly
				// these bits are persisted below. If a folder lacks the write bit, or a file lacks
				// either bit, the SecurityException thrown next leads to the retry toast.
				final int intentFlags = data.getFlags()
						& (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				try {
					// A folder only needs write access; a single file also needs read access.
					final int requiredFlags = (fileMode ? Intent.FLAG_GRANT_READ_URI_PERMISSION : 0)
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
					if ((intentFlags & requiredFlags) != requiredFlags)
						throw new SecurityException("Missing required access to the backup destination");
					// The returned file counts as newly created only in file mode with the
					// create-only picker, when it differs from the saved destination and is a
					// document URI. It must also have no persisted permission yet, which the loop
					// below checks. Example: a brand-new file picked in create-only mode keeps the
					// flag true, so its URI becomes pendingBackupFile and can be removed if the
					// user backs out.
					boolean deleteObsoleteTree = fileMode && createOnly
							&& !SmartAlarmHelper.loadBackupDestination(this).matches(uri.toString())
							&& DocumentsContract.isDocumentUri(this, uri);
					if (deleteObsoleteTree) {
						for (final UriPermission permission : getContentResolver().getPersistedUriPermissions()) {
							if (uri.equals(permission.getUri())) {
								deleteObsoleteTree = false;
								break;
							}
						}
					}
					// The grant is persisted before the draft is touched, so a failure here leaves
					// the previous draft intact and ends in the toast.
					getContentResolver().takePersistableUriPermission(uri, intentFlags);
					// Picking a different file replaces any earlier pending file: the earlier one
					// is discarded first, then the new URI is recorded only if it was just
					// created. Picking the same pending file again changes nothing.
					if (fileMode && !uri.toString().equals(pendingBackupFile)) {
						discardPendingAutomaticBackupFile();
						if (deleteObsoleteTree) pendingBackupFile = uri.toString();
					}
					final ChangeTracker previous = backupDraft;
					// Folder mode looks up no display name, and a null result from the lookup
					// becomes "" so the draft never stores null.
					String name = fileMode ? w1.f_2.J(this, uri, "_display_name") : "";
					if (name == null) name = "";
					// The draft keeps its mode. In file mode the folder URI stays while the file
					// URI and name are replaced; in folder mode the folder URI is replaced while
					// the file URI and name stay, so switching modes later finds the other
					// selection unchanged.
					backupDraft = previous.dirty
							? new ChangeTracker(true,
							(String) previous.counts, uri.toString(), name)
							: new ChangeTracker(false, uri.toString(),
							(String) previous.flags, (String) previous.changes);
					// The URI the old draft used loses its grant only if it differs from the new
					// pick, the new draft no longer matches it, and the saved destination does not
					// use it. A grant that the applied settings still need is therefore never
					// released here.
					if (!previous.getName().equals(uri.toString())
							&& !backupDraft.matches(previous.getName())) {
						releaseAutomaticBackupPermissionUnlessKept(
								previous.getName(),
								SmartAlarmHelper.loadBackupDestination(this));
					}
				} catch (SecurityException e) {
					// On failure the previous draft stays. The file picker asks the user to choose
					// a file again; the folder picker reports that the permission could not be
					// kept.
					Log.e("AutomaticBackup", "Could not persist destination permission", e);
					showAutomaticBackupToast(fileMode
							? R.string.automatic_backup_choose_file_again
							: R.string.automatic_backup_destination_permission_failed);
				}
			}
			// chooseAutomaticBackupDestination closed the settings dialog before launching the
			// picker. It is rebuilt from the draft whether the pick succeeded, failed or was
			// cancelled.
			showAutomaticBackupSettings(false);
			return;
		}
		// Result of the manual-backup document picker. Both backup rows are disabled while the
		// SettingsBackupWrite thread handles the chosen URI; enableBackupRestorePreferences is the
		// matching call that turns them back on.
		if (requestCode == 119632 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			setBackupRestorePreferencesEnabled(false);
			new Thread(new SettingsActivity$43(this, uri), "SettingsBackupWrite").start();
		}
		else if (requestCode == 143562 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			final Uri uri = data.getData();
			setBackupRestorePreferencesEnabled(false);
			showRestoreProgressDialog();
			new Thread(new SettingsActivity$44(this, uri), "SettingsBackupRead").start();
		}
	}

	/**
	 * Applies the automatic-backup draft. Destination checks run only when the feature is being
	 * enabled; switching it off saves without validating. Each failed check shows a toast and
	 * returns while the draft and dialog stay open, so the user can correct the choice.
	 */
	public static void runAutomaticBackup(final SettingsActivity activity) {
		final ChangeTracker draft = activity.backupDraft;
		if (activity.automaticBackupEnabled) {
			// draft.dirty marks single-file mode in this class. It selects the toast text here and
			// decides whether the folder checks below apply.
			final boolean singleFile = draft.dirty;
			if (draft.getName().isEmpty()) {
				activity.showAutomaticBackupToast(singleFile
						? R.string.automatic_backup_choose_file_again
						: R.string.automatic_backup_destination_required);
				return;
			}
			final Uri parsed = Uri.parse(draft.getName());
			// canAccessBackupUri is required in both modes; for a folder the document checks that
			// follow must also pass.
			if (!SmartAlarmHelper.canAccessBackupUri(activity, parsed, singleFile)) {
				activity.showAutomaticBackupToast(singleFile
						? R.string.automatic_backup_choose_file_again
						: R.string.automatic_backup_destination_required);
				return;
			}
			// The picker grants read/write, but only the document type proves
			// that this URI can hold multiple automatic backups.
			if (!singleFile) {
				try {
					// A folder must answer a document-ID query with at least one row, report the
					// directory MIME type, grant this app write access, and carry flags that allow
					// writing. Query exceptions are logged and treated as missing data, and any
					// RuntimeException from the whole block rejects the folder.
					final DocumentFileRef destination = DocumentFileRef.fromTreeUri(activity, parsed);
					final Context context = destination.context;
					final Uri documentUri = destination.uri;
					final ContentResolver resolver = context.getContentResolver();
					boolean exists = false;
					Cursor cursor = null;
					try {
						cursor = resolver.query(documentUri,
								new String[] {DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
						exists = cursor.getCount() > 0;
					} catch (Exception e) {
						Log.w("DocumentFile", "Failed query: " + e);
					} finally {
						// The cursor is passed to w1.f_2.j in the finally block, so this happens
						// even when the query threw and cursor is still null.
						w1.f_2.j(cursor);
					}
					boolean writable = false;
					if (exists && DocumentsContract.Document.MIME_TYPE_DIR.equals(
							w1.f_2.J(destination.context, destination.uri, DocumentsContract.Document.COLUMN_MIME_TYPE))) {
						if (context.checkCallingOrSelfUriPermission(documentUri,
								Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
							final String mimeType = w1.f_2.J(context, documentUri,
									DocumentsContract.Document.COLUMN_MIME_TYPE);
							long documentFlags = 0;
							cursor = null;
							try {
								cursor = resolver.query(documentUri,
										new String[] {DocumentsContract.Document.COLUMN_FLAGS}, null, null, null);
								// If the flags column is missing or null, documentFlags stays 0.
								// Every bit test then fails and writable ends false, so a folder
								// whose provider reports no flags is rejected.
								if (cursor.moveToFirst() && !cursor.isNull(0)) {
									documentFlags = cursor.getLong(0);
								}
							} catch (Exception e) {
								Log.w("DocumentFile", "Failed query: " + e);
							} finally {
								w1.f_2.j(cursor);
							}
							final int flags = (int) documentFlags;
							// writable needs a non-empty MIME type plus at least one of: delete
							// support, create support on a directory, or write support. Example: a
							// directory whose flags contain only FLAG_DIR_SUPPORTS_CREATE passes,
							// while a directory with flags 0 fails.
							writable = !TextUtils.isEmpty(mimeType)
									&& ((flags & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) != 0
									|| DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType)
									&& (flags & DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE) != 0
									|| !TextUtils.isEmpty(mimeType)
									&& (flags & DocumentsContract.Document.FLAG_SUPPORTS_WRITE) != 0);
						}
					}
					if (!writable) {
						activity.showAutomaticBackupToast(
								singleFile
										? R.string.automatic_backup_choose_file_again
										: R.string.automatic_backup_destination_required);
						return;
					}
				} catch (RuntimeException e) {
					activity.showAutomaticBackupToast(
							singleFile
									? R.string.automatic_backup_choose_file_again
									: R.string.automatic_backup_destination_required);
					return;
				}
			}
		}
		// The saved destination is read before the editor overwrites it, so its folder and file
		// grants can be released at the end if the new draft no longer uses them.
		final ChangeTracker previous = SmartAlarmHelper.loadBackupDestination(activity);
		final SharedPreferences.Editor editor = activity.getSharedPreferences(
				"automatic_backup_preferences", MODE_PRIVATE).edit()
				.putBoolean("enabled", activity.automaticBackupEnabled);
		// The interval is stored as 7 or 1 and generations are clamped to 1..7; for example
		// interval 3 saves as 1, and generations 0 and 12 save as 1 and 7. All four destination
		// fields are written, so the saved destination mirrors the draft exactly.
		editor.putInt("interval_days", activity.automaticBackupInterval == 7 ? 7 : 1)
				.putInt("generations", Math.max(1, Math.min(7, activity.automaticBackupGenerations)))
				.putString("tree_uri", (String) draft.counts)
				.putBoolean("single_file", draft.dirty)
				.putString("file_uri", (String) draft.flags)
				.putString("file_name", (String) draft.changes)
				.apply();
		final workimpl.WorkManagerProxy workManager = workimpl.WorkManagerProxy.getInstance(activity);
		// The scheduling decision reads back what was just stored. apply updates the in-memory
		// SharedPreferences at once, so these reads already see the new values.
		if (activity.getSharedPreferences("automatic_backup_preferences", MODE_PRIVATE)
				.getBoolean("enabled", false)
				&& !SmartAlarmHelper.loadBackupDestination(activity).getName().isEmpty()) {
			// Only 1 or 7 days can come out of this expression; any stored value other than 7 is
			// treated as 1.
			final long intervalDays = activity.getSharedPreferences("automatic_backup_preferences",
					MODE_PRIVATE).getInt("interval_days", 1) != 7 ? 1 : 7;
			final TimeUnit unit = TimeUnit.DAYS;
			final workcore.WorkRequestBuilder request = new work.PeriodicWorkRequestBuilder(1, AutomaticBackupWorker.class);
			final androidx.work.impl.model.WorkSpec workSpec = (androidx.work.impl.model.WorkSpec) request.workSpec;
			// The interval in milliseconds also serves as the requested flex. One day is
			// 86,400,000 ms and seven days 604,800,000 ms; both are far above the 900,000 ms
			// (15-minute) floor, so the clamps below keep the values unchanged.
			long flexMillis = unit.toMillis(intervalDays);
			final String tag = androidx.work.Logger.tagWithPrefix("WorkSpec");
			if (flexMillis < 900000L) {
				work.WorkLogger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
			}
			final long intervalMillis = flexMillis < 900000L ? 900000L : flexMillis;
			if (flexMillis < 900000L) {
				flexMillis = 900000L;
			}
			if (intervalMillis < 900000L) {
				work.WorkLogger.get().warning(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
			}
			// The spec's intervalDuration receives the interval and is never below 900,000 ms.
			workSpec.intervalDuration = intervalMillis < 900000L ? 900000L : intervalMillis;
			if (flexMillis < 300000L) {
				work.WorkLogger.get().warning(tag, "Flex duration lesser than minimum allowed value; Changed to 300000");
			}
			if (flexMillis > workSpec.intervalDuration) {
				work.WorkLogger.get().warning(tag, "Flex duration greater than interval duration; Changed to " + intervalMillis);
			}
			// Flex ends up between 300,000 ms and the interval: below the floor it is raised to
			// 300,000, above the interval it stays at the interval, otherwise it is kept. Here
			// flex equals the interval, so a daily schedule gets 86,400,000 ms for both.
			long flex = workSpec.intervalDuration;
			if (300000L > flex) {
				throw new IllegalArgumentException(
						"Cannot coerce value to an empty range: maximum " + flex + " is less than minimum 300000.");
			}
			if (flexMillis < 300000L) {
				flex = 300000L;
			} else if (flexMillis <= flex) {
				flex = flexMillis;
			}
			workSpec.flexDuration = flex;
			// First run at 00:30 local time.
			final Calendar now = Calendar.getInstance();
			final Calendar firstRun = (Calendar) now.clone();
			firstRun.set(Calendar.HOUR_OF_DAY, 0);
			firstRun.set(Calendar.MINUTE, 30);
			firstRun.set(Calendar.SECOND, 0);
			firstRun.set(Calendar.MILLISECOND, 0);
			// When today's 00:30 has already passed, the first run moves to tomorrow. Example: at
			// 14:00 the delay becomes 10 h 30 min, which is 37,800,000 ms; at 00:10 it is 20
			// minutes, which is 1,200,000 ms.
			if (!firstRun.after(now)) {
				firstRun.add(Calendar.DAY_OF_YEAR, 1);
			}
			final long delay = Math.max(0L, firstRun.getTimeInMillis() - now.getTimeInMillis());
			((androidx.work.impl.model.WorkSpec) request.workSpec).initialDelay = delay;
			// Guards against a start time that would overflow a long when the delay is added to
			// the current time. The delay computed above is at most about one day, so this check
			// does not fire in practice.
			if (Long.MAX_VALUE - System.currentTimeMillis() <= ((androidx.work.impl.model.WorkSpec) request.workSpec).initialDelay) {
				app.log.AppLog.fail("The given initial delay is too large and will cause an overflow!");
				return;
			}
			// The built request is passed to WorkEnqueuer under the unique name
			// settings_automatic_backup. The else branch derives its label from the same name, so
			// both paths refer to a single schedule.
			final work.WorkRequest periodicRequest = (work.WorkRequest) request.build();
			new workimpl.WorkEnqueuer(workManager, "settings_automatic_backup", 1,
					Collections.singletonList(periodicRequest), 0).enqueue();
		} else {
			// Runs when the saved switch is off or no destination is saved; the unique work
			// settings_automatic_backup is cancelled.
			workManager.cancelUniqueWork("settings_automatic_backup");
		}
		// An enabled save also queues one run right away through enqueueAutomaticBackupNow,
		// separate from the 00:30 schedule.
		if (activity.automaticBackupEnabled) {
			SmartAlarmHelper.enqueueAutomaticBackupNow(activity);
		}
		// Grants for the previously saved folder and file are released unless the new draft still
		// refers to them. Example: moving from folder A to folder B releases A, while saving A
		// again keeps it.
		activity.releaseAutomaticBackupPermissionUnlessKept(
				(String) previous.counts, draft);
		activity.releaseAutomaticBackupPermissionUnlessKept(
				(String) previous.flags, draft);
		// The pending file is forgotten without removal because the applied draft now uses it.
		// backupDialog is nulled before dismiss, and onAutomaticBackupDialogDismissed returns
		// early when the field no longer holds its dialog, so this close is not handled as a
		// cancel.
		activity.pendingBackupFile = "";
		activity.backupDraft = null;
		final AlertDialogBuilder dialog = activity.backupDialog;
		activity.backupDialog = null;
		if (dialog != null) dialog.dismiss();
	}

	/**
	 * Switches between single-file and folder mode while keeping both selections in the draft.
	 * Leaving file mode first discards a freshly created pending file. The dialog field is cleared
	 * before dismiss so the close is not taken as a cancel, and the dialog is then rebuilt for the
	 * new mode.
	 */
	private void switchAutomaticBackupMode(final boolean singleFile) {
		if (!singleFile) discardPendingAutomaticBackupFile();
		final ChangeTracker current = backupDraft;
		backupDraft = new ChangeTracker(
				singleFile, (String) current.counts,
				(String) current.flags,
				(String) current.changes);
		final AlertDialogBuilder dialog = backupDialog;
		backupDialog = null;
		if (dialog != null) dialog.dismiss();
		showAutomaticBackupSettings(false);
	}

	/**
	 * Abandons a newly created file that was never saved. If the draft still points at it, the
	 * draft's file URI and name fall back to those of the saved destination. Requires backupDraft
	 * to be non-null whenever a pending file exists; the remaining work on the URI runs on the
	 * discard-backup-draft thread.
	 */
	private void discardPendingAutomaticBackupFile() {
		final String pending = pendingBackupFile;
		if (pending.isEmpty()) return;
		// Cleared before the thread starts, so a repeated call stops at the empty check instead of
		// handing the same URI over twice.
		pendingBackupFile = "";
		final ChangeTracker current = SmartAlarmHelper.loadBackupDestination(this);
		if (pending.equals(backupDraft.flags)) {
			backupDraft = new ChangeTracker(
					backupDraft.dirty,
					(String) backupDraft.counts, (String) current.flags, (String) current.changes);
		}
		new Thread(new SettingsActionRunnable6(this, pending, 0),
				"discard-backup-draft").start();
	}

	/**
	 * Ends an abandoned flow. Each URI held by the draft loses its grant unless the saved
	 * destination still uses it, and then all draft state is reset. With no draft, only the picker
	 * and pending-file state are reset.
	 */
	private void clearAutomaticBackupDraft() {
		pendingBackupFile = "";
		createOnlyPicker = false;
		if (backupDraft != null) {
			final ChangeTracker current =
					SmartAlarmHelper.loadBackupDestination(this);
			releaseAutomaticBackupPermissionUnlessKept(
					(String) backupDraft.counts, current);
			releaseAutomaticBackupPermissionUnlessKept(
					(String) backupDraft.flags, current);
			backupDraft = null;
		}
		backupPickerActive = false;
	}

	/**
	 * Detaches the observer registered by runAutomaticBackupNow from its live data and nulls both
	 * fields, so the next run or onDestroy starts with no observer attached.
	 */
	final void clearAutomaticBackupWorkObserver() {
		final androidx.lifecycle.LiveData liveData = backupWorkLiveData;
		if (liveData != null) {
			final androidx.lifecycle.Observer observer = backupWorkObserver;
			if (observer != null) {
				liveData.removeObserver(observer);
			}
		}
		backupWorkLiveData = null;
		backupWorkObserver = null;
	}

	/**
	 * Releases the persisted read and write grant on uri unless retained.matches(uri). An empty
	 * URI is skipped. A SecurityException, thrown for example when no such grant is held, is
	 * ignored, so callers need not check first.
	 */
	private void releaseAutomaticBackupPermissionUnlessKept(
			final String uri,
			final ChangeTracker retained) {
		if (uri.isEmpty() || retained.matches(uri) || uri.length() == 0) return;
		try {
			final int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
			getContentResolver().releasePersistableUriPermission(Uri.parse(uri), flags);
		} catch (SecurityException ignored) {
		}
	}

	/**
	 * Writes the three initial-setup keys back from snapshot, the preference map taken before a
	 * restore, so a restored backup cannot change the setup state. A key missing from the snapshot
	 * is removed. A non-Boolean value makes the method return before commit, so none of the three
	 * keys are written; commit runs synchronously so its result can be checked.
	 */
	private void restoreInitialSetupState(
			final HashMap snapshot) {
		final SharedPreferences.Editor editor = prefs.edit();
		// The loop bound 3 matches the length of initialSetupKeys.
		for (int i = 0; i < 3; i++) {
			final String key = initialSetupKeys[i];
			if (!snapshot.containsKey(key)) {
				editor.remove(key);
			} else {
				final Object value = snapshot.get(key);
				if (!(value instanceof Boolean)) {
					app.log.AppLog.error(StringUtils.concat("Invalid initial setup state: ", key));
					return;
				}
				editor.putBoolean(key, ((Boolean) value).booleanValue());
			}
		}
		if (!editor.commit()) app.log.AppLog.error("Failed to restore initial setup state");
	}

	@Override
	public final void attachBaseContext(final Context base) {
		// Every resource and preference lookup in this activity goes through the context returned
		// by SmartAlarmHelper.wrapContext.
		super.attachBaseContext(SmartAlarmHelper.wrapContext(base));
	}

	@Override
	public final void onCreate(final Bundle bundle) {
		// The theme step runs before super.onCreate and before any view is inflated.
		ThemeApplier.apply(this);
		super.onCreate(bundle);
		// Read once here. onResume clears both this field and the intent extra after acting on it,
		// so the transfer starts only once.
		startFreeSettingsTransfer = getIntent()
				.getBooleanExtra("jp.cytanex.SmartAlarm.extra.START_FREE_SETTINGS_TRANSFER", false);
		WindowBackgroundHelper.applyDefaultBackground(this);
		if (getActionBar() != null) getActionBar().hide();
		setContentView(R.layout.activity_settings);
		SmartAlarmHelper.applyWindowStyle(this, false);
		// A category key that matches no SettingsCategory leaves found null, which means overview
		// mode. WIDGET and ADDITIONAL are also sent back to the overview.
		final String category = getIntent().getStringExtra("settings_category");
		SettingsCategory found = null;
		for (final SettingsCategory candidate : SettingsCategory.values()) {
			if (candidate.key.equals(category)) {
				found = candidate;
				break;
			}
		}
		selectedCategory = found;
		if (selectedCategory == SettingsCategory.WIDGET || selectedCategory == SettingsCategory.ADDITIONAL)
			selectedCategory = null;
		// Snapshot compared in onResume; any difference recreates the screen.
		alarmSettingsState = AppearanceSettings.load(PreferenceManager.getDefaultSharedPreferences(this));

		final AppHeaderView header = (AppHeaderView) findViewById(R.id.settings_header);
		// The header depends on the mode: the overview shows the settings title, a subtitle and a
		// close icon, while a category shows its own title, no subtitle and a back icon.
		header.setTitleText(selectedCategory == null ? R.string.settings : selectedCategory.titleRes);
		header.showTooltip(14);
		header.setSubtitleText(selectedCategory == null ? getString(R.string.settings_header_subtitle) : "");
		header.clearActions();
		header.setCloseIcon(selectedCategory == null ? R.drawable.ic_header_close
				: R.drawable.ic_header_back,
				selectedCategory == null ? R.string.close_screen
						: R.string.settings_back_to_categories);
		header.setCloseButtonVisible(true);
		header.setOnCloseClickListener(new SettingsClickListener(this, 0));

		// Overview mode hides the preference list and fills the scroll view with one card per
		// SettingsCategory. prefs and all preference fields stay null in this mode.
		if (selectedCategory == null) {
			getListView().setVisibility(View.GONE);
			findViewById(R.id.settings_categories_scroll).setVisibility(View.VISIBLE);
			final LinearLayout content = (LinearLayout) findViewById(R.id.settings_categories_content);
			// A single handler serves every card; each ClickDispatcher carries mode 6 and the
			// card's category.
			final app.timer.TimerActionAdapter categoryHandler = new app.timer.TimerActionAdapter(this);
			final SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(this);
			final int textColor = SmartAlarmHelper.getTextColor(prfs);
			final int secondaryTextColor = SmartAlarmHelper.useLightShadow(prfs)
					? Color.argb(0x77, 0xff, 0xff, 0xff) : Color.argb(0x77, 0x00, 0x00, 0x00);
			final boolean darkTheme = ThemeApplier.isBrightColor(
					SmartAlarmHelper.getTextColor(PreferenceManager.getDefaultSharedPreferences(this)));
			if (darkTheme) {
				Color.argb(34, 0, 0, 0);
			} else {
				Color.argb(34, 255, 255, 255);
			}
			if (darkTheme) {
				Color.argb(48, 0, 0, 0);
			} else {
				Color.argb(48, 255, 255, 255);
			}
			if (darkTheme) {
				Color.argb(80, 255, 255, 255);
			} else {
				Color.argb(100, 0, 0, 0);
			}
			Color.argb(99, 255, 255, 255);
			// Cards get translucent white when the text color is bright and translucent black
			// otherwise, both at alpha 80, with a thin gray border.
			final int cardColor = darkTheme ? Color.argb(80, 255, 255, 255) : Color.argb(80, 0, 0, 0);
			Color.argb(99, 255, 255, 255);
			for (final SettingsCategory category1 : SettingsCategory.values()) {
				final LinearLayout card = new LinearLayout(this);
				card.setBackground(SmartAlarmHelper.createCardBackground(this, cardColor, Color.rgb(142, 142, 147), 0.5F));
				final LinearLayout row = new LinearLayout(this);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setMinimumHeight(SmartAlarmHelper.dp(this, 72));
				row.setPadding(SmartAlarmHelper.dp(this, 16), SmartAlarmHelper.dp(this, 12),
						SmartAlarmHelper.dp(this, 16), SmartAlarmHelper.dp(this, 12));
				final StateListDrawable selectedBackground = new StateListDrawable();
				// Pressed and focused rows use the text color at alpha 58. The empty state set
				// added last matches every state, so it must come after the specific states; a
				// StateListDrawable uses the first state set that matches.
				final int selectionColor = Color.argb(
						58,
						Color.red(textColor),
						Color.green(textColor),
						Color.blue(textColor));
				selectedBackground.addState(new int[] {
						android.R.attr.state_pressed
				}, SmartAlarmHelper.createRoundedBackground(this, selectionColor));
				selectedBackground.addState(new int[] {
						android.R.attr.state_focused
				}, SmartAlarmHelper.createRoundedBackground(this, selectionColor));
				selectedBackground.addState(new int[0], SmartAlarmHelper.createRoundedBackground(this, 0));
				row.setBackground(selectedBackground);
				row.setFocusable(true);
				row.setOnClickListener(new app.alarm.ui2.ClickDispatcher(categoryHandler, 6, category1));

				final LinearLayout labels = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
				labels.addView(SmartAlarmHelper.createCategoryText(this, category1.titleRes, textColor,
						secondaryTextColor, 16));
				final TextView summary = SmartAlarmHelper.createCategoryText(
						this,
						category1.summaryRes,
						Color.argb(190, Color.red(textColor), Color.green(textColor),
								Color.blue(textColor)),
						secondaryTextColor,
						13);
				final LinearLayout.LayoutParams summaryParams = new LinearLayout.LayoutParams(-1, -2);
				summaryParams.topMargin = SmartAlarmHelper.dp(this, 4);
				labels.addView(summary, summaryParams);
				row.addView(labels, new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
				card.addView(row, new LinearLayout.LayoutParams(-1, -2));
				final LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(-1, -2);
				cardParams.bottomMargin = SmartAlarmHelper.dp(this, 4);
				content.addView(card, cardParams);
			}
		} else {
		// Detail mode inflates the full preference XML; further below, only the selected
		// category's keys are moved onto a new screen.
		addPreferencesFromResource(R.layout.settings);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		appearancePreference = findPreference("appearance_settings");
		appIconPreference = (AppIconPreference) findPreference("app_icon");
		pickupMenuPreference = findPreference("pickup_menu_items");
		shortcutsPreference = findPreference("alarm_header_shortcuts");
		updateAppIconSummary();
		// Every key looked up here must exist in the XML, because most fields are used below
		// without a null check. The four checkbox rows each get a SettingsActivity$1 listener with
		// modes 0 to 3.
		alarmNotiPreference = (CheckBoxPreference) findPreference("alarmnotiperf");
		alarmNotiPreference.setOnPreferenceChangeListener(new SettingsActivity$1(this, 0));
		smartwatchNotiPreference = (CheckBoxPreference) findPreference("smartwatchnotiperf");
		smartwatchNotiPreference.setOnPreferenceChangeListener(new SettingsActivity$1(this, 1));
		alarmListSortPreference = findPreference("alarmlistsort");
		widgetDisplayPreference = findPreference("widget_display_settings");
		alarmOrientationPreference = findPreference("alarmscreenorientation");
		priorityNotificationsPreference = (CheckBoxPreference) findPreference(
				"prioritynotifications");
		priorityNotificationsPreference.setOnPreferenceChangeListener(new SettingsActivity$1(this, 2));
		autoStopInfoPreference = findPreference("alarmautostopinfopreference");
		alarmButtonPreference = findPreference("alarmbuttonappearance");
		sideKeyPreference = findPreference("sidekeyaction");
		backKeyPreference = findPreference("backkeyaction");
		alarmDefaultsPreference = findPreference("alarmdefaultsettinsperf");
		alarmTemplatePreference = findPreference("alarmtemplatesettings");
		groupNamePreference = findPreference("groupnameperf");
		speakerPreference = findPreference("speakerperf");
		snoozeLaunchPreference = findPreference("snoozelaunchtimingpref");
		snoozeTimeChangePreference = findPreference("snoozetimechangeperf");
		backupPreferenceRow = findPreference("backup");
		backupPreference = findPreference("restore");
		transferFromFreePreference = findPreference("transfer_from_free");
		informationPreference = findPreference("information");
		disclaimersPreference = findPreference("disclaimers");
		privacyPolicyPreference = findPreference("privacy_policy");
		sharePreference = findPreference("share");
		iphoneSharePreference = findPreference("iphone_share");
		createLogPreference = (CheckBoxPreference) findPreference("createlog");
		createLogPreference.setOnPreferenceChangeListener(new SettingsActivity$1(this, 3));
		sendReportPreference = findPreference("sendreport");
		final PreferenceGroup supportCategory =
				(PreferenceCategory) findPreference("category_support");
		faqPreference = findPreference("faq");
		// FAQ and how-to rows are kept only when the default locale string contains ja_JP.
		// Example: en_US removes both, and a plain ja locale without a country removes them too.
		if (!Locale.getDefault().toString().contains(Locale.JAPAN.toString()) && faqPreference != null) {
			supportCategory.removePreference(faqPreference);
		}
		howToUsePreference = findPreference("howtouse");
		if (!Locale.getDefault().toString().contains(Locale.JAPAN.toString()) && howToUsePreference != null) {
			supportCategory.removePreference(howToUsePreference);
		}
		additionalSettingsPreference = findPreference("additionalsettings");
		appLanguagePreference = findPreference("app_display_language");
		// The app-language row needs API 33. Below that it is removed and the field is set to
		// null, which the summary, layout and click code all check.
		if (Build.VERSION.SDK_INT < 33 && appLanguagePreference != null) {
			((PreferenceCategory) findPreference("category_detailed_settings"))
					.removePreference(appLanguagePreference);
			appLanguagePreference = null;
		} else {
			updateAppLanguageSummary();
		}

		// loadAlarm must run before createPrefs, which reads the fields it sets.
		loadAlarm();
		appearancePreference.setLayoutResource(preferenceRowLayout);
		appIconPreference.setLayoutResource(preferenceRowLayout);
		pickupMenuPreference.setLayoutResource(preferenceRowLayout);
		shortcutsPreference.setLayoutResource(preferenceRowLayout);
		alarmNotiPreference.setLayoutResource(preferenceRowLayout);
		smartwatchNotiPreference.setLayoutResource(preferenceRowLayout);
		alarmListSortPreference.setLayoutResource(preferenceRowLayout);
		widgetDisplayPreference.setLayoutResource(preferenceRowLayout);
		alarmOrientationPreference.setLayoutResource(preferenceRowLayout);
		priorityNotificationsPreference.setLayoutResource(preferenceRowLayout);
		autoStopInfoPreference.setLayoutResource(preferenceRowLayout);
		alarmButtonPreference.setLayoutResource(preferenceRowLayout);
		sideKeyPreference.setLayoutResource(preferenceRowLayout);
		backKeyPreference.setLayoutResource(preferenceRowLayout);
		alarmDefaultsPreference.setLayoutResource(preferenceRowLayout);
		alarmTemplatePreference.setLayoutResource(preferenceRowLayout);
		groupNamePreference.setLayoutResource(preferenceRowLayout);
		speakerPreference.setLayoutResource(preferenceRowLayout);
		snoozeLaunchPreference.setLayoutResource(preferenceRowLayout);
		backupPreferenceRow.setLayoutResource(preferenceRowLayout);
		backupPreference.setLayoutResource(preferenceRowLayout);
		transferFromFreePreference.setLayoutResource(preferenceRowLayout);
		informationPreference.setLayoutResource(preferenceRowLayout);
		disclaimersPreference.setLayoutResource(preferenceRowLayout);
		privacyPolicyPreference.setLayoutResource(preferenceRowLayout);
		sharePreference.setLayoutResource(preferenceRowLayout);
		iphoneSharePreference.setLayoutResource(preferenceRowLayout);
		createLogPreference.setLayoutResource(preferenceRowLayout);
		sendReportPreference.setLayoutResource(preferenceRowLayout);
		findPreference("alarmhistory").setLayoutResource(preferenceRowLayout);
		// These locale checks repeat the earlier ones, so a layout is set only on rows still
		// present in the tree.
		if (Locale.getDefault().toString().contains(Locale.JAPAN.toString()) && faqPreference != null)
			faqPreference.setLayoutResource(preferenceRowLayout);
		if (Locale.getDefault().toString().contains(Locale.JAPAN.toString()) && howToUsePreference != null)
			howToUsePreference.setLayoutResource(preferenceRowLayout);
		additionalSettingsPreference.setLayoutResource(preferenceRowLayout);
		if (appLanguagePreference != null)
			appLanguagePreference.setLayoutResource(preferenceRowLayout);
		createPrefs();

		// 詳細画面ではカテゴリーに属する項目だけを表示する。
		final PreferenceGroup source = getPreferenceScreen();
		// Builds the category screen. Each group's a field is a title resource, where 0 means its
		// keys go straight onto the screen; its b field is cast to a String[] of preference keys.
		final PreferenceScreen filtered = getPreferenceManager()
				.createPreferenceScreen(this);
		filtered.setKey("settings_category_".concat(selectedCategory.key));
		for (final prefs.DayStatus group : selectedCategory.groups) {
			final int title = group.a;
			final PreferenceGroup parent;
			if (title != 0) {
				parent = new PreferenceCategory(this);
				parent.setTitle(title);
				parent.setKey(filtered.getKey() + "_" + title);
				filtered.addPreference(parent);
			} else {
				parent = filtered;
			}
			int order = 0;
			for (final String key : (String[]) group.b) {
				// Keys not present in the source are skipped. A found preference is first detached
				// from wherever it sits in the source tree, so it belongs to only one group. The
				// order counter counts only found keys: keys {x, missing, y} give x order 0 and y
				// order 1.
				final Preference preference = source.findPreference(key);
				if (preference != null) {
					removeFromParent(source, preference);
					preference.setOrder(order);
					parent.addPreference(preference);
					order++;
				}
			}
		}
		// The filtered screen replaces the full one, so rows not listed in the category are not
		// shown.
		setPreferenceScreen(filtered);
		SmartAlarmHelper.styleSettingsList(this, getPreferenceScreen(), getListView());
		}
		// Scroll restore is posted so it runs after layout. The overview restores a pixel offset;
		// a category restores the first visible position and that row's top offset, as
		// onSaveInstanceState stored them.
		if (bundle != null) {
			if (selectedCategory == null) {
				final ScrollView scrollView = (ScrollView) findViewById(R.id.settings_categories_scroll);
				final int scrollY = bundle.getInt("settings_overview_scroll", 0);
				scrollView.post(new ScrollRunnable(scrollView, scrollY, 1));
			} else {
				final int position = bundle.getInt("settings_detail_position", 0);
				final int top = bundle.getInt("settings_detail_top", 0);
				getListView().post(new ScrollRestoreRunnable(this, position, top, 1));
			}
		}
		// Restores a backup flow interrupted by recreation. onPostResume reopens its dialog,
		// unless the picker was open, in which case onActivityResult rebuilds it.
		final Bundle draft = bundle == null ? null
				: bundle.getBundle("automatic_backup_draft");
		if (draft != null) {
			automaticBackupEnabled = draft.getBoolean("enabled");
			automaticBackupInterval = draft.getInt("interval");
			automaticBackupGenerations = draft.getInt("generations");
			backupPickerActive = draft.getBoolean("picking");
			createOnlyPicker = draft.getBoolean("create_only_picker");
			pendingBackupFile = draft.getString("pending_file", "");
			backupDraft = new ChangeTracker(draft.getBoolean("single_file"),
					draft.getString("tree_uri", ""),
					draft.getString("file_uri", ""),
					draft.getString("file_name", ""));
		}
		// A fresh start takes the request from the intent, while a recreated activity uses the
		// saved flag. The extra is removed so the intent no longer asks for a report.
		problemReportOpen = bundle == null
				? getIntent().getBooleanExtra("open_problem_report", false)
				: bundle.getBoolean("problem_report_open", false);
		getIntent().removeExtra("open_problem_report");
		// problemReportHistory stays null unless a choice was saved; sendreport consumes it.
		if (bundle != null && bundle.containsKey("problem_report_history")) {
			problemReportHistory = bundle.getBoolean("problem_report_history");
		}
	}

	/**
	 * Depth-first search through nested groups. Returns true once the preference is removed from
	 * its direct parent, and false when it is not found anywhere in the tree.
	 */
	private static boolean removeFromParent(
			final PreferenceGroup parent,
			final Preference preference) {
		for (int i = 0; i < parent.getPreferenceCount(); i++) {
			final Preference child = parent.getPreference(i);
			if (child == preference)
				return parent.removePreference(preference);
			if (child instanceof PreferenceGroup
					&& removeFromParent((PreferenceGroup) child, preference)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onPostResume() {
		super.onPostResume();
		// Reopens the backup dialog when a draft exists but no part of the flow is on screen, for
		// example after recreation restored the draft. It stays closed while the picker, the
		// cancel dialog or a draft check is active.
		if (backupDraft != null && !backupPickerActive && backupDialog == null
				&& cancelDialog == null && !draftCheckPending) {
			showAutomaticBackupSettings(false);
		}
	}

	@Override
	public final void onDestroy() {
		// backupDialog is nulled before dismissal so the close is not handled as a user cancel.
		// The draft and its grants are released only when finishing; a configuration change keeps
		// them, because onSaveInstanceState has stored the draft.
		final AlertDialogBuilder dialog = backupDialog;
		backupDialog = null;
		if (dialog != null)
			dialog.dismiss();
		final AlertDialogBuilder cancel = cancelDialog;
		if (cancel != null) {
			cancelDialog = null;
			cancel.dismiss();
		}
		if (isFinishing()) {
			clearAutomaticBackupDraft();
		}
		if (reportDialog != null) reportDialog.dismiss();
		if (smartwatchDialog != null) {
			smartwatchDialog.dismiss();
			smartwatchDialog = null;
		}
		// Removes the run-now observer so it no longer points at views of this instance.
		clearAutomaticBackupWorkObserver();
		if (restoreProgressDialog != null) {
			restoreProgressDialog.dismiss();
			restoreProgressDialog = null;
		}
		restoreProgressText = null;
		if (reportProgressDialog != null) {
			reportProgressDialog.dismiss();
			reportProgressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		// The draft is saved only while a flow is active; the keys match those read in onCreate.
		if (backupDraft != null) {
			final Bundle draft = new Bundle();
			draft.putBoolean("enabled", automaticBackupEnabled);
			draft.putInt("interval", automaticBackupInterval);
			draft.putInt("generations", automaticBackupGenerations);
			draft.putBoolean("picking", backupPickerActive);
			draft.putBoolean("create_only_picker", createOnlyPicker);
			draft.putString("pending_file", pendingBackupFile);
			draft.putBoolean("single_file", backupDraft.dirty);
			draft.putString("tree_uri", (String) backupDraft.counts);
			draft.putString("file_uri", (String) backupDraft.flags);
			draft.putString("file_name", (String) backupDraft.changes);
			outState.putBundle("automatic_backup_draft", draft);
		}
		// The flag is true while the report dialog is showing, so onResume reopens it after
		// recreation. The checkbox state is saved only once the checkbox is enabled; before that,
		// any earlier restored choice is carried forward unchanged.
		outState.putBoolean("problem_report_open",
				problemReportOpen || reportDialog != null);
		if (historyAttachBox != null && historyAttachBox.isEnabled()) {
			outState.putBoolean("problem_report_history", historyAttachBox.isChecked());
		} else if (problemReportHistory != null) {
			outState.putBoolean("problem_report_history", problemReportHistory);
		}
		// Scroll state is saved per mode and read back in onCreate.
		if (selectedCategory == null) {
			final ScrollView scrollView = (ScrollView) findViewById(R.id.settings_categories_scroll);
			outState.putInt("settings_overview_scroll", scrollView.getScrollY());
		} else {
			outState.putInt("settings_detail_position", getListView().getFirstVisiblePosition());
			final View firstView = getListView().getChildAt(0);
			outState.putInt("settings_detail_top", firstView == null ? 0 : firstView.getTop());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		final AppearanceSettings updatedState =
				AppearanceSettings.load(PreferenceManager.getDefaultSharedPreferences(this));
		// A change made in the appearance settings recreates the screen before any other resume
		// work runs.
		if (!alarmSettingsState.isSameAs(updatedState)) {
			recreate();
			return;
		}
		if (selectedCategory == null) {
			// In overview mode a transfer request opens the help category in a new activity and
			// passes the request on. In detail mode the transfer-check thread runs with its row
			// disabled. Both paths clear the flag and the extra so the transfer starts once.
			if (startFreeSettingsTransfer) {
				startFreeSettingsTransfer = false;
				getIntent().removeExtra("jp.cytanex.SmartAlarm.extra.START_FREE_SETTINGS_TRANSFER");
				startActivity(new Intent(this, SettingsActivity.class)
						.putExtra("settings_category", "help")
						.putExtra("jp.cytanex.SmartAlarm.extra.START_FREE_SETTINGS_TRANSFER", true));
			}
		} else {
			// Summaries that can change outside this screen, such as the overlay permission and
			// the app language, are refreshed on every resume.
			updatePriorityNotificationSummary();
			updateAppLanguageSummary();
			if (problemReportOpen) {
				problemReportOpen = false;
				sendreport();
			}
			if (startFreeSettingsTransfer) {
				startFreeSettingsTransfer = false;
				getIntent().removeExtra("jp.cytanex.SmartAlarm.extra.START_FREE_SETTINGS_TRANSFER");
				if (transferFromFreePreference != null) {
					transferFromFreePreference.setEnabled(false);
				}
				new Thread(new SettingsActivity$30(this), "SettingsTransferCheck").start();
			}
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// The overview has no preference rows, so the refresh is skipped there. In a category,
		// values are reloaded and rows refreshed each time the activity becomes visible.
		if (selectedCategory == null) return;
		loadAlarm();
		createPrefs();
		updateAppIconSummary();
	}

	/**
	 * Pushes the fields from loadAlarm and the current prefs values into checkbox states and
	 * summaries. Only valid in detail mode, because every preference field is dereferenced.
	 */
	private void createPrefs() {
		alarmNotiPreference.setChecked(alarmNotiEnabled);
		smartwatchNotiPreference.setChecked(smartwatchNotiEnabled);
		updateAlarmListSortSummary();
		updateKeyActionSummary(alarmOrientationPreference,
				R.array.alarmscreenorientation_entries,
				R.array.alarmscreenorientation_Values,
				alarmOrientation);
		priorityNotificationsPreference.setChecked(priorityNotifications);
		updateAlarmAutoStopInfoSummary();
		updateVolumeKeyActionSummary();
		updateKeyActionSummary(backKeyPreference,
				R.array.returnkeyaction_entries,
				R.array.returnkeyaction_Values,
				backKeyAction);
		speakerPreference.setSummary(prefs.getBoolean("keyspeaker", true)
				? R.string.speaker_output_both
				: R.string.speaker_output_connected_only);
		updateSnoozeLaunchTimingSummary();
		updateSnoozeTimeChangeSummary();
		snoozeTimeChangePreference.setLayoutResource(preferenceRowLayout);
		createLogPreference.setChecked(logoutEnabled);
	}

	/**
	 * Returns the stored side-key action only when it equals an entry of sidekeyaction_Values;
	 * otherwise it returns 0. Example: a stored "9" that is not in the array gives 0, and a value
	 * outside the array never reaches parseInt.
	 */
	private int getVolumeKeyAction() {
		final String value = prefs.getString("keysidekey", "0");
		for (final String candidate : getResources().getStringArray(R.array.sidekeyaction_Values)) {
			if (candidate.equals(value)) return Integer.parseInt(value);
		}
		return 0;
	}

	/**
	 * The split description is used only when the split flag is stored and the action is 1 through
	 * 4. It names the action and its pair from VolumeKeyActions.pairedAction; any other case shows
	 * the plain label, even when the flag is stored true.
	 */
	private void updateVolumeKeyActionSummary() {
		final int action = getVolumeKeyAction();
		final boolean split = prefs.getBoolean("keysidekey_split", false)
				&& action >= 1
				&& action <= 4;
		sideKeyPreference.setSummary(split
				? getString(R.string.volume_key_split_description,
				getVolumeKeyActionLabel(action),
				getVolumeKeyActionLabel(VolumeKeyActions.pairedAction(action, true, true)))
				: getVolumeKeyActionLabel(action));
	}

	/**
	 * Matches the action against the value array through its string form; an unknown action falls
	 * back to the first label.
	 */
	private String getVolumeKeyActionLabel(final int action) {
		final String[] labels = getResources().getStringArray(R.array.sidekeyaction_entries);
		final String[] values = getResources().getStringArray(R.array.sidekeyaction_Values);
		for (int i = 0; i < Math.min(labels.length, values.length); i++) {
			if (values[i].equals(String.valueOf(action))) return labels[i];
		}
		return labels[0];
	}

	/**
	 * Builds one selectable row of the volume-key dialog: a label that fills the width, then a 20
	 * dp indicator, with the selection shown by both background and indicator.
	 */
	private LinearLayout createVolumeKeyOptionRow(
			final ThemeColors theme,
			final String label,
			final boolean selected) {
		final LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinimumHeight(SmartAlarmHelper.dp(this, 48));
		row.setPadding(SmartAlarmHelper.dp(this, 16), SmartAlarmHelper.dp(this, 11),
				SmartAlarmHelper.dp(this, 10), SmartAlarmHelper.dp(this, 11));
		row.setSelected(selected);
		SmartAlarmHelper.applySelectionBackground(this, row, theme, selected);
		final TextView text = new TextView(this);
		text.setText(label);
		text.setTextColor(theme.textColor);
		text.setTextSize(16);
		row.addView(text, new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 20));
		params.setMarginStart(SmartAlarmHelper.dp(this, 12));
		row.addView(SmartAlarmHelper.createSelectionIndicator(this, theme, selected), params);
		return row;
	}

	/**
	 * Value-to-label lookup shared by the orientation and back-key rows. A null preference is
	 * ignored, an unknown value shows the first label, and an empty label array gives an empty
	 * summary.
	 */
	private void updateKeyActionSummary(
			final Preference preference,
			final int labelsArray,
			final int valuesArray,
			final String value) {
		if (preference == null) return;
		final String[] labels = getResources().getStringArray(labelsArray);
		final String[] values = getResources().getStringArray(valuesArray);
		for (int i = 0; i < Math.min(labels.length, values.length); i++) {
			if (values[i].equals(value)) {
				preference.setSummary(labels[i]);
				return;
			}
		}
		preference.setSummary(labels.length > 0 ? labels[0] : "");
	}

	/**
	 * Same lookup as updateKeyActionSummary, using default "1", the same default the auto-stop
	 * dialog reads.
	 */
	final void updateAlarmAutoStopInfoSummary() {
		if (autoStopInfoPreference == null) return;
		final String value = prefs.getString("keyalarmautostopinfo", "1");
		final String[] labels = getResources().getStringArray(
				R.array.alarm_auto_stop_info_preference_entries);
		final String[] values = getResources().getStringArray(
				R.array.alarm_auto_stop_info_preference_Values);
		for (int i = 0; i < Math.min(labels.length, values.length); i++) {
			if (values[i].equals(value)) {
				autoStopInfoPreference.setSummary(labels[i]);
				return;
			}
		}
		autoStopInfoPreference.setSummary(labels.length > 0 ? labels[0] : "");
	}

	/**
	 * "device" shows the localized device-language label and "en" shows English. Any other tag
	 * shows its language name in that language, for example ja gives 日本語, and an empty display
	 * name leaves the raw tag.
	 */
	final void updateAppLanguageSummary() {
		if (appLanguagePreference == null) return;
		final String languageTag = SmartAlarmHelper.getAppLanguageTag(this);
		String summary = languageTag;
		if ("device".equals(languageTag)) {
			summary = getString(R.string.app_display_language_device);
		} else if ("en".equals(languageTag)) {
			summary = "English";
		} else {
			final Locale locale = Locale.forLanguageTag(languageTag);
			final String name = locale.getDisplayLanguage(locale);
			if (name.length() != 0) summary = name;
		}
		appLanguagePreference.setSummary(summary);
	}

	@Override
	public final boolean onPreferenceTreeClick(
			final PreferenceScreen preferenceScreen,
			final Preference preference) {
		// appIconResources and SmartAlarmHelper.appIconNames are indexed in parallel by the
		// app-icon index; the dialog loop assumes seven entries.
		final int[] appIconResources = SmartAlarmHelper.appIconResources;
		// Only the history row reports the click as handled itself; every other branch opens its
		// screen or dialog and then returns the superclass result.
		if ("alarmhistory".equals(preference.getKey())) {
			startActivity(new Intent(this, AlarmHistoryActivity.class));
			return true;
		} else if (preference == appearancePreference) {
			startActivityForResult(new Intent(getApplicationContext(),
					AppearanceSettingsActivity.class), 170321);
		} else if (preference == appIconPreference) {
			final ThemeColors theme = new ThemeColors(ThemeColors.isLightTheme(this));
			final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
			final int selectedIndex = SmartAlarmHelper.getAppIconIndex(prefs);
			final LinearLayout content = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
			content.setPadding(SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 4),
					SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 8));
			final TextView description = SmartAlarmHelper.createSubtitleText(this, theme);
			description.setText(R.string.app_icon_dialog_subtitle);
			description.setPadding(0, 0, 0, SmartAlarmHelper.dp(this, 8));
			LayoutHelper.addText(-1, -2, content, description);
			final TextView note = SmartAlarmHelper.createSubtitleText(this, theme);
			note.setText(R.string.app_icon_dialog_close_note);
			content.addView(note, new LinearLayout.LayoutParams(-1, -2));
			// Each row passes its index to SettingsActivity$14, and the row at
			// getAppIconIndex(prefs) is marked selected.
			for (int i = 0; i < 7; i++) {
				final String label = getString(SmartAlarmHelper.appIconNames[i]);
				final int resource = appIconResources[i];
				final boolean selected = i == selectedIndex;
				final LinearLayout row = new LinearLayout(this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setMinimumHeight(SmartAlarmHelper.dp(this, 60));
				row.setPadding(SmartAlarmHelper.dp(this, 12), SmartAlarmHelper.dp(this, 7),
						SmartAlarmHelper.dp(this, 10), SmartAlarmHelper.dp(this, 7));
				SmartAlarmHelper.applySelectionBackground(this, row, theme, selected);
				row.setClickable(true);
				final ImageView icon = new ImageView(this);
				icon.setImageResource(resource);
				icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
				row.addView(icon, new LinearLayout.LayoutParams(
						SmartAlarmHelper.dp(this, 42), SmartAlarmHelper.dp(this, 42)));
				final TextView text = new TextView(this);
				text.setText(label);
				text.setTextColor(theme.textColor);
				text.setTextSize(15);
				text.setGravity(Gravity.CENTER_VERTICAL);
				text.setMaxLines(2);
				text.setMinHeight(SmartAlarmHelper.dp(this, 46));
				final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
				textParams.leftMargin = SmartAlarmHelper.dp(this, 10);
				row.addView(text, textParams);
				final TextView check = SmartAlarmHelper.createSelectionIndicator(this, theme, selected);
				final LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
						SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 20));
				checkParams.leftMargin = SmartAlarmHelper.dp(this, 10);
				row.addView(check, checkParams);
				row.setOnClickListener(new SettingsActivity$14(i, this, dialog));
				content.addView(row, SmartAlarmHelper.createRowParams(this));
			}
			final ScrollView scrollView = new ScrollView(this);
			scrollView.setFillViewport(false);
			scrollView.addView(content, new FrameLayout.LayoutParams(-1, -2));
			dialog.setTitle(getString(R.string.app_icon_setting_title));
			dialog.setView(scrollView);
			dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
			dialog.maxWidthDp = 320;
			dialog.marginDp = 64;
			dialog.show();
		} else if (preference == widgetDisplayPreference) {
			startActivityForResult(new Intent(getApplicationContext(),
					WidgetDisplaySettingsActivity.class), 170324);
		} else if (preference == alarmListSortPreference) {
			// The current sort value is passed in as the preselected choice; saveAlarmListSort
			// writes a new choice and refreshes the summary.
			AlarmListSortDialog.show(this,
					prefs.getString("keyalarmlistsort", "0"),
					new DeleteAlarmsSortListener(this, 2));
		}
		else if (preference == alarmOrientationPreference) {
			showKeyActionDialog(alarmOrientationPreference,
					"keyalarmorientation",
					R.string.alarmscreenorientation,
					R.string.alarm_screen_orientation_dialog_subtitle,
					R.array.alarmscreenorientation_entries,
					R.array.alarmscreenorientation_Values);
		}
		else if (preference == autoStopInfoPreference) {
			final ThemeColors theme = new ThemeColors(ThemeColors.isLightTheme(this));
			final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
			final String value = prefs.getString("keyalarmautostopinfo", "1");
			final String[] labels = getResources().getStringArray(
					R.array.alarm_auto_stop_info_preference_entries);
			final String[] descriptions = getResources().getStringArray(
					R.array.alarm_auto_stop_info_preference_descriptions);
			final String[] values = getResources().getStringArray(
					R.array.alarm_auto_stop_info_preference_Values);
			final LinearLayout content = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
			content.setPadding(SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 4),
					SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 8));
			final TextView subtitle = SmartAlarmHelper.createSubtitleText(this, theme);
			subtitle.setText(R.string.alarm_auto_stop_info_dialog_subtitle);
			subtitle.setPadding(0, 0, 0, SmartAlarmHelper.dp(this, 10));
			LayoutHelper.addText(-1, -2, content, subtitle);
			// The row count is the shortest of the three arrays, so mismatched resources cannot
			// index past any of them. Each row hands its value to SettingsActivity$8.
			final int optionCount = Math.min(values.length,
					Math.min(labels.length, descriptions.length));
			for (int i = 0; i < optionCount; i++) {
				final String optionValue = values[i];
				final boolean selected = value.equals(optionValue);
				final LinearLayout row = new LinearLayout(this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(SmartAlarmHelper.dp(this, 16), SmartAlarmHelper.dp(this, 11),
						SmartAlarmHelper.dp(this, 10), SmartAlarmHelper.dp(this, 11));
				SmartAlarmHelper.applySelectionBackground(this, row, theme, selected);
				final LinearLayout textBlock = new LinearLayout(this);
				textBlock.setOrientation(LinearLayout.VERTICAL);
				final TextView label = new TextView(this);
				label.setText(labels[i]);
				label.setTextColor(theme.textColor);
				label.setTextSize(16);
				textBlock.addView(label, new LinearLayout.LayoutParams(-1, -2));
				final TextView description = new TextView(this);
				description.setText(descriptions[i]);
				description.setTextColor(theme.secondaryTextColor);
				description.setTextSize(13);
				description.setPadding(0, SmartAlarmHelper.dp(this, 3), 0, 0);
				LayoutHelper.addText(-1, -2, textBlock, description);
				final TextView radio = SmartAlarmHelper.createSelectionIndicator(this, theme, selected);
				row.addView(textBlock, new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
				final LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(
						SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 20));
				radioParams.leftMargin = SmartAlarmHelper.dp(this, 10);
				row.addView(radio, radioParams);
				row.setOnClickListener(new SettingsActivity$8(optionValue, this, dialog));
				content.addView(row, SmartAlarmHelper.createRowParams(this));
			}
			final boolean alarmNotificationActive;
			// The warning below appears when notifications are off for the app, or on API 26 and later when
			// the alarm channel has importance IMPORTANCE_NONE. A null channel counts as
			// active, and below API 26 only the first test matters.
			if (androidx.core.app.NotificationManagerCompat.from(this).areNotificationsEnabled()) {
				if (Build.VERSION.SDK_INT < 26) {
					alarmNotificationActive = true;
				} else {
					final NotificationChannel channel = notification.NotificationChannelHelper.getAlarmChannel(
							(NotificationManager) NotificationServices.getNotificationManagerFromSettings(this));
					alarmNotificationActive = channel == null
							|| channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
				}
			} else {
				alarmNotificationActive = false;
			}
			if (!alarmNotificationActive) {
				final TextView warning = SmartAlarmHelper.createSubtitleText(this, theme);
				warning.setText(R.string.alarm_auto_stop_info_notification_disabled);
				warning.setPadding(SmartAlarmHelper.dp(this, 4), SmartAlarmHelper.dp(this, 8),
						SmartAlarmHelper.dp(this, 4), 0);
				LayoutHelper.addText(-1, -2, content, warning);
			}
			dialog.setTitle(getString(R.string.alarm_auto_stop_info_preference));
			dialog.setView(content);
			dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
			dialog.maxWidthDp = 420;
			dialog.marginDp = 38;
			dialog.show();
		}
		else if (preference == alarmButtonPreference) {
			startActivity(new Intent(getApplicationContext(), AlarmButtonSettingsActivity.class));
		}
		else if (preference == sideKeyPreference) {
			final ThemeColors theme = new ThemeColors(ThemeColors.isLightTheme(this));
			// One-element arrays let the option rows and the OK listener change the choice in
			// place. Nothing is written to prefs until OK calls through to the save path with
			// these arrays.
			final int[] selected = {getVolumeKeyAction()};
			final boolean[] splitEnabled = {
					prefs.getBoolean("keysidekey_split", false)};
			final LinearLayout content = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
			content.setPadding(SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 4),
					SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 8));
			final TextView subtitle = SmartAlarmHelper.createSubtitleText(this, theme);
			subtitle.setText(R.string.volume_key_action_dialog_subtitle);
			subtitle.setPadding(0, 0, 0, SmartAlarmHelper.dp(this, 10));
			content.addView(subtitle);
			final LinearLayout options = new LinearLayout(this);
			options.setOrientation(LinearLayout.VERTICAL);
			content.addView(options);
			populateVolumeKeyOptions(options, theme, selected, splitEnabled);
			final ScrollView scrollView = new ScrollView(this);
			scrollView.setFillViewport(false);
			scrollView.addView(content, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
			dialog.setTitle(getString(R.string.sidekeyaction));
			dialog.setView(scrollView);
			dialog.dismissOnButtonClick = false;
			dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
			dialog.setPositiveButton(getString(R.string.setting_ok_button),
					new androidx.emoji2.text.m_2(this, selected, splitEnabled, 7));
			dialog.maxWidthDp = 420;
			dialog.marginDp = 38;
			dialog.show();
		}
		else if (preference == backKeyPreference) {
			showKeyActionDialog(backKeyPreference,
					"keybackkey",
					R.string.returnkeyaction,
					R.string.back_key_action_dialog_subtitle,
					R.array.returnkeyaction_entries,
					R.array.returnkeyaction_Values);
		}
		else if (preference == speakerPreference) {
			final ThemeColors theme = new ThemeColors(ThemeColors.isLightTheme(this));
			final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
			// Row 0 stands for true and row 1 for false, so exactly one row matches the stored
			// flag. Each row passes its value to SettingsActivity$6.
			final boolean enabled = prefs.getBoolean("keyspeaker", true);
			final int[] labels = {
					R.string.speaker_output_both,
					R.string.speaker_output_connected_only};
			final LinearLayout content = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
			content.setPadding(SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 4),
					SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 8));
			final TextView subtitle = SmartAlarmHelper.createSubtitleText(this, theme);
			subtitle.setText(R.string.speakerperfmessage);
			subtitle.setPadding(0, 0, 0, SmartAlarmHelper.dp(this, 10));
			LayoutHelper.addText(-1, -2, content, subtitle);
			for (int i = 0; i < 2; i++) {
				final boolean bothEnabled = i == 0;
				final boolean selected = enabled == bothEnabled;
				final LinearLayout row = new LinearLayout(this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(SmartAlarmHelper.dp(this, 16), SmartAlarmHelper.dp(this, 11),
						SmartAlarmHelper.dp(this, 10), SmartAlarmHelper.dp(this, 11));
				SmartAlarmHelper.applySelectionBackground(this, row, theme, selected);
				final LinearLayout textBlock = new LinearLayout(this);
				textBlock.setOrientation(LinearLayout.VERTICAL);
				row.addView(textBlock, new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
				final TextView label = new TextView(this);
				label.setText(labels[i]);
				label.setTextColor(theme.textColor);
				label.setTextSize(16);
				textBlock.addView(label);
				final TextView description = SmartAlarmHelper.createSubtitleText(this, theme);
				description.setPadding(0, 0, 0, 0);
				description.setText(bothEnabled
						? R.string.speaker_output_alarm_volume
						: R.string.speaker_output_media_volume);
				textBlock.addView(description);
				row.addView(SmartAlarmHelper.createSelectionIndicator(this, theme, selected),
						new LinearLayout.LayoutParams(
						SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 20)));
				row.setOnClickListener(new SettingsActivity$6(this, bothEnabled, dialog));
				content.addView(row, SmartAlarmHelper.createRowParams(this));
			}
			final TextView note = SmartAlarmHelper.createSubtitleText(this, theme);
			note.setText(R.string.speaker_output_manner_note);
			note.setPadding(0, SmartAlarmHelper.dp(this, 6), 0, 0);
			content.addView(note);
			dialog.setTitle(getString(R.string.speakerperf));
			dialog.setView(content);
			dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
			dialog.maxWidthDp = 420;
			dialog.marginDp = 38;
			dialog.show();
		}
		else if (preference == snoozeLaunchPreference) {
			final ThemeColors theme = new ThemeColors(ThemeColors.isLightTheme(this));
			final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
			final String value = prefs.getString("keysnoozelaunchtiming", "0");
			final String[] labels = getResources().getStringArray(
					R.array.snooze_launch_timing_entries);
			final String[] descriptions = getResources().getStringArray(
					R.array.snooze_launch_timing_descriptions);
			final String[] values = getResources().getStringArray(
					R.array.snooze_launch_timing_Values);
			final LinearLayout content = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
			content.setPadding(SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 4),
					SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 8));
			final TextView subtitle = SmartAlarmHelper.createSubtitleText(this, theme);
			subtitle.setText(R.string.snooze_launch_timing_dialog_subtitle);
			subtitle.setPadding(0, 0, 0, SmartAlarmHelper.dp(this, 10));
			LayoutHelper.addText(-1, -2, content, subtitle);
			final int optionCount = Math.min(values.length, Math.min(labels.length, descriptions.length));
			for (int i = 0; i < optionCount; i++) {
				final String optionValue = values[i];
				final boolean selected = value.equals(optionValue);
				final LinearLayout row = new LinearLayout(this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(SmartAlarmHelper.dp(this, 16), SmartAlarmHelper.dp(this, 11),
						SmartAlarmHelper.dp(this, 10), SmartAlarmHelper.dp(this, 11));
				SmartAlarmHelper.applySelectionBackground(this, row, theme, selected);
				final LinearLayout textBlock = new LinearLayout(this);
				textBlock.setOrientation(LinearLayout.VERTICAL);
				final TextView label = new TextView(this);
				label.setText(labels[i]);
				label.setTextColor(theme.textColor);
				label.setTextSize(16);
				textBlock.addView(label, new LinearLayout.LayoutParams(-1, -2));
				final TextView description = new TextView(this);
				description.setText(descriptions[i]);
				final int secondaryColor = theme.secondaryTextColor;
				description.setTextColor(secondaryColor);
				description.setTextSize(13);
				description.setPadding(0, SmartAlarmHelper.dp(this, 3), 0, 0);
				LayoutHelper.addText(-1, -2, textBlock, description);
				// Only the option whose value is "1" gets the extra info text under its
				// description.
				if ("1".equals(optionValue)) {
					final TextView info = new TextView(this);
					info.setText(R.string.snooze_launch_timing_info);
					info.setTextColor(secondaryColor);
					info.setTextSize(13);
					info.setPadding(0, SmartAlarmHelper.dp(this, 7), 0, 0);
					LayoutHelper.addText(-1, -2, textBlock, info);
				}
				final TextView radio = SmartAlarmHelper.createSelectionIndicator(this, theme, selected);
				row.addView(textBlock, new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
				final LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(
						SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 20));
				radioParams.leftMargin = SmartAlarmHelper.dp(this, 10);
				row.addView(radio, radioParams);
				row.setOnClickListener(new SettingsActivity$9(optionValue, this, dialog));
				content.addView(row, SmartAlarmHelper.createRowParams(this));
			}
			dialog.setTitle(getString(R.string.snooze_launch_timing_setting));
			dialog.setView(content);
			dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
			dialog.maxWidthDp = 420;
			dialog.marginDp = 38;
			dialog.show();
		}
		else if (preference == snoozeTimeChangePreference) {
			final ThemeColors theme = new ThemeColors(ThemeColors.isLightTheme(this));
			final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
			// The row index is the mode value itself, with at most three rows; a stored mode
			// outside that range selects no row.
			final int selectedValue = Alarms.getSnoozeTimeChangeMode(this);
			final String[] labels = getResources().getStringArray(
					R.array.snooze_time_change_mode_entries);
			final String[] descriptions = getResources().getStringArray(
					R.array.snooze_time_change_mode_descriptions);
			final LinearLayout content = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
			content.setPadding(SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 4),
					SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 8));
			final TextView subtitle = SmartAlarmHelper.createSubtitleText(this, theme);
			subtitle.setText(R.string.snooze_time_change_dialog_subtitle);
			subtitle.setPadding(0, 0, 0, SmartAlarmHelper.dp(this, 10));
			LayoutHelper.addText(-1, -2, content, subtitle);
			final int optionCount = Math.min(3,
					Math.min(labels.length, descriptions.length));
			for (int i = 0; i < optionCount; i++) {
				final boolean selected = selectedValue == i;
				final LinearLayout row = new LinearLayout(this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(SmartAlarmHelper.dp(this, 16), SmartAlarmHelper.dp(this, 11),
						SmartAlarmHelper.dp(this, 10), SmartAlarmHelper.dp(this, 11));
				SmartAlarmHelper.applySelectionBackground(this, row, theme, selected);
				final LinearLayout textBlock = new LinearLayout(this);
				textBlock.setOrientation(LinearLayout.VERTICAL);
				final TextView label = new TextView(this);
				label.setText(labels[i]);
				label.setTextColor(theme.textColor);
				label.setTextSize(16);
				textBlock.addView(label, new LinearLayout.LayoutParams(-1, -2));
				final TextView description = new TextView(this);
				description.setText(descriptions[i]);
				description.setTextColor(theme.secondaryTextColor);
				description.setTextSize(13);
				description.setPadding(0, SmartAlarmHelper.dp(this, 3), 0, 0);
				LayoutHelper.addText(-1, -2, textBlock, description);
				final TextView radio = SmartAlarmHelper.createSelectionIndicator(this, theme, selected);
				row.addView(textBlock, new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
				final LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(
						SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 20));
				radioParams.leftMargin = SmartAlarmHelper.dp(this, 10);
				row.addView(radio, radioParams);
				row.setOnClickListener(new SettingsActivity$10(i, this, dialog));
				content.addView(row, SmartAlarmHelper.createRowParams(this));
			}
			dialog.setTitle(getString(R.string.snooze_time_change_setting));
			dialog.setView(content);
			dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
			dialog.maxWidthDp = 420;
			dialog.marginDp = 38;
			dialog.show();
		}
		else if (preference == backupPreferenceRow) {
			final ThemeColors theme = createCurrentDialogTheme();
			final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
			final LinearLayout content = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
			final TextView message = SmartAlarmHelper.createMessageText(this, theme);
			message.setText(R.string.backup_message);
			content.addView(message, new LinearLayout.LayoutParams(-1, -2));

			final LinearLayout options = new LinearLayout(this);
			options.setOrientation(LinearLayout.VERTICAL);
			options.setPadding(SmartAlarmHelper.dp(this, 18), 0,
					SmartAlarmHelper.dp(this, 18), SmartAlarmHelper.dp(this, 10));

			final View backupNow = createBackupMenuRow(
					theme, getString(R.string.backup_now),
					getString(R.string.backup_now_summary),
					android.R.drawable.ic_menu_save);
			backupNow.setOnClickListener(new SettingsActivity$34(this, dialog));
			options.addView(backupNow, SmartAlarmHelper.createRowParams(this));

			final String automaticTitle = getString(R.string.automatic_backup);
			final String automaticSummary;
			// Summary: off when the saved switch is off. Otherwise it shows the interval text plus
			// either the single-file form or the generation count, clamped to 1..7 with default 3.
			// Example: enabled, weekly, folder mode, 5 generations gives the weekly text with 5.
			if (!getSharedPreferences("automatic_backup_preferences", MODE_PRIVATE)
					.getBoolean("enabled", false)) {
				automaticSummary = getString(R.string.automatic_backup_off);
			} else {
				final String state = getString(getSharedPreferences(
						"automatic_backup_preferences",
						MODE_PRIVATE).getInt("interval_days", 1) == 7
						? R.string.automatic_backup_summary_weekly
						: R.string.automatic_backup_summary_daily);
				automaticSummary = SmartAlarmHelper.loadBackupDestination(this).dirty
						? getString(R.string.automatic_backup_summary_single_file, state)
						: getString(R.string.automatic_backup_summary,
						state, Integer.valueOf(Math.max(1,
								Math.min(7, SmartAlarmHelper.getAutomaticBackupStatus(this)
										.getInt("generations", 3)))));
			}
			final View automaticBackup = createBackupMenuRow(
					theme, automaticTitle,
					automaticSummary,
					android.R.drawable.ic_menu_recent_history);
			automaticBackup.setOnClickListener(new SettingsActivity$35(this, dialog));
			options.addView(automaticBackup, SmartAlarmHelper.createRowParams(this));

			LayoutHelper.addLayout(-1, -2, content, options);
			dialog.setTitle(getString(R.string.backup));
			dialog.setView(createBackupScrollBody(content));
			dialog.dismissOnButtonClick = false;
			dialog.setNegativeButton(getString(R.string.close_screen), null);
			dialog.maxWidthDp = 360;
			dialog.marginDp = 42;
			dialog.show();
		}
		else if (preference == backupPreference) {
			final ThemeColors theme = createCurrentDialogTheme();
			final LinearLayout content = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
			final TextView message = SmartAlarmHelper.createMessageText(this, theme);
			message.setText(R.string.restore_message);
			content.addView(message, new LinearLayout.LayoutParams(-1, -2));
			// A legacy file named by backup_file_name in the app's external Documents folder adds
			// an extra restore button. When that folder is unavailable, documentsDir is null and
			// the button is skipped.
			final File documentsDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
			final File legacy = documentsDir == null
					? null
					: new File(documentsDir, getString(R.string.backup_file_name));
			final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
			if (legacy != null && legacy.isFile()) {
				final LinearLayout options = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
				options.setPadding(SmartAlarmHelper.dp(this, 18), 0,
						SmartAlarmHelper.dp(this, 18), SmartAlarmHelper.dp(this, 12));
				final View oldRestore = SmartAlarmHelper.createMenuButton(
						this, theme,
						getString(R.string.restore_legacy_backup_action),
						android.R.drawable.ic_menu_revert, false);
				oldRestore.setOnClickListener(new SettingsActivity$41(this, dialog, legacy));
				options.addView(
						oldRestore, SmartAlarmHelper.createRowParams(this));
				LayoutHelper.addLayout(-1, -2, content, options);
			}
			dialog.setTitle(getString(R.string.restore));
			dialog.setView(content);
			dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
			dialog.setPositiveButton(getString(R.string.restore_choose_file),
					new SettingsActivity$15(this, 2));
			dialog.maxWidthDp = 380;
			dialog.marginDp = 38;
			dialog.show();
		}
		else if (preference == transferFromFreePreference) {
			// The row stays disabled while the transfer-check thread runs, so a second tap cannot
			// start another check.
			if (transferFromFreePreference != null) transferFromFreePreference.setEnabled(false);
			new Thread(new SettingsActivity$30(this), "SettingsTransferCheck").start();
		}
		else if (preference == informationPreference) {
			final ThemeColors theme = new ThemeColors(ThemeColors.isLightTheme(this));
			final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
			final LinearLayout header = new LinearLayout(this);
			header.setOrientation(LinearLayout.HORIZONTAL);
			header.setGravity(Gravity.CENTER_VERTICAL);
			header.setPadding(SmartAlarmHelper.dp(this, 22), SmartAlarmHelper.dp(this, 18),
					SmartAlarmHelper.dp(this, 22), SmartAlarmHelper.dp(this, 10));
			final ImageView icon = new ImageView(this);
			icon.setImageResource(appIconResources[SmartAlarmHelper.getAppIconIndex(prefs)]);
			icon.setContentDescription(getString(R.string.app_name));
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			header.addView(icon, new LinearLayout.LayoutParams(
					SmartAlarmHelper.dp(this, 52), SmartAlarmHelper.dp(this, 52)));
			final TextView title = new TextView(this);
			title.setText(R.string.app_name);
			title.setTextColor(theme.textColor);
			title.setTextSize(19);
			title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			title.setGravity(Gravity.CENTER_VERTICAL);
			final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			titleParams.leftMargin = SmartAlarmHelper.dp(this, 14);
			header.addView(title, titleParams);
			final LinearLayout content = new LinearLayout(this);
			content.setOrientation(LinearLayout.VERTICAL);
			content.setPadding(SmartAlarmHelper.dp(this, 22), SmartAlarmHelper.dp(this, 4),
					SmartAlarmHelper.dp(this, 22), SmartAlarmHelper.dp(this, 10));
			final TextView message = SmartAlarmHelper.createSubtitleText(this, theme);
			String versionName;
			try {
				// If the package cannot be found, the version shown in the message is empty.
				final PackageManager packageManager = getPackageManager();
				versionName = packageManager.getPackageInfo(getPackageName(),
						PackageManager.GET_ACTIVITIES).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				versionName = "";
			}
			message.setText(getString(R.string.information_message, versionName));
			message.setTextSize(14);
			message.setPadding(0, 0, 0, SmartAlarmHelper.dp(this, 10));
			LayoutHelper.addText(-1, -2, content, message);
			final View storeButton = SmartAlarmHelper.createTextButton(
					this, theme, getString(R.string.connect_play_store), false);
			storeButton.setBackground(SmartAlarmHelper.createButtonBackground(this, theme, true));
			storeButton.setOnClickListener(new SettingsActivity$23(this, dialog));
			final LinearLayout.LayoutParams storeParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			storeParams.bottomMargin = SmartAlarmHelper.dp(this, 16);
			content.addView(storeButton, storeParams);
			final View divider = new View(this);
			divider.setBackgroundColor(theme.dividerColor);
			content.addView(divider, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, SmartAlarmHelper.dpFloat(this, 0.5f)));
			final TextView updateTitle = new TextView(this);
			updateTitle.setText(R.string.update_title);
			updateTitle.setTextColor(theme.textColor);
			updateTitle.setTextSize(15);
			updateTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			updateTitle.setPadding(0, SmartAlarmHelper.dp(this, 16), 0, SmartAlarmHelper.dp(this, 10));
			content.addView(updateTitle, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			final TextView updateMessage = new TextView(this);
			updateMessage.setText(R.string.update_message);
			updateMessage.setTextColor(theme.secondaryTextColor);
			updateMessage.setTextSize(14);
			updateMessage.setLineSpacing(SmartAlarmHelper.dp(this, 3), 1.0f);
			content.addView(updateMessage, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			dialog.setCustomTitle(header);
			dialog.setView(content);
			dialog.setNegativeButton(getString(R.string.close_screen), null);
			dialog.maxWidthDp = 420;
			dialog.marginDp = 38;
			dialog.show();
		}
		else if (preference == disclaimersPreference) {
			final ThemeColors theme = createCurrentDialogTheme();
			final TextView message = SmartAlarmHelper.createMessageText(this, theme);
			message.setText(R.string.disclaimers_message);
			message.setTextSize(14);
			final ScrollView scrollView = new ScrollView(this);
			scrollView.addView(message, new FrameLayout.LayoutParams(-1, -2));
			final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
			dialog.setTitle(getString(R.string.disclaimers_title));
			dialog.setView(scrollView);
			dialog.setNegativeButton(getString(R.string.close_screen), null);
			dialog.maxWidthDp = 420;
			dialog.marginDp = 38;
			dialog.show();
		}
		else if (preference == privacyPolicyPreference) {
			startActivity(new Intent(this, PrivacyPolicyActivity.class));
		}
		else if (preference == alarmTemplatePreference) {
			AlarmSupport.show(this);
		}
		else if (preference == alarmDefaultsPreference) {
			final Intent intent2 = new Intent(getApplicationContext(),
					SettingAlarm.class);
			intent2.putExtra("alarmprefid", 10000);
			startActivity(intent2);
		}
		else if (preference == groupNamePreference) {
			setGroupName();
		}
		else if (preference == faqPreference) {
			final Intent faqIntent = new Intent(this, HelpActivity.class);
			faqIntent.putExtra("help_mode", 2);
			startActivity(faqIntent);
		}
		else if (preference == additionalSettingsPreference) {
			startActivity(new Intent(getApplicationContext(),
					AddSettingsActivity.class));
		}
		else if (preference == appLanguagePreference) {
			final ThemeColors theme = new ThemeColors(ThemeColors.isLightTheme(this));
			final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
			final String current = SmartAlarmHelper.getAppLanguageTag(this);
			// Only two choices are offered; each row passes its tag to SettingsActivity$11.
			final String[] tags = {"device", "en"};
			final String[] labels = {
					getString(R.string.app_display_language_device), "English"
			};
			final LinearLayout content = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
			content.setPadding(SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 4),
					SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 8));
			for (int i = 0; i < 2; i++) {
				final String tag = tags[i];
				final boolean selected = current.equals(tag);
				final LinearLayout row = new LinearLayout(this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(SmartAlarmHelper.dp(this, 16), SmartAlarmHelper.dp(this, 10),
						SmartAlarmHelper.dp(this, 10), SmartAlarmHelper.dp(this, 10));
				SmartAlarmHelper.applySelectionBackground(this, row, theme, selected);
				final TextView label = new TextView(this);
				label.setText(labels[i]);
				StringUtils.styleText(label, theme.textColor, 16.0F, Gravity.CENTER_VERTICAL);
				final TextView radio = SmartAlarmHelper.createSelectionIndicator(this, theme, selected);
				row.addView(label, new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
				row.addView(radio, new LinearLayout.LayoutParams(
						SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 20)));
				row.setOnClickListener(new SettingsActivity$11(tag, this, dialog));
				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
				params.setMargins(0, SmartAlarmHelper.dp(this, 3), 0, SmartAlarmHelper.dp(this, 3));
				content.addView(row, params);
			}
			dialog.setTitle(getString(R.string.app_display_language));
			dialog.setView(content);
			dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
			dialog.maxWidthDp = 320;
			dialog.marginDp = 64;
			dialog.show();
		}
		else if (preference == howToUsePreference) {
			final Intent howToUseIntent = new Intent(this, HelpActivity.class);
			howToUseIntent.putExtra("help_mode", 1);
			startActivity(howToUseIntent);
		}
		else if (preference == sendReportPreference) {
			sendreport();
		}
		else if (preference == pickupMenuPreference) {
			final int[] itemIds = SmartAlarmHelper.pickupMenuItemIds;
			final CharSequence[] labels = {
					getString(R.string.simple_timer),
					getString(R.string.stopwatch_tab),
					getString(R.string.specified_day_settings),
					getString(R.string.listdisplaychange),
					getString(R.string.switch_alarm),
					getString(R.string.delete_title),
					getString(R.string.multiple_alarms_settings_perf)
			};
			// checked[i] is true when itemIds[i] is among the first three entries returned by
			// getPickupMenuItems.
			final boolean[] checked = new boolean[7];
			for (int i = 0; i < 7; i++) {
				final int itemId = itemIds[i];
				final int[] selectedItems = SmartAlarmHelper.getPickupMenuItems(prefs);
				boolean isChecked = false;
				for (int j = 0; j < 3; j++) {
					if (selectedItems[j] == itemId) {
						isChecked = true;
						break;
					}
				}
				checked[i] = isChecked;
			}
			final ThemeColors theme = new ThemeColors(ThemeColors.isLightTheme(this));
			final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
			final SettingsActivity$15 selectionError = new SettingsActivity$15(this, 0);
			final LinearLayout content = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
			content.setPadding(SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 4),
					SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 8));
			final TextView subtitle = SmartAlarmHelper.createSubtitleText(this, theme);
			subtitle.setText(R.string.choose_three_items);
			content.addView(subtitle, new LinearLayout.LayoutParams(-1, -2));
			final LinearLayout[] rows = new LinearLayout[7];
			for (int i = 0; i < 7; i++) {
				final boolean selected = checked[i];
				final LinearLayout row = new LinearLayout(this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				row.setMinimumHeight(SmartAlarmHelper.dp(this, 48));
				row.setPadding(SmartAlarmHelper.dp(this, 16), SmartAlarmHelper.dp(this, 8),
						SmartAlarmHelper.dp(this, 12), SmartAlarmHelper.dp(this, 8));
				SmartAlarmHelper.applySelectionBackground(this, row, theme, selected);
				row.setClickable(true);
				final TextView label = new TextView(this);
				label.setText(labels[i]);
				label.setTextColor(theme.textColor);
				label.setTextSize(16);
				label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				label.setMaxLines(2);
				row.addView(label, new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
				addQuickMenuSelectionIndicator(row, theme, selected);
				rows[i] = row;
				// Each row listener shares the checked array, the rows and selectionError, so one
				// tap can update both the state and the indicators.
				row.setOnClickListener(new SettingsActivity$16(this, checked, i, rows, theme,
						dialog, selectionError));
				content.addView(row, SmartAlarmHelper.createRowParams(this));
			}
			final ScrollView scrollView = new ScrollView(this);
			scrollView.setFillViewport(false);
			scrollView.addView(content, new FrameLayout.LayoutParams(-1, -2));
			dialog.setTitle(getString(R.string.pickup_menu_items));
			dialog.setView(scrollView);
			dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
			dialog.setPositiveButton(getString(R.string.setting_ok_button),
					new SettingsActivity$17(this, checked));
			dialog.maxWidthDp = 420;
			dialog.marginDp = 38;
			int selectedCount = 0;
			for (int i = 0; i < 7; i++) {
				if (checked[i]) {
					selectedCount++;
				}
			}
			// OK is enabled only when exactly three items are checked; with two checked it stays
			// disabled and selectionError is supplied.
			dialog.setPositiveEnabled(selectedCount == 3, selectionError);
			dialog.show();
		}
		else if (preference == shortcutsPreference) {
			showAlarmHeaderShortcutsDialog();
		}
		else if (preference == sharePreference) {

			final Intent sharerIntent = new Intent();
			sharerIntent.setAction(Intent.ACTION_SEND);
			sharerIntent.setType("text/plain");

			sharerIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_mail_title));
			sharerIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_mail_message));

			startActivity(Intent.createChooser(sharerIntent, getString(R.string.share_title)));
		}
		else if (preference == iphoneSharePreference) {
			// A Japanese default language picks the first store link and any other language the
			// second; both buttons receive the chosen link.
			final String iosStoreUrl = "ja".equals(Locale.getDefault().getLanguage())
					? "https://apps.apple.com/jp/app/idYOUR_APP_STORE_ID"
					: "https://apps.apple.com/us/app/idYOUR_APP_STORE_ID";
			final ThemeColors theme = new ThemeColors(ThemeColors.isLightTheme(this));
			final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
			final LinearLayout content = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
			content.setPadding(SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 4),
					SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 12));
			final TextView message = SmartAlarmHelper.createSubtitleText(this, theme);
			message.setText(R.string.ios_app_dialog_message);
			message.setPadding(0, 0, 0, SmartAlarmHelper.dp(this, 8));
			LayoutHelper.addText(-1, -2, content, message);
			final View openAppStore = SmartAlarmHelper.createMenuButton(this, theme,
					getString(R.string.ios_app_open_button),
					android.R.drawable.ic_menu_view, false);
			openAppStore.setOnClickListener(new SettingsActivity$12(iosStoreUrl, this, dialog));
			content.addView(openAppStore, SmartAlarmHelper.createRowParams(this));
			final View shareAppStore = SmartAlarmHelper.createMenuButton(this, theme,
					getString(R.string.ios_app_share_button),
					android.R.drawable.ic_menu_share, false);
			shareAppStore.setOnClickListener(new SettingsActivity$13(iosStoreUrl, this, dialog));
			content.addView(shareAppStore, SmartAlarmHelper.createRowParams(this));
			dialog.setTitle(getString(R.string.ios_app_dialog_title));
			dialog.setView(content);
			dialog.setNegativeButton(getString(R.string.ios_app_close_button), null);
			dialog.maxWidthDp = 420;
			dialog.marginDp = 38;
			dialog.show();
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	// アラームグループ名表示
	final void setGroupName() {
		// Lists 100 group names. The array from getGrourCharSeq must hold at least 101 entries,
		// because entry 0 is skipped and entries 1 to 100 are copied, so row i shows source entry
		// i+1 and passes i to SettingsActivity$24. The scroll runnable is posted after show so it
		// runs once the list is laid out.
		final ThemeColors theme = new ThemeColors(ThemeColors.isLightTheme(this));
		final CharSequence[] names = Alarm.getGrourCharSeq(getApplicationContext());
		final CharSequence[] groupNames = new CharSequence[100];
		System.arraycopy(names, 1, groupNames, 0, 100);
		final LinearLayout content = StringUtils.createLinearLayout(
				this, LinearLayout.VERTICAL);
		content.setPadding(SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 4),
				SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 12));
		final LinearLayout listLayout = StringUtils.createLinearLayout(
				this, LinearLayout.VERTICAL);
		final ScrollView scrollView = new ScrollView(this);
		scrollView.addView(listLayout, new FrameLayout.LayoutParams(-1, -2));
		content.addView(scrollView, new LinearLayout.LayoutParams(-1, -2));
		final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
		for(int i=0; i< 100; ++i){
			final TextView name = new TextView(this);
			name.setText(groupNames[i]);
			StringUtils.styleText(
					name, theme.textColor, 16.0F,
					Gravity.CENTER_VERTICAL);
			name.setPadding(SmartAlarmHelper.dp(this, 16), SmartAlarmHelper.dp(this, 10),
					SmartAlarmHelper.dp(this, 16), SmartAlarmHelper.dp(this, 10));
			name.setBackground(SmartAlarmHelper.createRowBackground(this, theme));
			name.setOnClickListener(
					new SettingsActivity$24(this, scrollView, dialog, i, groupNames));
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
			params.setMargins(0, SmartAlarmHelper.dp(this, 3), 0, SmartAlarmHelper.dp(this, 3));
			listLayout.addView(name, params);
		}
		dialog.setTitle(getString(R.string.group_name_perf));
		dialog.setView(content);
		dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
		dialog.show();
		scrollView.post(new SettingsActivity$25(this, scrollView));
	}

	/**
	 * Always appends the indicator as the row's last child; updateQuickMenuRowSelection relies on
	 * it being child 1, right after the label.
	 */
	private void addQuickMenuSelectionIndicator(
			final LinearLayout row,
			final ThemeColors theme,
			final boolean selected) {
		final TextView indicator = SmartAlarmHelper.createSelectionIndicator(this, theme, selected);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SmartAlarmHelper.dp(this, 24), SmartAlarmHelper.dp(this, 24));
		params.leftMargin = SmartAlarmHelper.dp(this, 12);
		row.addView(indicator, params);
	}

	private ThemeColors createCurrentDialogTheme() {
		return new ThemeColors(ThemeColors.isLightTheme(this));
	}

	private ScrollView createBackupScrollBody(final View content) {
		final ScrollView scrollView = new ScrollView(this);
		scrollView.addView(content, new FrameLayout.LayoutParams(-1, -2));
		return scrollView;
	}

	private TextView createBackupMenuRow(
			final ThemeColors theme,
			final String titleText,
			final String summaryText,
			final int iconResource) {
		// Example: title "Backup" has length 6, so the summary span starts at 7, just after the
		// newline, and runs to the end, drawn at 78% size in the secondary color. createMenuButton
		// gets the plain text, then setText replaces it with the styled version.
		final String joinedText = titleText + "\n" + summaryText;
		final SpannableString styledText = new SpannableString(joinedText);
		final int summaryStart = titleText.length() + 1;
		styledText.setSpan(new RelativeSizeSpan(0.78f), summaryStart, joinedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new ForegroundColorSpan(theme.secondaryTextColor), summaryStart, joinedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		final TextView label = SmartAlarmHelper.createMenuButton(this, theme, joinedText, iconResource, false);
		label.setText(styledText);
		label.setMaxLines(3);
		return label;
	}

	private TextView createAutomaticBackupSectionLabel(final ThemeColors theme, final String text) {
		final TextView label = new TextView(this);
		label.setText(text);
		label.setTextColor(theme.textColor);
		label.setTextSize(13);
		label.setPadding(SmartAlarmHelper.dp(this, 4), SmartAlarmHelper.dp(this, 12), SmartAlarmHelper.dp(this, 4), SmartAlarmHelper.dp(this, 5));
		return label;
	}

	/**
	 * Builds an icon-plus-text report option; a summary of 0 leaves only the title.
	 */
	private LinearLayout createReportOptionRow(
			final ThemeColors theme,
			final int title,
			final int summary,
			final int iconResource) {
		final LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(SmartAlarmHelper.dp(this, 14), SmartAlarmHelper.dp(this, 10), SmartAlarmHelper.dp(this, 14), SmartAlarmHelper.dp(this, 10));
		row.setBackground(SmartAlarmHelper.createRowBackground(this, theme));
		row.setClickable(true);

		final ImageView icon = new ImageView(this);
		icon.setImageResource(iconResource);
		icon.setColorFilter(theme.iconColor, PorterDuff.Mode.SRC_IN);
		final LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				SmartAlarmHelper.dp(this, 26), SmartAlarmHelper.dp(this, 26));
		iconParams.rightMargin = SmartAlarmHelper.dp(this, 12);
		row.addView(icon, iconParams);

		final LinearLayout labels = new LinearLayout(this);
		labels.setOrientation(LinearLayout.VERTICAL);
		final TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextColor(theme.textColor);
		titleView.setTextSize(16);
		titleView.setSingleLine(false);
		LayoutHelper.addText(-1, -2, labels, titleView);
		if (summary != 0) {
			final TextView description = new TextView(this);
			description.setText(summary);
			description.setTextColor(theme.secondaryTextColor);
			description.setTextSize(13);
			description.setSingleLine(false);
			description.setPadding(0, SmartAlarmHelper.dp(this, 3), 0, 0);
			LayoutHelper.addText(-1, -2, labels, description);
		}
		row.addView(labels, new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return row;
	}

	private void showRestoreProgressDialog() {
		// Any earlier progress dialog is dismissed first so only one exists. create() runs before
		// dialog.dialog is made non-cancelable, and the message view is kept in
		// restoreProgressText for later progress text.
		if (restoreProgressDialog != null) {
			restoreProgressDialog.dismiss();
			restoreProgressDialog = null;
		}
		restoreProgressText = null;
		final ThemeColors theme = createCurrentDialogTheme();
		final LinearLayout content = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
		content.setPadding(SmartAlarmHelper.dp(this, 22), SmartAlarmHelper.dp(this, 4),
				SmartAlarmHelper.dp(this, 22), SmartAlarmHelper.dp(this, 20));
		restoreProgressText = SmartAlarmHelper.createMessageText(this, theme);
		restoreProgressText.setText(R.string.restore_progress_verifying);
		content.addView(restoreProgressText,
				new LinearLayout.LayoutParams(-1, -2));
		final ProgressBar progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setIndeterminate(true);
		final Drawable progressDrawable = progressBar.getIndeterminateDrawable();
		if (progressDrawable != null) {
			progressDrawable.setColorFilter(theme.light
					? Color.rgb(0, 0x60, 0xd2)
					: Color.rgb(80, 170, 255), PorterDuff.Mode.SRC_IN);
		}
		final LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(-1, SmartAlarmHelper.dp(this, 6));
		progressParams.topMargin = SmartAlarmHelper.dp(this, 18);
		content.addView(progressBar, progressParams);
		final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
		dialog.setTitle(getString(R.string.restore_progress_title));
		dialog.setView(content);
		dialog.dismissOnButtonClick = false;
		dialog.create();
		dialog.dialog.setCancelable(false);
		dialog.lockDialog();
		dialog.maxWidthDp = 360;
		dialog.marginDp = 42;
		restoreProgressDialog = dialog;
		dialog.show();
	}

	private void showReportProgressDialog(final int message) {
		// Same pattern as the restore dialog: one non-cancelable report progress dialog at a time,
		// held in reportProgressDialog until dismissReportProgressDialog or onDestroy.
		if (reportProgressDialog != null) {
			reportProgressDialog.dismiss();
			reportProgressDialog = null;
		}
		final ThemeColors theme = createCurrentDialogTheme();
		final LinearLayout content = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
		content.setPadding(SmartAlarmHelper.dp(this, 22), SmartAlarmHelper.dp(this, 4),
				SmartAlarmHelper.dp(this, 22), SmartAlarmHelper.dp(this, 20));
		final TextView text = SmartAlarmHelper.createMessageText(this, theme);
		text.setText(message);
		text.setPadding(0, 0, 0, 0);
		content.addView(text, new LinearLayout.LayoutParams(-1, -2));
		final ProgressBar progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setIndeterminate(true);
		final Drawable progressDrawable = progressBar.getIndeterminateDrawable();
		if (progressDrawable != null) {
			progressDrawable.setColorFilter(theme.light
					? Color.rgb(0, 0x60, 0xd2)
					: Color.rgb(80, 170, 255), PorterDuff.Mode.SRC_IN);
		}
		final LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				-1, SmartAlarmHelper.dp(this, 6));
		progressParams.topMargin = SmartAlarmHelper.dp(this, 18);
		content.addView(progressBar, progressParams);
		final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
		dialog.setTitle(getString(R.string.sendreport));
		dialog.setView(content);
		dialog.dismissOnButtonClick = false;
		dialog.create();
		dialog.dialog.setCancelable(false);
		dialog.lockDialog();
		dialog.maxWidthDp = 360;
		dialog.marginDp = 42;
		reportProgressDialog = dialog;
		dialog.show();
	}

	private void showAutomaticBackupToast(final int message) {
		final Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		// Every automatic-backup toast passes through ToastTracker.track before it is shown.
		ToastTracker.track(toast);
		toast.show();
	}

	final void showBackupRestoreMessageDialog(
			final int title,
			final int message,
			final Runnable dismissAction) {
		// Does nothing once the activity is finishing or destroyed, since worker threads may
		// report back late.
		if (isFinishing() || isDestroyed()) return;
		final ThemeColors theme =
				createCurrentDialogTheme();
		final TextView messageText = SmartAlarmHelper.createMessageText(this, theme);
		messageText.setText(message);
		final AlertDialogBuilder dialog =
				new AlertDialogBuilder(this, theme);
		dialog.setTitle(getString(title));
		dialog.setView(messageText);
		dialog.setPositiveButton(getString(R.string.setting_ok_button), dismissAction);
		dialog.maxWidthDp = 360;
		dialog.marginDp = 42;
		dialog.show();
	}

	final String getAutomaticBackupLastResult() {
		final long attemptedAt =
				SmartAlarmHelper.getAutomaticBackupStatus(this)
						.getLong("last_attempt", 0L);
		// Returns the not-run text when last_attempt is 0. Otherwise it formats the time as
		// yyyy/MM/dd HH:mm in the default locale and time zone, inside the success or failure text
		// chosen by last_succeeded.
		if (attemptedAt == 0L)
			return getString(R.string.automatic_backup_not_run);
		final String time = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
				.format(new Date(attemptedAt));
		return getString(
				SmartAlarmHelper.getAutomaticBackupStatus(this)
						.getBoolean("last_succeeded", false)
						? R.string.automatic_backup_last_success
						: R.string.automatic_backup_last_failure,
				time);
	}

	/**
	 * Posts back through runOnUiThread, so it can run on a worker thread. The URI is deleted only
	 * when isBackupDocument accepts it and it is not the saved destination; any other case counts
	 * as nothing to delete.
	 */
	public static void runAutomaticBackupCheckTask(
			final SettingsActivity activity,
			final String uri) {
		boolean deleted;
		try {
			final Context appContext =
					activity.getApplicationContext();
			if (SmartAlarmHelper.isBackupDocument(appContext, uri) &&
					!SmartAlarmHelper.loadBackupDestination(
							appContext)
							.matches(uri)) {
				try {
					deleted = DocumentsContract.deleteDocument(
							appContext.getContentResolver(),
							Uri.parse(uri));
				} catch (IOException | RuntimeException e) {
					Log.w("AutomaticBackup",
							"Could not delete unused backup file", e);
					deleted = false;
				}
			} else {
				deleted = true;
			}
		} finally {
			// The grant is released in the finally block whatever happened, unless the saved
			// destination still uses the URI.
			activity.releaseAutomaticBackupPermissionUnlessKept(
					uri, SmartAlarmHelper.loadBackupDestination(activity));
		}
		// Only a failed deletion posts SettingsActionRunnable2 in mode 1 to the UI thread.
		if (!deleted) {
			activity.runOnUiThread(
					new SettingsActionRunnable2(activity, 1));
		}
	}

	/**
	 * Ignored when the closed dialog is not the current one, because the apply, mode-switch and
	 * picker paths clear the field before closing. With no pending new file the draft is cleared
	 * at once. Otherwise draftCheckPending blocks reopening while the check-backup-draft thread
	 * examines the file.
	 */
	public static void onAutomaticBackupDialogDismissed(final SettingsActivity activity, final AlertDialogBuilder dialog) {
		if (activity.backupDialog != dialog) return;
		activity.backupDialog = null;
		final String pending = activity.pendingBackupFile;
		if (pending.isEmpty()) {
			activity.clearAutomaticBackupDraft();
			return;
		}
		activity.draftCheckPending = true;
		new Thread(new SettingsActionRunnable6(activity, pending, 1), "check-backup-draft").start();
	}

	/**
	 * When the confirm dialog closes and a draft still exists, the backup dialog reopens; if the
	 * draft was cleared in the meantime, nothing reopens.
	 */
	public static void onCancelDialogDismissed(final SettingsActivity activity, final AlertDialogBuilder dialog) {
		if (activity.cancelDialog != dialog) return;
		activity.cancelDialog = null;
		if (activity.backupDraft != null && !activity.isFinishing() && !activity.isDestroyed()) {
			activity.showAutomaticBackupSettings(false);
		}
	}

	final void showAutomaticBackupSettings(final boolean loadPreferences) {
		// Does nothing while a draft check or the cancel dialog is active. Saved values are loaded
		// when asked (openAutomaticBackupSettings passes true) or when no draft exists; otherwise
		// the working fields and draft are shown as they are.
		if (draftCheckPending || cancelDialog != null) return;
		if (loadPreferences || backupDraft == null) {
			automaticBackupEnabled = getSharedPreferences(
					"automatic_backup_preferences",
					MODE_PRIVATE).getBoolean("enabled", false);
			automaticBackupInterval = getSharedPreferences(
					"automatic_backup_preferences",
					MODE_PRIVATE).getInt("interval_days", 1) == 7
					? 7 : 1;
			// Generations come from getAutomaticBackupStatus with default 3, clamped to 1..7.
			automaticBackupGenerations = Math.max(1, Math.min(7,
					SmartAlarmHelper.getAutomaticBackupStatus(this)
							.getInt("generations", 3)));
			backupDraft = SmartAlarmHelper.loadBackupDestination(this);
		}
		final ThemeColors theme = createCurrentDialogTheme();
		final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
		final LinearLayout content = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
		content.setPadding(SmartAlarmHelper.dp(this, 18), SmartAlarmHelper.dp(this, 4),
				SmartAlarmHelper.dp(this, 18), SmartAlarmHelper.dp(this, 8));
		final LinearLayout settingsContent = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
		// The detailed settings stay hidden while the switch is off; the toggle listener receives
		// this container along with the toggle views.
		settingsContent.setVisibility(
				automaticBackupEnabled ? View.VISIBLE : View.GONE);

		final LinearLayout toggle = new LinearLayout(this);
		toggle.setOrientation(LinearLayout.HORIZONTAL);
		toggle.setGravity(Gravity.CENTER_VERTICAL);
		toggle.setMinimumHeight(SmartAlarmHelper.dp(this, 58));
		toggle.setPadding(SmartAlarmHelper.dp(this, 14), SmartAlarmHelper.dp(this, 10), SmartAlarmHelper.dp(this, 12), SmartAlarmHelper.dp(this, 10));
		SmartAlarmHelper.applySelectionBackground(this, toggle, theme, automaticBackupEnabled);
		final TextView toggleTitle = new TextView(this);
		toggleTitle.setText(R.string.automatic_backup);
		toggleTitle.setTextColor(theme.textColor);
		toggleTitle.setTextSize(16);
		toggleTitle.setGravity(Gravity.CENTER_VERTICAL);
		toggle.addView(toggleTitle, new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		final TextView toggleIndicator = SmartAlarmHelper.createSelectionIndicator(this, theme, automaticBackupEnabled);
		final LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
				SmartAlarmHelper.dp(this, 22), SmartAlarmHelper.dp(this, 22));
		indicatorParams.leftMargin = SmartAlarmHelper.dp(this, 10);
		toggle.addView(toggleIndicator, indicatorParams);
		toggle.setOnClickListener(new SettingsActivity$36(this, toggle, theme, toggleIndicator, settingsContent));
		content.addView(toggle, SmartAlarmHelper.createRowParams(this));

		LayoutHelper.addLayout(-1, -2, content,
				settingsContent);

		settingsContent.addView(
				createAutomaticBackupSectionLabel(
						theme,
						getString(R.string.automatic_backup_frequency)));
		final LinearLayout frequencyOptions = new LinearLayout(this);
		frequencyOptions.setOrientation(LinearLayout.HORIZONTAL);
		final TextView daily = SmartAlarmHelper.createChoiceButton(
				this, theme,
				getString(R.string.automatic_backup_daily),
				automaticBackupInterval == 1);
		final TextView weekly = SmartAlarmHelper.createChoiceButton(
				this, theme,
				getString(R.string.automatic_backup_every_seven_days),
				automaticBackupInterval == 7);
		daily.setOnClickListener(new SettingsActivity$37(this, daily, theme, weekly));
		weekly.setOnClickListener(
				new SettingsActivity$38(this, daily, theme, weekly));
		final LinearLayout.LayoutParams dailyParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		dailyParams.setMargins(SmartAlarmHelper.dp(this, 3), 0, SmartAlarmHelper.dp(this, 3), 0);
		frequencyOptions.addView(daily, new LinearLayout.LayoutParams(dailyParams));
		frequencyOptions.addView(weekly, new LinearLayout.LayoutParams(dailyParams));
		settingsContent.addView(frequencyOptions);

		settingsContent.addView(
				createAutomaticBackupSectionLabel(
						theme,
						getString(R.string.automatic_backup_generations)));
		// File mode allows one generation only, shown as a disabled, selected chip. Folder mode
		// shows seven chips, 1 to 7, and all their listeners share generationViews so a tap can
		// restyle every chip.
		if (backupDraft.dirty) {
			final TextView single = SmartAlarmHelper.createChoiceButton(this, theme, getString(R.string.automatic_backup_single_generation), true);
			single.setEnabled(false);
			settingsContent.addView(single, SmartAlarmHelper.createRowParams(this));
		} else {
			final LinearLayout generationOptions = StringUtils.createLinearLayout(this, LinearLayout.HORIZONTAL);
			final TextView[] generationViews = new TextView[7];
			for (int i = 0; i < 7; i++) {
				final int generations = i + 1;
				final TextView option = SmartAlarmHelper.createChoiceButton(
						this, theme, String.valueOf(generations),
						automaticBackupGenerations == generations);
				option.setTextSize(14);
				option.setPadding(0, option.getPaddingTop(), 0, option.getPaddingBottom());
				option.setOnClickListener(new SettingsActivity$39(this, generations, generationViews, theme));
				generationViews[i] = option;
				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
				params.setMargins(SmartAlarmHelper.dp(this, 1), 0, SmartAlarmHelper.dp(this, 1), 0);
				generationOptions.addView(option, params);
			}
			settingsContent.addView(generationOptions);
		}

		settingsContent.addView(
				createAutomaticBackupSectionLabel(
						theme,
						getString(R.string.automatic_backup_destination)));
		final String action = getString(backupDraft.dirty
				? R.string.automatic_backup_choose_file
				: R.string.automatic_backup_choose_destination);
		// The destination summary is the unset text when the draft has no destination. In file
		// mode it is the file name or a generic text, with a reselect hint when the file is no
		// longer accessible. In folder mode it is the folder's display name, falling back to the selected
		// text when empty and to the unavailable text on a RuntimeException.
		String summary = (String) backupDraft.changes;
		if (backupDraft.getName().isEmpty()) {
			summary = getString(R.string.automatic_backup_destination_unset);
		} else if (backupDraft.dirty) {
			if (summary.isEmpty())
				summary = getString(R.string.automatic_backup_file_selected);
			if (!SmartAlarmHelper.canAccessBackupUri(this,
					Uri.parse((String) backupDraft.flags), true))
				summary += "\n" + getString(R.string.automatic_backup_choose_file_again);
		} else {
			try {
				summary = DocumentFileRef.fromTreeUri(
						this, Uri.parse((String) backupDraft.counts)).getName();
				if (summary == null || summary.length() == 0)
					summary = getString(R.string.automatic_backup_destination_selected);
			} catch (RuntimeException e) {
				summary = getString(R.string.automatic_backup_destination_unavailable);
			}
		}
		final View destination = createBackupMenuRow(
				theme, action, summary, android.R.drawable.ic_menu_manage);
		destination.setOnClickListener(
				new SettingsClickListener(this, 1));
		settingsContent.addView(destination, SmartAlarmHelper.createRowParams(this));
		// In file mode the link returns to folder mode through showCloudHelp; in folder mode it
		// opens the cloud help dialog, which offers the single-file option.
		final String helpLabel = getString(backupDraft.dirty
				? R.string.automatic_backup_use_folder
				: R.string.automatic_backup_cloud_help_title);
		final TextView cloudHelp = createAutomaticBackupSectionLabel(theme, helpLabel);
		cloudHelp.setPaintFlags(cloudHelp.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		cloudHelp.setMinimumHeight(SmartAlarmHelper.dp(this, 48));
		cloudHelp.setGravity(Gravity.CENTER_VERTICAL);
		cloudHelp.setOnClickListener(new ActionClickListener(
				this, 6, theme));
		settingsContent.addView(cloudHelp);
		if (backupDraft.dirty) {
			final TextView cloudNote = SmartAlarmHelper.createMessageText(this, theme);
			cloudNote.setTextSize(12);
			cloudNote.setText(R.string.automatic_backup_cloud_sync_note);
			settingsContent.addView(cloudNote);
		}

		final TextView lastResult = SmartAlarmHelper.createMessageText(this, theme);
		lastResult.setPadding(SmartAlarmHelper.dp(this, 6), SmartAlarmHelper.dp(this, 12), SmartAlarmHelper.dp(this, 6), SmartAlarmHelper.dp(this, 4));
		lastResult.setText(getAutomaticBackupLastResult());
		settingsContent.addView(lastResult);

		// Run-now appears only when the saved switch is on and the draft's mode and destination
		// equal the saved ones, so it never runs a destination that has not been applied.
		final ChangeTracker saved = SmartAlarmHelper.loadBackupDestination(this);
		final boolean canRunNow = getSharedPreferences(
				"automatic_backup_preferences",
				MODE_PRIVATE).getBoolean("enabled", false)
				&& saved.dirty == backupDraft.dirty
				&& !saved.getName().isEmpty()
				&& saved.getName().equals(backupDraft.getName());
		if (canRunNow) {
			final View runNow = SmartAlarmHelper.createMenuButton(
					this, theme, getString(R.string.automatic_backup_run_now),
					android.R.drawable.ic_media_play, false);
			runNow.setOnClickListener(
					new SummaryClickListener(
							this, runNow,
							lastResult, 8));
			settingsContent.addView(runNow, SmartAlarmHelper.createRowParams(this));
		}

		// The field is set before show so the dismiss listener, mode 0, can compare against it.
		// The confirm button's SettingsActionRunnable2 uses mode 0.
		backupDialog = dialog;
		dialog.setTitle(getString(R.string.automatic_backup));
		dialog.setView(createBackupScrollBody(content));
		dialog.dismissOnButtonClick = false;
		dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
		dialog.onDismiss = new DialogDismissListener(0, this, dialog);
		dialog.setConfirmButton(getString(R.string.automatic_backup_apply),
				new SettingsActionRunnable2(this, 0));
		dialog.maxWidthDp = 420;
		dialog.marginDp = 30;
		dialog.show();
	}

	/**
	 * Null checks let this run in overview mode, where neither row exists.
	 */
	final void setBackupRestorePreferencesEnabled(final boolean enabled) {
		if (backupPreferenceRow != null) backupPreferenceRow.setEnabled(enabled);
		if (backupPreference != null) backupPreference.setEnabled(enabled);
	}

	private void sendreport() {
		// Opens at most one report dialog. The saved history choice is read and reset here, then
		// passed to DiagnosticsTask.
		if (reportDialog != null || isFinishing() || isDestroyed()) return;
		final Boolean includeHistory = problemReportHistory;
		problemReportHistory = null;
		final ThemeColors theme = createCurrentDialogTheme();
		final LinearLayout content = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
		content.setPadding(SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 4),
				SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 12));
		final TextView subtitle = SmartAlarmHelper.createSubtitleText(this, theme);
		final File documentsDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
		final File logFile = documentsDir == null
				? null
				: new File(documentsDir, "log.txt");
		// The subtitle depends on whether a non-empty log.txt exists in the external Documents
		// folder; composeProblemReport attaches the same file.
		subtitle.setText(logFile != null && logFile.isFile() && logFile.length() > 0L
				? R.string.report_dialog_subtitle_with_log
				: R.string.report_dialog_subtitle_without_log);
		subtitle.setPadding(0, 0, 0, SmartAlarmHelper.dp(this, 8));
		LayoutHelper.addText(-1, -2, content, subtitle);
		// One-slot array shared by the diagnostics task and both option listeners.
		final Uri[] pendingHistoryAttachments = new Uri[1];
		final TextView updateError = SmartAlarmHelper.createSubtitleText(this, theme);
		updateError.setText(R.string.report_update_errors_attached);
		updateError.setPadding(0, 0, 0, SmartAlarmHelper.dp(this, 8));
		updateError.setVisibility(View.GONE);
		content.addView(updateError, new LinearLayout.LayoutParams(-1, -2));
		final CheckBox historyAttachBox = new CheckBox(this);
		SmartAlarmHelper.styleCheckBox(historyAttachBox, theme);
		historyAttachBox.setText(R.string.history_attach);
		historyAttachBox.setTextSize(14);
		historyAttachBox.setTextColor(theme.textColor);
		historyAttachBox.setChecked(false);
		historyAttachBox.setEnabled(false);
		final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
		// Fields are set before show so onSaveInstanceState can record the open dialog and its
		// checkbox.
		this.reportDialog = dialog;
		this.historyAttachBox = historyAttachBox;
		dialog.onDismiss = new DialogDismissListener(2, this, dialog);
		final View withBackup = createReportOptionRow(
				theme, R.string.report_with_backup,
				R.string.report_with_backup_summary,
				android.R.drawable.ic_menu_save);
		withBackup.setOnClickListener(
				new SettingsActivity$20(this, dialog,
						historyAttachBox,
						pendingHistoryAttachments));
		content.addView(withBackup, SmartAlarmHelper.createRowParams(this));
		final View withoutBackup = createReportOptionRow(
				theme, R.string.report_without_backup, 0,
				android.R.drawable.ic_menu_send);
		withoutBackup.setOnClickListener(
				new SettingsActivity$21(this, dialog,
						historyAttachBox,
						pendingHistoryAttachments));
		content.addView(withoutBackup,
				SmartAlarmHelper.createRowParams(this));
		// Both options and the history box start disabled. DiagnosticsTask gets them only
		// through weak references, so it cannot keep these views reachable after the dialog is
		// gone.
		withBackup.setEnabled(false);
		withoutBackup.setEnabled(false);
		final LinearLayout.LayoutParams historyParams = new LinearLayout.LayoutParams(-1, -2);
		historyParams.topMargin = SmartAlarmHelper.dp(this, 8);
		content.addView(historyAttachBox, historyParams);
		final TextView historyDescription = SmartAlarmHelper.createSubtitleText(this, theme);
		historyDescription.setText(R.string.history_attach_summary);
		content.addView(historyDescription, new LinearLayout.LayoutParams(-1, -2));
		final Context appContext = getApplicationContext();
		final WeakReference<CheckBox> checkRef =
				new WeakReference<>(historyAttachBox);
		final WeakReference<TextView> errorRef =
				new WeakReference<>(updateError);
		final WeakReference<TextView> helpRef =
				new WeakReference<>(historyDescription);
		final WeakReference<View> backupRef =
				new WeakReference<>(withBackup);
		final WeakReference<View> withoutRef =
				new WeakReference<>(withoutBackup);
		new Thread(new DiagnosticsTask(appContext, checkRef,
				helpRef, pendingHistoryAttachments, errorRef,
				backupRef, withoutRef, includeHistory), "AlarmHistoryReportState").start();
		dialog.setTitle(getString(R.string.sendreport));
		dialog.setView(content);
		dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
		dialog.maxWidthDp = 420;
		dialog.marginDp = 38;
		dialog.show();
	}

	public static void finishProblemReport(
			final WeakReference<SettingsActivity> activityRef,
			final Uri inAppUri,
			final File attachment,
			final Uri attachmentUri) {
		// Holds the activity only weakly and returns when it is gone. A null inAppUri shows the
		// history error, but the report still opens without that attachment.
		final SettingsActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		if (activity.reportProgressDialog != null) {
			activity.reportProgressDialog.dismiss();
			activity.reportProgressDialog = null;
		}
		if (inAppUri == null) {
			Toast.makeText(activity, R.string.history_attach_error,
					Toast.LENGTH_LONG).show();
		}
		activity.composeProblemReport(attachment, inAppUri, attachmentUri);
	}

	public static void onBackupDraftChecked(final SettingsActivity activity, final boolean completed) {
		// The pending flag is cleared first so the backup dialog can open again. An incomplete
		// check clears the draft; a completed one asks the user to confirm abandoning the flow.
		activity.draftCheckPending = false;
		if (activity.isFinishing() || activity.isDestroyed() || activity.backupDraft == null) return;
		if (!completed) {
			activity.clearAutomaticBackupDraft();
			return;
		}
		final ThemeColors theme = activity.createCurrentDialogTheme();
		final TextView message = SmartAlarmHelper.createMessageText(activity, theme);
		message.setText(R.string.automatic_backup_cancel_message);
		final AlertDialogBuilder dialog = new AlertDialogBuilder(activity, theme);
		activity.cancelDialog = dialog;
		dialog.setTitle(activity.getString(R.string.automatic_backup_cancel_title));
		dialog.setView(activity.createBackupScrollBody(message));
		dialog.dismissOnButtonClick = false;
		dialog.stackButtons();
		dialog.setNegativeButton(activity.getString(R.string.automatic_backup_return_to_settings), null);
		// The accent button uses SettingsActionRunnable2 mode 3; the dismiss listener uses mode 1,
		// and the return-to-settings button has no action of its own.
		dialog.setAccentButton(activity.getString(R.string.automatic_backup_confirm_cancel),
				new SettingsActionRunnable2(activity, 3));
		dialog.onDismiss = new DialogDismissListener(1, activity, dialog);
		dialog.maxWidthDp = 420;
		dialog.marginDp = 30;
		dialog.show();
	}

	private void updateAlarmListSortSummary() {
		String value = prefs.getString("keyalarmlistsort", "0");
		String[] labels = getResources().getStringArray(R.array.alarmlistsort_entries);
		String[] values = getResources().getStringArray(R.array.alarmlistsort_Values);
		for (int i = 0; i < Math.min(labels.length, values.length); i++) {
			if (values[i].equals(value)) {
				alarmListSortPreference.setSummary(labels[i]);
				return;
			}
		}
		alarmListSortPreference.setSummary(labels.length > 0 ? labels[0] : "");
	}

	final void updatePriorityNotificationSummary() {
		if (priorityNotificationsPreference == null) return;
		final boolean enabled = prefs.getBoolean("keyprioritynoti", false);
		// On API 29 and later, with priority notifications off and overlays not allowed, the
		// fallback summary is shown; every other case shows the normal message.
		if (Build.VERSION.SDK_INT >= 29 && !enabled
				&& !Settings.canDrawOverlays(this)) {
			priorityNotificationsPreference.setSummary(
					R.string.prioritynotifications_overlay_fallback_summary);
		} else {
			priorityNotificationsPreference.setSummary(
					R.string.prioritynotifications_message);
		}
	}

	final void updateSnoozeTimeChangeSummary() {
		if (snoozeTimeChangePreference == null) return;
		final String[] labels = getResources().getStringArray(
				R.array.snooze_time_change_mode_entries);
		final int value = Alarms.getSnoozeTimeChangeMode(this);
		// The mode doubles as the label index; an out-of-range mode shows the first label, or
		// nothing when the array is empty.
		if (value >= 0 && value < labels.length) {
			snoozeTimeChangePreference.setSummary(labels[value]);
		} else {
			snoozeTimeChangePreference.setSummary(labels.length > 0 ? labels[0] : "");
		}
	}

	final void updateSnoozeLaunchTimingSummary() {
		if (snoozeLaunchPreference == null) return;
		final String value = prefs.getString("keysnoozelaunchtiming", "0");
		final String[] labels = getResources().getStringArray(R.array.snooze_launch_timing_entries);
		final String[] values = getResources().getStringArray(R.array.snooze_launch_timing_Values);
		for (int i = 0; i < Math.min(labels.length, values.length); i++) {
			if (values[i].equals(value)) {
				snoozeLaunchPreference.setSummary(labels[i]);
				return;
			}
		}
		snoozeLaunchPreference.setSummary(labels.length > 0 ? labels[0] : "");
	}

	private void showKeyActionDialog(
			final Preference preference,
			final String key,
			final int title,
			final int description,
			final int labelsArray,
			final int valuesArray) {
        // Generic single-choice dialog for a string preference with default "0". Each row hands
        // the key, its value, the preference and the label to SettingsActivity$7.
        final ThemeColors theme = new ThemeColors(ThemeColors.isLightTheme(this));
        final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
        final String value = prefs.getString(key, "0");
        final String[] labels = getResources().getStringArray(labelsArray);
        final String[] values = getResources().getStringArray(valuesArray);
        final LinearLayout content = StringUtils.createLinearLayout(
				this, LinearLayout.VERTICAL);
        content.setPadding(SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 4),
				SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 8));
        final TextView subtitle = SmartAlarmHelper.createSubtitleText(this, theme);
        subtitle.setText(description);
        subtitle.setPadding(0, 0, 0, SmartAlarmHelper.dp(this, 10));
        LayoutHelper.addText(-1, -2, content, subtitle);
        for (int i = 0; i < Math.min(labels.length, values.length); i++) {
            final String optionValue = values[i];
            final String label = labels[i];
            final boolean isSelected = value.equals(optionValue);
            final LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(SmartAlarmHelper.dp(this, 16), SmartAlarmHelper.dp(this, 11),
					SmartAlarmHelper.dp(this, 10), SmartAlarmHelper.dp(this, 11));
            SmartAlarmHelper.applySelectionBackground(this, row, theme, isSelected);
            final TextView text = new TextView(this);
            text.setText(label);
            text.setTextColor(theme.textColor);
            text.setTextSize(16);
            row.addView(text, new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(SmartAlarmHelper.createSelectionIndicator(this, theme, isSelected), new LinearLayout.LayoutParams(
					SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 20)));
            row.setOnClickListener(new SettingsActivity$7(this, key, optionValue, preference, label, dialog));
            content.addView(row, SmartAlarmHelper.createRowParams(this));
        }
        dialog.setTitle(getString(title));
        dialog.setView(content);
        dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
        dialog.maxWidthDp = 420;
        dialog.marginDp = 38;
        dialog.show();
	}

	private void populateVolumeKeyOptions(
			final LinearLayout container,
			final ThemeColors theme,
			final int[] selected,
			final boolean[] split) {
		// Rebuilt from scratch on every choice through selectVolumeKeyAction, so the nested split
		// row moves under the newly selected action. Every value in sidekeyaction_Values must be
		// an integer string, because each one is parsed.
		container.removeAllViews();
		for (final String value : getResources().getStringArray(
				R.array.sidekeyaction_Values)) {
			final int action = Integer.parseInt(value);
			final boolean actionSelected = selected[0] == action;
			final View row = createVolumeKeyOptionRow(
					theme, getVolumeKeyActionLabel(action), actionSelected);
			row.setOnClickListener(new VolumeKeyOptionClickListener(this,
					selected, action, container, theme, split));
			container.addView(row, SmartAlarmHelper.createRowParams(this));
			// The split row and its description appear only under a selected action 1 through 4;
			// the description names the action and its pair.
			if (actionSelected
					&& action >= 1
					&& action <= 4) {
				final LinearLayout nested = StringUtils.createLinearLayout(
						this, LinearLayout.VERTICAL);
				final View splitRow = createVolumeKeyOptionRow(
						theme,
						getString(R.string.volume_key_split_title),
						split[0]);
				splitRow.setAccessibilityDelegate(
						new SettingsActivity$5(split));
				splitRow.setOnClickListener(new SortOptionClickListener(
						this, split, splitRow, theme, 1));
				nested.addView(splitRow);
				final TextView description = SmartAlarmHelper.createSubtitleText(this, theme);
				description.setText(getString(
						R.string.volume_key_split_description,
						getVolumeKeyActionLabel(action),
						getVolumeKeyActionLabel(
								VolumeKeyActions.pairedAction(
										action, true, true))));
				description.setPadding(SmartAlarmHelper.dp(this, 12), SmartAlarmHelper.dp(this, 6),
						SmartAlarmHelper.dp(this, 8), SmartAlarmHelper.dp(this, 10));
				nested.addView(description);
				final LinearLayout.LayoutParams params = SmartAlarmHelper.createRowParams(this);
				params.topMargin = 0;
				params.bottomMargin = 0;
				params.setMarginEnd(params.rightMargin);
				params.setMarginStart(SmartAlarmHelper.dp(this, 16));
				container.addView(nested, params);
			}
		}
	}

	private void showAlarmHeaderShortcutsDialog() {
		final int[] ids = AlarmSupport.validShortcutIds;
		final boolean[] checked = new boolean[8];
		// Saved ids are mapped to positions in AlarmUtil.shortcutIds; ids that are not among the
		// eight are ignored.
		for (final int savedId : AlarmSupport.load(prefs)) {
			int index = -1;
			for (int i = 0; i < 8; i++) {
				if (ids[i] == savedId) {
					index = i;
					break;
				}
			}
			if (index >= 0) {
				checked[index] = true;
			}
		}
		final ThemeColors theme = new ThemeColors(ThemeColors.isLightTheme(this));
		final AlertDialogBuilder dialog = new AlertDialogBuilder(this, theme);
		final LinearLayout content = StringUtils.createLinearLayout(this, LinearLayout.VERTICAL);
		content.setPadding(SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 4),
				SmartAlarmHelper.dp(this, 20), SmartAlarmHelper.dp(this, 8));
		final TextView description = SmartAlarmHelper.createSubtitleText(this, theme);
		description.setText(R.string.alarm_header_shortcuts_dialog_subtitle);
		content.addView(description, new LinearLayout.LayoutParams(-1, -2));
		final LinearLayout[] rows = new LinearLayout[8];
		for (int i = 0; i < 8; i++) {
			final int id = ids[i];
			final int titleRes;
			// Ids 0 to 6 map to specific titles and icons; any other id gets the generic menu
			// title and icon. Id 6 is drawn in the warning color.
			switch (id) {
				case 0:
					titleRes = R.string.switch_alarm;
					break;
				case 1:
					titleRes = R.string.multiple_alarms_settings_perf;
					break;
				case 2:
					titleRes = R.string.alarm_search;
					break;
				case 3:
					titleRes = R.string.listdisplaychange;
					break;
				case 4:
					titleRes = R.string.alarmlistsort;
					break;
				case 5:
					titleRes = R.string.specified_day_settings;
					break;
				case 6:
					titleRes = R.string.delete_alarms;
					break;
				default:
					titleRes = R.string.alarm_menu;
					break;
			}
			final String title = getString(titleRes);
			final int icon;
			switch (id) {
				case 0:
					icon = R.drawable.ic_alarm_menu_dns;
					break;
				case 1:
					icon = R.drawable.ic_alarm_menu_edit_note;
					break;
				case 2:
					icon = R.drawable.ic_alarm_menu_search;
					break;
				case 3:
					icon = R.drawable.ic_alarm_menu_display;
					break;
				case 4:
					icon = R.drawable.ic_alarm_menu_list_arrow;
					break;
				case 5:
					icon = R.drawable.ic_alarm_menu_edit_calendar;
					break;
				case 6:
					icon = R.drawable.ic_alarm_item_delete;
					break;
				default:
					icon = R.drawable.ic_more_vert;
					break;
			}
			final boolean deleteItem = id == 6;
			final boolean selected = checked[i];
			final LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			row.setMinimumHeight(SmartAlarmHelper.dp(this, 48));
			row.setPadding(SmartAlarmHelper.dp(this, 14), SmartAlarmHelper.dp(this, 8),
					SmartAlarmHelper.dp(this, 12), SmartAlarmHelper.dp(this, 8));
			SmartAlarmHelper.applySelectionBackground(this, row, theme, selected);
			row.setClickable(true);

			final TextView label = new TextView(this);
			label.setText(title);
			label.setTextColor(deleteItem
					? theme.warningColor : theme.textColor);
			label.setTextSize(16);
			label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			label.setMaxLines(2);
			final Drawable drawable = getDrawable(icon);
			if (drawable != null) {
				// The drawable is mutated before tinting, so the color filter does not affect
				// other users of the same drawable.
				final Drawable tinted = drawable.mutate();
				tinted.setColorFilter(deleteItem
						? theme.warningColor : theme.iconColor,
						PorterDuff.Mode.SRC_IN);
				final int size = SmartAlarmHelper.dp(this, 22);
				tinted.setBounds(0, 0, size, size);
				label.setCompoundDrawables(tinted, null, null, null);
				label.setCompoundDrawablePadding(
						SmartAlarmHelper.dp(this, 12));
			}
			row.addView(label, new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			addQuickMenuSelectionIndicator(
					row, theme, selected);
			rows[i] = row;
			row.setOnClickListener(new SettingsActivity$18(this, checked, i, rows, theme));
			content.addView(row, SmartAlarmHelper.createRowParams(this));
		}
		final ScrollView scrollView = new ScrollView(this);
		scrollView.setFillViewport(false);
		scrollView.addView(content, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setTitle(getString(R.string.alarm_header_shortcuts));
		dialog.setView(scrollView);
		dialog.setNegativeButton(getString(R.string.setting_cancel_button), null);
		dialog.setPositiveButton(getString(R.string.setting_ok_button),
				new SettingsActivity$19(this, checked));
		dialog.maxWidthDp = 420;
		dialog.marginDp = 38;
		dialog.show();
	}

	// アプリアイコンの表示名を更新する
	final void updateAppIconSummary() {
		// Skipped in overview mode, where the row and prefs are null. Otherwise the icon name is
		// shown and the row is told the icon changed.
		if (appIconPreference == null || prefs == null) return;
		final int index = SmartAlarmHelper.getAppIconIndex(prefs);
		appIconPreference.setSummary(getString(R.string.app_icon_setting_summary,
				getString(SmartAlarmHelper.appIconNames[index])));
		appIconPreference.notifyIconChanged();
	}

	public static void updateQuickMenuRowSelection(final SettingsActivity activity,
			final LinearLayout row, final ThemeColors theme, final boolean selected) {
		// Assumes the label is child 0 and the indicator child 1: the old indicator is removed and
		// a new one appended for the new state.
		SmartAlarmHelper.applySelectionBackground(activity, row, theme, selected);
		if (row.getChildCount() > 1) {
			row.removeViewAt(1);
		}
		activity.addQuickMenuSelectionIndicator(row, theme, selected);
	}

	public static int countSelected(final boolean[] selections) {
		int count = 0;
		for (int i = 0; i < selections.length; i++) {
			if (selections[i]) {
				count++;
			}
		}
		return count;
	}

	public static void startReportBackup(final SettingsActivity activity, final boolean includeHistory, final Uri uri) {
		// The progress dialog is shown before the SettingsActivity$22 thread starts.
		activity.showReportProgressDialog(R.string.report_backup_progress);
		new Thread(new SettingsActivity$22(activity, includeHistory, uri), "SettingsReportBackup").start();
	}

	public static void continueProblemReport(final SettingsActivity activity, final File backupFile,
			final boolean includeHistory, final Uri uri) {
		if (activity.isFinishing() || activity.isDestroyed()) return;
		// Without history the report opens at once. With history a progress dialog is shown while
		// AlarmHistoryAttachmentTask runs with only a weak reference to the activity.
		if (!includeHistory) {
			activity.composeProblemReport(backupFile, null, uri);
			return;
		}
		activity.showReportProgressDialog(R.string.history_exporting);
		final Context appContext = activity.getApplicationContext();
		final WeakReference<SettingsActivity> activityRef = new WeakReference<>(activity);
		new Thread(new AlarmHistoryAttachmentTask(appContext, activityRef, backupFile, uri),
				"AlarmHistoryExport").start();
	}

	public static void dismissReportProgressDialog(final SettingsActivity activity) {
		final AlertDialogBuilder dialog = activity.reportProgressDialog;
		if (dialog != null) {
			dialog.dismiss();
			activity.reportProgressDialog = null;
		}
	}

	public static void showReportBackupFailedDialog(final SettingsActivity activity,
			final boolean includeHistory, final Uri uri) {
		// Lets the user still send the report without a backup through SettingsActivity$49,
		// carrying along the history choice and URI.
		if (activity.isFinishing() || activity.isDestroyed()) return;
		final ThemeColors theme = activity.createCurrentDialogTheme();
		final TextView message = SmartAlarmHelper.createMessageText(activity, theme);
		message.setText(R.string.report_backup_failed_message);
		final AlertDialogBuilder dialog = new AlertDialogBuilder(activity, theme);
		dialog.setTitle(activity.getString(R.string.fail_backup_title));
		dialog.setView(message);
		dialog.setNegativeButton(activity.getString(R.string.setting_cancel_button), null);
		dialog.setPositiveButton(activity.getString(R.string.report_without_backup),
				new SettingsActivity$49(activity, includeHistory, uri));
		dialog.maxWidthDp = 380;
		dialog.marginDp = 38;
		dialog.show();
	}

	public static void showSmartwatchNotificationDialog(final SettingsActivity activity) {
		// Only one smartwatch dialog can be open; SettingsActivity$51 handles its dismissal.
		if (activity.smartwatchDialog != null || activity.isFinishing() || activity.isDestroyed()) return;
		final ThemeColors theme = activity.createCurrentDialogTheme();
		final LinearLayout content = StringUtils.createLinearLayout(activity, LinearLayout.VERTICAL);
		content.setPadding(SmartAlarmHelper.dp(activity, 22), SmartAlarmHelper.dp(activity, 8),
				SmartAlarmHelper.dp(activity, 22), SmartAlarmHelper.dp(activity, 18));
		final TextView warning = SmartAlarmHelper.createMessageText(activity, theme);
		warning.setText(R.string.smartwatch_notification_sound_warning);
		warning.setTextColor(theme.textColor);
		warning.setTextSize(16.0F);
		warning.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		warning.setPadding(0, 0, 0, SmartAlarmHelper.dp(activity, 16));
		LayoutHelper.addText(-1, -2, content, warning);
		final TextView message = SmartAlarmHelper.createMessageText(activity, theme);
		message.setText(R.string.smartwatch_notification_enable_message);
		message.setPadding(0, 0, 0, 0);
		content.addView(message, new LinearLayout.LayoutParams(-1, -2));
		final AlertDialogBuilder dialog = new AlertDialogBuilder(activity, theme);
		dialog.setTitle(activity.getString(R.string.smartwatchnotiperf));
		dialog.setView(content);
		dialog.setNegativeButton(activity.getString(R.string.setting_cancel_button), null);
		dialog.setAccentButton(activity.getString(R.string.smartwatch_notification_enable_button),
				new SettingsActivity$15(activity, 4));
		dialog.onDismiss = new SettingsActivity$51(activity);
		dialog.maxWidthDp = 420;
		dialog.marginDp = 38;
		activity.smartwatchDialog = dialog;
		dialog.show();
	}

	public static void hideKeyboard(final SettingsActivity activity, final EditText text) {
		text.clearFocus();
		final InputMethodManager inputMethodManager =
				(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
		}
		// After clearing focus and hiding the keyboard, SettingsActivity$15 in mode 1 is posted on
		// the decor view with a 300 ms delay.
		activity.getWindow().getDecorView().postDelayed(new SettingsActivity$15(activity, 1), 300L);
	}

	public static void showTransferFailureDialog(final SettingsActivity activity, final String message) {
		if (activity.isFinishing() || activity.isDestroyed()) return;
		final ThemeColors theme = new ThemeColors(ThemeColors.isLightTheme(activity));
		final TextView messageText = SmartAlarmHelper.createMessageText(activity, theme);
		messageText.setText(message);
		final AlertDialogBuilder dialog = new AlertDialogBuilder(activity, theme);
		dialog.setTitle(activity.getString(R.string.transfer_from_free_failure_title));
		dialog.setView(messageText);
		dialog.setPositiveButton(activity.getString(R.string.setting_ok_button), null);
		dialog.maxWidthDp = 360;
		dialog.show();
	}

	public static void openAutomaticBackupSettings(final SettingsActivity activity) {
		// Entry point that always reloads the saved values before showing the dialog.
		activity.showAutomaticBackupSettings(true);
	}

	public static void restoreLegacyBackup(final SettingsActivity activity, final File file) {
		// Same sequence as the document restore: rows disabled and progress shown before the
		// SettingsLegacyBackupRead thread starts.
		activity.setBackupRestorePreferencesEnabled(false);
		activity.showRestoreProgressDialog();
		new Thread(new SettingsActivity$45(activity, file), "SettingsLegacyBackupRead").start();
	}

	public static void enableBackupRestorePreferences(final SettingsActivity activity) {
		activity.setBackupRestorePreferencesEnabled(true);
	}

	public static void showBackupSuccessDialog(final SettingsActivity activity) {
		activity.showBackupRestoreMessageDialog(R.string.success_backup_title,
				R.string.success_backup_message, null);
	}

	public static void showBackupFailureDialog(final SettingsActivity activity) {
		activity.showBackupRestoreMessageDialog(R.string.fail_backup_title,
				R.string.fail_backup_message, null);
	}

	public static void showRestoringProgress(final SettingsActivity activity) {
		// Progress text changes are posted to the UI thread because restore steps run on a worker
		// thread.
		activity.runOnUiThread(new SettingsActivity$48(activity, R.string.restore_progress_restoring));
	}

	public static void applyRestoredSettings(final SettingsActivity activity, final BackupData data)
			throws IOException {
		// The full preference map is taken before anything changes; it serves initial-setup
		// preservation, photo cleanup and rollback. If disabling alarms fails, prefs are still
		// untouched, so no rollback is done and the error is rethrown.
		final HashMap snapshot = UiHelper.snapshotPreferences(activity.prefs);
		Exception failure = null;
		boolean rollback = false;
		try {
			Alarms.desableAllalarms(activity.getApplicationContext(), "SYSTEM");
		} catch (Exception e) {
			failure = e;
		}
		if (failure == null) {
			try {
				final String packageName = (String) data.holder;
				final Map values = (Map) data.payload;
				// Backups from the jp.cytanex.SmartAlarmFree package go through SettingsTransfer
				// conversion; any other package replaces the preferences directly. Any failure
				// from here on sets rollback.
				if ("jp.cytanex.SmartAlarmFree".equals(packageName)) {
					final ValueBundle freeData = SettingsTransfer.migrate(values);
					SettingsTransfer.save(activity.prefs, freeData);
				} else {
					UiHelper.restorePreferences(activity.prefs, values);
				}
				activity.restoreInitialSetupState(snapshot);
			} catch (Exception e) {
				failure = e;
				rollback = true;
			}
		}
		if (failure == null) {
			// Success path. restore_pending is committed as true before rescheduling and swapped
			// for restore_reschedule_completed only afterwards, so a failed reschedule leaves
			// restore_pending set for the next launch.
			AlarmAdvancedSettings.deletePreviousPhotos(activity.getApplicationContext(), snapshot);
			AlarmHistoryRecorder.cancelled(-1, activity, "ALL", "SYSTEM");
			activity.getApplicationContext().getSharedPreferences("restore_runtime_state", MODE_PRIVATE).edit()
					.remove("restore_reschedule_completed").putBoolean("restore_pending", true).commit();
			activity.getApplicationContext().getSharedPreferences("appearance_restore_runtime", MODE_PRIVATE).edit()
					.putBoolean("reset_to_wallpaper_pending", true).commit();
			activity.runOnUiThread(new SettingsActivity$48(activity, R.string.restore_progress_rescheduling));
			try {
				Alarms.updateAllalarms(activity.getApplicationContext(), 2, null, null,
						AlarmUpdateDiagnostics$Trigger.SETTINGS_RESTORE);
				activity.getApplicationContext().getSharedPreferences("restore_runtime_state", MODE_PRIVATE).edit()
						.remove("restore_pending").putBoolean("restore_reschedule_completed", true).commit();
			} catch (RuntimeException e) {
				Log.e("SettingsBackup", "Alarm rescheduling will retry on launch", e);
			}
			return;
		}
		if (rollback) {
			// The pre-restore map is written back and alarms are rescheduled; a failure during
			// rollback is only logged, and the original error is still thrown.
			try {
				UiHelper.restorePreferences(activity.prefs, snapshot);
				Alarms.updateAllalarms(activity.getApplicationContext(), 2, null, null,
						AlarmUpdateDiagnostics$Trigger.RESTORE_ROLLBACK);
			} catch (Exception e) {
				Log.e("SettingsBackup", "Failed to roll back restore", e);
			}
		}
		// IOExceptions are rethrown unchanged; anything else is wrapped, so callers see a single
		// exception type.
		if (failure instanceof IOException) {
			throw (IOException) failure;
		}
		throw new IOException("Failed to replace settings", failure);
	}

	public static void dismissRestoreProgressDialog(final SettingsActivity activity) {
		final AlertDialogBuilder dialog = activity.restoreProgressDialog;
		if (dialog != null) {
			dialog.dismiss();
			activity.restoreProgressDialog = null;
		}
		activity.restoreProgressText = null;
	}

	public static void showRestoreSuccessDialog(final SettingsActivity activity) {
		activity.showBackupRestoreMessageDialog(R.string.success_restore_title,
				R.string.success_restore_message, new SettingsActivity$33(1));
	}

	public static void showRestoreFailureDialog(final SettingsActivity activity, final int message) {
		activity.showBackupRestoreMessageDialog(R.string.fail_restore_title, message, null);
	}

	public static void showGenericRestoreFailureDialog(final SettingsActivity activity) {
		activity.showBackupRestoreMessageDialog(R.string.fail_restore_title,
				R.string.fail_restore_message, null);
	}

	public static void showDirectAlarmDisplayPermissionDialog(final SettingsActivity activity) {
		final ThemeColors theme = activity.createCurrentDialogTheme();
		final TextView message = SmartAlarmHelper.createMessageText(activity, theme);
		message.setText(R.string.direct_alarm_display_permission_message);
		final AlertDialogBuilder dialog = new AlertDialogBuilder(activity, theme);
		dialog.setTitle(activity.getString(R.string.direct_alarm_display_permission_title));
		dialog.setView(message);
		dialog.setNegativeButton(activity.getString(R.string.close_screen), null);
		dialog.setAccentButton(activity.getString(R.string.open_settings), new SettingsActivity$15(activity, 5));
		dialog.maxWidthDp = 420;
		dialog.marginDp = 38;
		dialog.show();
	}

	public static void startSettingsActivity(final SettingsActivity activity, final Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			// Fall back to the app details screen when the specific settings page is unavailable.
			try {
				activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.parse("package:" + activity.getPackageName())));
			} catch (Exception ignored) {
			}
		}
	}

	public static void showNotificationPermissionDialog(final SettingsActivity activity) {
		final ThemeColors theme = activity.createCurrentDialogTheme();
		final TextView message = SmartAlarmHelper.createMessageText(activity, theme);
		// On API 26 and later a different explanation text is shown; SettingsActivity$15 mode 6
		// handles the open-settings button.
		message.setText(Build.VERSION.SDK_INT >= 26 ? R.string.permit_notification_message_oleo
				: R.string.permit_notification_message);
		final AlertDialogBuilder dialog = new AlertDialogBuilder(activity, theme);
		dialog.setTitle(activity.getString(R.string.permit_notification_title));
		dialog.setView(message);
		dialog.setNegativeButton(activity.getString(R.string.setting_later_button), null);
		dialog.setAccentButton(activity.getString(R.string.open_settings), new SettingsActivity$15(activity, 6));
		dialog.maxWidthDp = 380;
		dialog.marginDp = 38;
		dialog.show();
	}

	public static void saveAlarmListSort(final SettingsActivity activity, final String value) {
		// apply updates the in-memory prefs at once, so the summary refresh already reads the new
		// value.
		activity.prefs.edit().putString("keyalarmlistsort", value).apply();
		activity.updateAlarmListSortSummary();
	}

	public static void showEmptyFileDeleteFailedToast(final SettingsActivity activity) {
		activity.showAutomaticBackupToast(R.string.automatic_backup_empty_file_delete_failed);
	}

	private void composeProblemReport(final File backupFile, final Uri historyUri, final Uri extraUri) {
		if (isFinishing() || isDestroyed()) return;
		// Builds a multi-attachment send intent. The subject is app name, " V", version name,
		// report title and device model; the body is the sendreport_text template filled with
		// version, version code, OS release, SDK level, manufacturer and model.
		final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"report@mail.example"});
		final StringBuilder subject = new StringBuilder().append(getString(R.string.app_name)).append(" V");
		final PackageManager packageManager = getPackageManager();
		String versionName;
		try {
			versionName = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "";
		}
		intent.putExtra(Intent.EXTRA_SUBJECT,
				subject.append(versionName).append(" ").append(getString(R.string.sendreport))
						.append(" ").append(Build.MODEL).toString());
		String versionCode = "unknown";
		String reportedVersionName = "unknown";
		try {
			final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			final String name = packageInfo.versionName;
			reportedVersionName = name != null && !name.isEmpty() ? packageInfo.versionName : "unknown";
			versionCode = Build.VERSION.SDK_INT >= 28 ? Long.toString(packageInfo.getLongVersionCode())
					: Integer.toString(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("SettingsReport", "App version unavailable", e);
		}
		final String sdkVersion = Integer.toString(Build.VERSION.SDK_INT);
		intent.putExtra(Intent.EXTRA_TEXT,
				getString(R.string.sendreport_text, reportedVersionName, versionCode, Build.VERSION.RELEASE,
						sdkVersion, Build.MANUFACTURER, Build.MODEL));
		intent.setType("message/rfc822");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Attachments are added in this order: history, extra URI, backup file and non-empty log.
		// The last two go through this package's .provider FileProvider authority.
		final ArrayList<Uri> attachments = new ArrayList<>();
		if (historyUri != null) {
			attachments.add(historyUri);
		}
		if (extraUri != null) {
			attachments.add(extraUri);
		}
		if (backupFile != null && backupFile.isFile()) {
			attachments.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", backupFile));
		}
		final File documentsDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
		final File logFile = documentsDir == null ? null : new File(documentsDir, "log.txt");
		if (logFile != null && logFile.isFile() && logFile.length() > 0L) {
			attachments.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", logFile));
		}
		if (!attachments.isEmpty()) {
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
			// All attachment URIs also go into ClipData, because the read-grant flag set above
			// applies to the URIs in an intent's ClipData.
			final ClipData clipData = ClipData.newRawUri("report_attachment", attachments.get(0));
			for (int i = 1; i < attachments.size(); i++) {
				clipData.addItem(new ClipData.Item(attachments.get(i)));
			}
			intent.setClipData(clipData);
		}
		startActivity(intent);
	}

	public static void runAutomaticBackupNow(final SettingsActivity activity, final TextView button,
			final TextView resultText) {
		// The button stays disabled and dimmed while the run is tracked. Any earlier observer is
		// detached first, so only one observer watches a run.
		button.setEnabled(false);
		button.setAlpha(0.55F);
		final UUID workId = SmartAlarmHelper.enqueueAutomaticBackupNow(activity);
		activity.showAutomaticBackupToast(R.string.automatic_backup_started);
		activity.clearAutomaticBackupWorkObserver();
		// The run's WorkInfo, as a StatusUpdate (null while the run is unknown), is watched until
		// it finishes.
		final androidx.lifecycle.LiveData mediator = androidx.lifecycle.Transformations.map(
				workimpl.WorkManagerProxy.getInstance(activity).workManager.getWorkInfoByIdLiveData(workId),
				info -> info == null ? null : new work.StatusUpdate((androidx.work.WorkInfo) info));
		activity.backupWorkLiveData = mediator;
		// The observer is stored before it is attached, so clearAutomaticBackupWorkObserver can
		// find it later.
		mediator.observeForever(activity.backupWorkObserver = new SettingsActivity$40(activity, button, resultText));
	}

	public static void discardAutomaticBackupDraft(final SettingsActivity activity) {
		// The pending file is handled while the draft still exists, because
		// discardPendingAutomaticBackupFile reads backupDraft; clearing the draft comes second.
		activity.discardPendingAutomaticBackupFile();
		activity.clearAutomaticBackupDraft();
	}

	public static void selectVolumeKeyAction(final SettingsActivity activity, final int[] selected, final int action,
			final LinearLayout container, final ThemeColors theme, final boolean[] split) {
		selected[0] = action;
		// Stores the new choice in the shared array and rebuilds the option list, so the split row
		// follows the selection.
		activity.populateVolumeKeyOptions(container, theme, selected, split);
	}

	public static void saveVolumeKeyAction(final SettingsActivity activity, final int[] selected, final boolean[] split) {
		final SharedPreferences.Editor editor = activity.prefs.edit()
				.putString("keysidekey", String.valueOf(selected[0]));
		final boolean splitEnabled;
		// The split flag is stored only for actions 1 through 4. Example: action 5 with split
		// checked saves false, while action 2 with split checked saves true.
		if (split[0]) {
			final int action = selected[0];
			splitEnabled = action >= 1 && action <= 4;
		} else {
			splitEnabled = false;
		}
		editor.putBoolean("keysidekey_split", splitEnabled).apply();
		String.valueOf(selected[0]);
		activity.updateVolumeKeyActionSummary();
	}

	public static void showCloudHelp(final SettingsActivity activity, final ThemeColors theme) {
		// In file mode this link simply returns to folder mode. In folder mode it explains cloud
		// folders and offers single-file mode through SettingsActionRunnable2 mode 2.
		if (activity.backupDraft.dirty) {
			activity.switchAutomaticBackupMode(false);
			return;
		}
		final TextView message = SmartAlarmHelper.createMessageText(activity, theme);
		message.setText(R.string.automatic_backup_cloud_help);
		final AlertDialogBuilder dialog = new AlertDialogBuilder(activity, theme);
		dialog.setTitle(activity.getString(R.string.automatic_backup_cloud_help_title));
		dialog.setView(activity.createBackupScrollBody(message));
		dialog.dismissOnButtonClick = false;
		dialog.stackButtons();
		dialog.setPositiveButton(activity.getString(R.string.automatic_backup_use_file),
				new SettingsActionRunnable2(activity, 2));
		dialog.setNegativeButton(activity.getString(R.string.setting_cancel_button), null);
		dialog.maxWidthDp = 420;
		dialog.marginDp = 30;
		dialog.show();
	}

	public static void chooseAutomaticBackupDestination(final SettingsActivity activity) {
		// File mode opens a create-document picker with an XML type and a suggested file name;
		// folder mode opens a tree picker. The two modes add different grant flag sets.
		final boolean singleFile = activity.backupDraft.dirty;
		final Intent intent = new Intent(singleFile ? Intent.ACTION_CREATE_DOCUMENT
				: Intent.ACTION_OPEN_DOCUMENT_TREE);
		activity.createOnlyPicker = false;
		final int flags;
		if (singleFile) {
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("application/xml");
			intent.putExtra(Intent.EXTRA_TITLE, "SmartAlarmBackup_automatic.xml");
			final ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, 65536);
			final ActivityInfo activityInfo = resolveInfo == null ? null : resolveInfo.activityInfo;
			// Restrict the system picker to creating a new file when it supports that.
			final boolean createOnly;
			// Only when the resolved picker is the system documents UI PickActivity, and its
			// application flags pass the check, is the intent pinned to that component. The mime
			// filter is then set to the directory type, and createOnlyPicker records the result.
			if (activityInfo != null && activityInfo.applicationInfo != null
					&& ("com.android.documentsui".equals(activityInfo.packageName)
					|| "com.google.android.documentsui".equals(activityInfo.packageName))
					&& "com.android.documentsui.picker.PickActivity".equals(activityInfo.name)
					&& (activityInfo.applicationInfo.flags & 0x81) != 0) {
				intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
				intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"vnd.android.document/directory"});
				createOnly = true;
			} else {
				createOnly = false;
			}
			activity.createOnlyPicker = createOnly;
			flags = 67;
		} else {
			flags = 195;
		}
		// The picker flag is set and the dialog field cleared before dismiss, so neither
		// onPostResume nor the dismiss handler reacts while the picker is open.
		activity.backupPickerActive = true;
		final AlertDialogBuilder dialog = activity.backupDialog;
		activity.backupDialog = null;
		if (dialog != null) {
			dialog.dismiss();
		}
		try {
			activity.startActivityForResult(intent.addFlags(flags),
					singleFile ? REQUEST_FILE_DESTINATION : REQUEST_DESTINATION);
		} catch (ActivityNotFoundException e) {
			activity.backupPickerActive = false;
			activity.createOnlyPicker = false;
			activity.showAutomaticBackupToast(R.string.automatic_backup_destination_required);
			activity.showAutomaticBackupSettings(false);
		}
	}

	public static void useSingleFileBackup(final SettingsActivity activity) {
		// Switches the draft to single-file mode and rebuilds the dialog; both URIs stay in the
		// draft.
		activity.switchAutomaticBackupMode(true);
	}
}
