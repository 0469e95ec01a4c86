/*
 * Runs a dialog-only flow that imports holiday entries from a device calendar. It checks or
 * requests calendar read access, lists the device's calendars, optionally asks for a year range,
 * shows a review list of candidates, saves them, and reports the result or an error. The current
 * step lives in screenState, and every transition sets that field and calls refreshScreen, which
 * dismisses the previous dialog and builds the one for the new step. Slow work runs on a single
 * worker thread through DispatchRunnable and CalendarImportTask. The calendar id, year range and
 * the request-started flag survive recreation through the instance-state bundle.
 */
package jp.cytanex.SmartAlarm;
import scheduling.AlarmScheduler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import compat.PermissionCompat;
import enums.EnumOrdinal;
import layout.LayoutUtils;
import permissions.PermissionRequests;
import selection.DaySelectionLayout;
import app.tasks.DispatchRunnable;
import app.alarm.ui.AlarmClickListener2;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui2.ImportRunnable;
import app.alarm.ui2.CalendarImportTask;
import app.alarm.ui2.TimedLabel;
import app.alarm.ui2.CalendarImportAdapter;
import app.alarm.ui.CalendarSearchWatcher;
import app.alarm.ui.CalendarSelectAllListener;
import app.alarm.ui2.DismissListener;
import app.alarm.ui.ImeDoneActionListener;
import app.alarm.ui2.NumberValueListener;
import app.alarm.ui2.MainThreadTask;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.StringUtils;
import app.alarm.ui.ThemeColors;

/**
 * Works as a small state machine over the STATE_ constants; its fields are public, and the
 * listener and task helpers below are all handed this activity.
 */
public class DeviceCalendarImportActivity extends Activity {
    /**
     * Screen steps, numbered from 1; refreshScreen builds exactly one dialog for each of them.
     */
    private static final int STATE_PERMISSION = 1;
    private static final int STATE_SELECT_CALENDAR = 2;
    private static final int STATE_SELECT_PERIOD = 3;
    private static final int STATE_LOADING = 4;
    private static final int STATE_REVIEW = 5;
    private static final int STATE_SAVING = 6;
    private static final int STATE_COMPLETE = 7;
    private static final int STATE_ERROR = 8;
    /**
     * Compared against the incoming requestCode in onRequestPermissionsResult and
     * onActivityResult; results carrying any other code are ignored.
     */
    private static final int REQUEST_HOLIDAY_PERMISSION = 701;
    private static final int REQUEST_OPEN_SETTINGS = 702;
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_CALENDAR_ID = "calendar_id";
    private static final String KEY_START_YEAR = "start_year";
    private static final String KEY_END_YEAR = "end_year";
    private static final String KEY_PERMISSION_REQUEST_STARTED = "permission_request_started";

    public static final int DEFAULT_VALUE;

    /**
     * Bound to the main looper; onDestroy removes every pending callback, so nothing posted here
     * runs after teardown.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so calendar loading and import tasks run one at a time in submission
     * order; it is shut down in onDestroy.
     */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Both come from intent extras: daySuffix falls back to an empty string, and dayName falls
     * back to the first stored name from Alarm.getSPNameCharSeq.
     */
    public String daySuffix;
    public String dayName;
    /**
     * Starts at the permission step; each change is followed by refreshScreen so the visible
     * dialog matches it.
     */
    public int screenState = STATE_PERMISSION;
    /**
     * -1 means no calendar is chosen; onBackPressed resets it when stepping back to the calendar
     * list, and onCreate treats a non-negative restored value as a reason to resume further along.
     */
    public long calendarId = -1L;
    public int importedCount;
    /**
     * 1 is manual bulk import and 2 is guided holiday import, matching the strings written by
     * createImportIntent; onCreate falls back to 2 when the extra can't be parsed.
     */
    public int importMode;
    /**
     * True only in guided mode while the successful-import preference flag is still unset; the
     * completion step then may offer a rename.
     */
    public boolean firstImport;
    /**
     * Inclusive year range handed to CalendarImportTask; it defaults to the current year and the
     * next one, and the period step clamps it into the picker bounds.
     */
    public int startYear;
    public int endYear;

    /**
     * The dialog currently on screen, or null; refreshScreen and onDestroy dismiss it, and
     * updateSelectionCount reads its positive button.
     */
    public AlertDialogBuilder dialog;

    public ThemeColors theme;

    /**
     * Set once this instance has launched the system permission request and saved across
     * recreation, so in guided mode a repeat visit shows the explanation dialog rather than firing
     * the request again.
     */
    public boolean permissionRequested;
    /**
     * Elements are CalendarInfo, as the calendar step casts each one; the list must be filled
     * before that step is shown.
     */
    public List holidayCalendars;
    /**
     * Supplies the filter text and the selected count used by the review step.
     */
    public DaySelectionLayout selection;
    public ListView calendarListView;
    /**
     * Scroll position of the review list, captured in onConfigurationChanged and reapplied after
     * the list is rebuilt.
     */
    public int savedFirstVisible;
    public int savedListOffset;
    /**
     * String resource shown by the error step; its value also decides whether that step offers a
     * way back.
     */
    public int errorMessageRes;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Encodes importMode 1 as MANUAL_BULK and 2 as GUIDED_HOLIDAY; any other value throws
     * NullPointerException, so no intent is returned. The day suffix and name extras are read back
     * in onCreate.
     */
    public static Intent createImportIntent(int importMode, Context context, String daySuffix, String dayName) {
        Intent intent = new Intent(context, DeviceCalendarImportActivity.class)
            .putExtra("specified_day_suffix", daySuffix)
            .putExtra("specified_day_name", dayName);
        String mode;
        switch (importMode) {
            case 1: mode = "MANUAL_BULK"; break;
            case 2: mode = "GUIDED_HOLIDAY"; break;
            default: throw new NullPointerException();
        }
        return intent.putExtra("import_mode", mode);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wraps the base context through SmartAlarmHelper.applyFontScale before the activity uses
        // it for resources and views.
        super.attachBaseContext(SmartAlarmHelper.applyFontScale(newBase));
    }

    /**
     * Queried anew at each decision point, so a grant or revoke made in system settings is seen on
     * the next check.
     */
    public final boolean hasCalendarPermission() {
        return PermissionCompat.checkSelfPermission(this, android.Manifest.permission.READ_CALENDAR)
            == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows the loading dialog first, then hands the calendar query to the worker thread as
     * DispatchRunnable action 11, with the application context, which outlives this activity.
     */
    public final void loadCalendarsInBackground() {
        screenState = STATE_LOADING;
        refreshScreen();
        Context applicationContext = getApplicationContext();
        backgroundExecutor.execute(new DispatchRunnable(this, 11, applicationContext));
    }

    /**
     * Follows the same pattern for the import itself; the calendar id and years are primitives
     * copied into the task when it is created, so later edits to the fields don't reach a running
     * import.
     */
    public final void importHolidaysInBackground() {
        screenState = STATE_LOADING;
        refreshScreen();
        Context applicationContext = getApplicationContext();
        backgroundExecutor.execute(new CalendarImportTask(this, applicationContext, calendarId, startYear, endYear));
    }

    public final TextView createMessageView(String message) {
        TextView textView = SmartAlarmHelper.createMessageView(this, theme);
        textView.setText(message);
        textView.setGravity(8388627);
        return textView;
    }

    /**
     * Shared dialog setup: a title from a string resource plus the width and height used by most
     * steps. The calendar step overrides the width, and the period step builds its own dialog.
     */
    public final AlertDialogBuilder createDialog(int titleRes) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this, theme);
        dialogBuilder.setTitle(getString(titleRes));
        dialogBuilder.width = 420;
        dialogBuilder.height = 38;
        return dialogBuilder;
    }

    /**
     * Moves a runnable onto the UI thread, wrapped in a DispatchRunnable bound to this activity.
     */
    public final void postToMainHandler(Runnable runnable) {
        mainHandler.post(new DispatchRunnable(this, runnable));
    }

    /**
     * Records the dialog as current before showing it and attaches a DismissListener;
     * refreshScreen and onDestroy clear that listener before dismissing, so only dismissals not
     * caused by a step change reach it.
     */
    public final void presentDialog(AlertDialogBuilder dialogBuilder) {
        dialog = dialogBuilder;
        dialogBuilder.dismissListener = new DismissListener(this, 1);
        dialogBuilder.show();
    }

    /**
     * Rebuilds the whole UI from screenState and builds a fresh dialog on every call, so it can
     * run repeatedly, for example after a configuration change, without leaving old dialogs
     * behind.
     */
    public final void refreshScreen() {
        // No dialog may appear once the activity is going away, which also covers results posted
        // late from the worker thread.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Only the review step recreates this list; clearing it here keeps onConfigurationChanged
        // from reading a list that belongs to a dismissed dialog.
        calendarListView = null;
        // The listener is removed before dismissing, so replacing a dialog does not run the
        // handling meant for a dialog the user closed.
        if (dialog != null) {
            dialog.dismissListener = null;
            dialog.dismiss();
            dialog = null;
        }
        // Colours are resolved again on every rebuild, so a dialog built after a configuration
        // change uses the current values.
        theme = new ThemeColors(ThemeColors.resolve(this));
        // States are stored 1-based; the switch works on their zero-based ordinal.
        switch (EnumOrdinal.ordinal(screenState)) {
            // Permission step: with access granted it moves straight to loading. Without access,
            // guided mode's first attempt requests the permission directly, and every other case
            // shows an explanation dialog first.
            case STATE_PERMISSION - 1:
                if (hasCalendarPermission()) {
                    loadCalendarsInBackground();
                } else {
                    // The persistent flag records that the permission was ever requested; unlike
                    // permissionRequested, it lasts across launches.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                    boolean wasRequested = prefs.getBoolean(
                        "calendar_import_permission_requested",
                        false
                    );
                    // The explanation dialog is used in manual mode, or whenever a request was
                    // already made, whether in an earlier launch or in this instance.
                    if (importMode != 2 || wasRequested || permissionRequested) {
                        // A request made before, with the system no longer offering a rationale,
                        // counts as permanently denied. Example: after a first denial the
                        // rationale is still offered, so this is false; once it is suppressed,
                        // this is true, and the settings message and open_settings label are used.
                        boolean isPermanentlyDenied = wasRequested
                            && !PermissionRequests.shouldShowRationale(this);
                        AlertDialogBuilder dialogBuilder = createDialog(
                            R.string.holiday_calendar_permission_title
                        );
                        dialogBuilder.setContentView(
                            createMessageView(getString(isPermanentlyDenied
                                ? R.string.holiday_calendar_permission_settings_message
                                : R.string.holiday_calendar_permission_message))
                        );
                        dialogBuilder.setNegativeButton(
                            getString(R.string.setting_cancel_button),
                            new ImportRunnable(this, 8)
                        );
                        dialogBuilder.setPositiveButton(
                            getString(isPermanentlyDenied
                                ? R.string.open_settings
                                : R.string.setting_ok_button),
                            new MainThreadTask(
                                this,
                                isPermanentlyDenied,
                                prefs,
                                0
                            )
                        );
                        presentDialog(dialogBuilder);
                        return;
                    }
                    // Both flags are set before requesting, so if this step is shown again, the
                    // explanation dialog appears instead of a second automatic request.
                    permissionRequested = true;
                    prefs.edit()
                        .putBoolean("calendar_import_permission_requested", true)
                        .apply();
                    AlarmScheduler.requestPermissions(this,
                        new String[]{android.Manifest.permission.READ_CALENDAR});
                }
                return;
            // Calendar step: one tappable row per entry of holidayCalendars, placed inside a
            // scroll view so long lists fit the dialog.
            case STATE_SELECT_CALENDAR - 1: {
                LinearLayout calendarList = new LinearLayout(this);
                calendarList.setOrientation(1);
                calendarList.setPadding(
                    SmartAlarmHelper.dpToPx(this, 20),
                    SmartAlarmHelper.dpToPx(this, 4),
                    SmartAlarmHelper.dpToPx(this, 20),
                    SmartAlarmHelper.dpToPx(this, 8)
                );
                // An empty holidayCalendars list gives a dialog with no rows and only the cancel
                // button.
                for (int index = 0; index < holidayCalendars.size(); index++) {
                    TimedLabel calendarInfo = (TimedLabel) holidayCalendars.get(index);
                    String title = calendarInfo.title;
                    String summary = calendarInfo.path;
                    // A null title or subtitle becomes an empty string so the keyword checks below
                    // can't throw; lowercasing with Locale.ROOT avoids locale-specific case rules.
                    String lowerTitle = title == null
                        ? ""
                        : title.toLowerCase(Locale.ROOT);
                    String lowerSubtitle = summary == null
                        ? ""
                        : summary.toLowerCase(Locale.ROOT);
                    // A calendar counts as a holiday calendar when its title contains "holiday" or
                    // one of two keywords written as Unicode escapes, or its subtitle contains one
                    // of the two holiday account markers; its summary is then replaced by the
                    // import notice.
                    if (lowerTitle.contains("\u795D\u65E5")
                        || lowerTitle.contains("holiday")
                        || lowerTitle.contains("\uACF5\uD734\uC77C")
                        || lowerSubtitle.contains("holiday@group.v.calendar.google.com")
                        || lowerSubtitle.contains("#holiday@")) {
                        summary = getString(R.string.holiday_calendar_import_notice);
                    }
                    LinearLayout calendarRow = new LinearLayout(this);
                    calendarRow.setOrientation(1);
                    calendarRow.setGravity(16);
                    // A second text line needs a taller row: 52dp with a null summary, 64dp
                    // otherwise. An empty summary still gets 64dp but no summary view.
                    calendarRow.setMinimumHeight(SmartAlarmHelper.dpToPx(this, summary == null ? 52 : 64));
                    calendarRow.setPadding(
                        SmartAlarmHelper.dpToPx(this, 16),
                        SmartAlarmHelper.dpToPx(this, 9),
                        SmartAlarmHelper.dpToPx(this, 16),
                        SmartAlarmHelper.dpToPx(this, 9)
                    );
                    TextView titleView = new TextView(this);
                    titleView.setText(title);
                    titleView.setTextColor(theme.textPrimary);
                    titleView.setTextSize(16.0f);
                    titleView.setGravity(19);
                    LayoutUtils.addChild(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        calendarRow,
                        titleView
                    );
                    // Null and empty summaries are skipped, so those rows show only the title.
                    if (summary != null && !summary.isEmpty()) {
                        TextView summaryView = new TextView(this);
                        summaryView.setText(summary);
                        summaryView.setTextSize(12.0f);
                        summaryView.setTextColor(theme.textSecondary);
                        summaryView.setGravity(19);
                        summaryView.setMaxLines(2);
                        ViewGroup.MarginLayoutParams summaryParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        summaryParams.setMargins(0, SmartAlarmHelper.dpToPx(this, 2), 0, 0);
                        calendarRow.addView(summaryView, summaryParams);
                    }
                    calendarRow.setBackground(SmartAlarmHelper.createItemBackground(this, theme));
                    // Tapping passes this row's CalendarInfo to AlarmClickListener2 with code 1.
                    calendarRow.setOnClickListener(new AlarmClickListener2(this, 1, calendarInfo));
                    calendarList.addView(
                        calendarRow,
                        SmartAlarmHelper.createMarginParams(this)
                    );
                }
                ScrollView scrollView = new ScrollView(this);
                // With fillViewport false, the list is not stretched to the viewport height when
                // it is short.
                scrollView.setFillViewport(false);
                scrollView.addView(
                    calendarList,
                    new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                );
                AlertDialogBuilder calendarDialog = createDialog(
                    R.string.holiday_calendar_select_title
                );
                // Overrides the 420 width set by createDialog, for this step only.
                calendarDialog.width = 380;
                calendarDialog.setContentView(scrollView);
                calendarDialog.setNegativeButton(
                    getString(R.string.setting_cancel_button),
                    new ImportRunnable(this, 8)
                );
                presentDialog(calendarDialog);
                return;
            }
            // Period step: two year pickers bounded from the current year to ten years ahead, with
            // wheels that stop at the ends instead of wrapping.
            case STATE_SELECT_PERIOD - 1: {
                // A separate ThemeColors is resolved here and used for the pickers and this dialog
                // in place of the theme field.
                ThemeColors dialogTheme = new ThemeColors(ThemeColors.resolve(this));
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                NumberPicker startYearPicker = SmartAlarmHelper.createThemedPicker(this, dialogTheme);
                NumberPicker endYearPicker = SmartAlarmHelper.createThemedPicker(this, dialogTheme);
                NumberPicker[] pickers = {startYearPicker, endYearPicker};
                for (int i = 0; i < pickers.length; i++) {
                    pickers[i].setMinValue(currentYear);
                    pickers[i].setMaxValue(currentYear + 10);
                    pickers[i].setWrapSelectorWheel(false);
                    pickers[i].setDescendantFocusability(393216);
                }
                // Clamps the restored or default values into the picker range and keeps end no
                // earlier than start. Example with current year Y: start Y-3 becomes Y, end Y+14
                // becomes Y+10, and end Y with start Y+2 becomes Y+2.
                startYear = Math.max(currentYear, Math.min(currentYear + 10, startYear));
                endYear = Math.max(startYear, Math.min(currentYear + 10, endYear));
                startYearPicker.setValue(startYear);
                endYearPicker.setValue(endYear);
                // Each listener receives the opposite picker and a code, 0 for start and 1 for
                // end.
                startYearPicker.setOnValueChangedListener(new NumberValueListener(this, endYearPicker, 0));
                endYearPicker.setOnValueChangedListener(new NumberValueListener(this, startYearPicker, 1));
                LinearLayout periodLayout = new LinearLayout(this);
                periodLayout.setOrientation(0);
                periodLayout.setGravity(17);
                periodLayout.setPadding(
                    SmartAlarmHelper.dpToPx(this, 18),
                    SmartAlarmHelper.dpToPx(this, 4),
                    SmartAlarmHelper.dpToPx(this, 18),
                    SmartAlarmHelper.dpToPx(this, 8)
                );
                // Labels and pickers are paired by index, start first; each column gets weight 1,
                // so the two share the row width equally.
                int[] labelResources = {
                    R.string.holiday_calendar_start_year,
                    R.string.holiday_calendar_end_year
                };
                NumberPicker[] orderedPickers = {startYearPicker, endYearPicker};
                for (int index = 0; index < orderedPickers.length; index++) {
                    LinearLayout yearColumn = new LinearLayout(this);
                    yearColumn.setOrientation(1);
                    yearColumn.setGravity(1);
                    TextView labelView = new TextView(this);
                    labelView.setText(labelResources[index]);
                    labelView.setTextColor(dialogTheme.textPrimary);
                    labelView.setTextSize(14.0f);
                    labelView.setGravity(17);
                    LayoutUtils.addChild(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        yearColumn,
                        labelView
                    );
                    yearColumn.addView(
                        orderedPickers[index],
                        new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    );
                    periodLayout.addView(
                        yearColumn,
                        new LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            1.0f
                        )
                    );
                }
                // Built directly rather than through createDialog because it uses dialogTheme and
                // a 350 width.
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this, dialogTheme);
                dialogBuilder.setTitle(getString(R.string.holiday_calendar_period_title));
                dialogBuilder.width = 350;
                dialogBuilder.height = 38;
                dialogBuilder.setContentView(periodLayout);
                // Back and OK go to ImportRunnable codes 2 and 3; this step has no cancel
                // button.
                dialogBuilder.setNeutralButton(
                    getString(R.string.calendar_import_back),
                    new ImportRunnable(this, 2)
                );
                dialogBuilder.setPositiveButton(
                    getString(R.string.setting_ok_button),
                    new ImportRunnable(this, 3)
                );
                presentDialog(dialogBuilder);
                return;
            }
            // Loading step: a progress dialog that includes a cancel button.
            case STATE_LOADING - 1:
                showProgress(false);
                return;
            // Review step. Manual mode (1) keeps the filter field and action buttons in a fixed
            // header above the list and scrolls the hint with the list; guided mode has no filter
            // and scrolls the hint and buttons together as one list header.
            case STATE_REVIEW - 1: {
                ListView existingListView = new ListView(this);
                existingListView.setDivider(null);
                existingListView.setPadding(SmartAlarmHelper.dpToPx(this, 20), 0, SmartAlarmHelper.dpToPx(this, 20), 0);
                // Stored in the field so onConfigurationChanged can read its scroll position.
                calendarListView = existingListView;
                boolean useFilterHeader = importMode == 1;
                LinearLayout contentLayout = new LinearLayout(this);
                contentLayout.setOrientation(1);
                // Focusable in touch mode so the dialog can put focus on this container after
                // showing; ImeDoneActionListener receives the same container.
                contentLayout.setFocusableInTouchMode(true);
                LinearLayout headerLayout = new LinearLayout(this);
                headerLayout.setOrientation(1);
                if (useFilterHeader) {
                    headerLayout.setPadding(SmartAlarmHelper.dpToPx(this, 20), 0, SmartAlarmHelper.dpToPx(this, 20), 0);
                }
                TextView reviewHint = SmartAlarmHelper.createHintView(this, theme);
                int hintText = useFilterHeader
                    ? R.string.calendar_import_manual_review_note
                    : R.string.calendar_import_review_note;
                reviewHint.setText(getString(hintText, dayName));
                reviewHint.setPadding(
                    0,
                    SmartAlarmHelper.dpToPx(this, 8),
                    0,
                    SmartAlarmHelper.dpToPx(this, 12)
                );
                if (useFilterHeader) {
                    // Added as a non-selectable header, so tapping the hint is not treated as an
                    // item click.
                    calendarListView.addHeaderView(reviewHint, null, false);
                } else {
                    headerLayout.addView(reviewHint);
                }
                final EditText keywordFilterField;
                if (useFilterHeader) {
                    keywordFilterField = SmartAlarmHelper.createEditText(this, theme);
                    keywordFilterField.setHint(R.string.calendar_import_filter_hint);
                    keywordFilterField.setHintTextColor(theme.textSecondary);
                    keywordFilterField.setContentDescription(getString(R.string.calendar_import_filter_hint));
                    // With view state saving off, the field's text after a rebuild comes only from
                    // selection.filterText.
                    keywordFilterField.setSaveEnabled(false);
                    keywordFilterField.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    keywordFilterField.setText((String) selection.filterText);
                    // Places the cursor after the restored text.
                    keywordFilterField.setSelection(keywordFilterField.length());
                    keywordFilterField.setOnEditorActionListener(new ImeDoneActionListener(this, contentLayout));
                    LinearLayout.LayoutParams filterParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    filterParams.bottomMargin = SmartAlarmHelper.dpToPx(this, 8);
                    headerLayout.addView(keywordFilterField, filterParams);
                } else {
                    keywordFilterField = null;
                }
                LinearLayout actionButtonRow = new LinearLayout(this);
                headerLayout.addView(actionButtonRow);
                if (useFilterHeader) {
                    contentLayout.addView(headerLayout);
                } else {
                    calendarListView.addHeaderView(headerLayout, null, false);
                }
                // The list shows this message in place of its items whenever the adapter reports
                // no rows, for example when the filter matches nothing.
                TextView emptyMessage = createMessageView(
                    getString(R.string.calendar_import_filter_empty)
                );
                contentLayout.addView(emptyMessage);
                // A height of 0 with weight 1 lets the list take all the space left after the
                // header and the empty message.
                contentLayout.addView(
                    calendarListView,
                    new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        1.0f
                    )
                );
                calendarListView.setEmptyView(emptyMessage);
                CalendarImportAdapter candidateAdapter = new CalendarImportAdapter(this);
                calendarListView.setAdapter(candidateAdapter);
                // Live filtering exists only in manual mode; the watcher is bound to the same
                // adapter the list uses.
                if (keywordFilterField != null) {
                    keywordFilterField.addTextChangedListener(
                        new CalendarSearchWatcher(this, candidateAdapter)
                    );
                }
                // Builds both buttons in one loop: true gives the select button and false the
                // clear button. Manual mode labels them for visible rows, guided mode for all
                // rows.
                boolean[] selectionFlags = {true, false};
                for (int index = 0; index < selectionFlags.length; index++) {
                    boolean isSelectAllButton = selectionFlags[index];
                    String buttonText = getString(useFilterHeader
                        ? (isSelectAllButton
                            ? R.string.calendar_import_select_visible
                            : R.string.calendar_import_clear_visible)
                        : (isSelectAllButton
                            ? R.string.calendar_import_select_all
                            : R.string.calendar_import_clear_all));
                    View actionButton = SmartAlarmHelper.createTextButton(
                        this,
                        theme,
                        buttonText,
                        false
                    );
                    actionButton.setBackground(
                        SmartAlarmHelper.createCheckedBackground(
                            this,
                            theme,
                            false
                        )
                    );
                    actionButton.setOnClickListener(
                        new CalendarSelectAllListener(this, isSelectAllButton, candidateAdapter)
                    );
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0f
                    );
                    // Each button gets 4dp on the side facing the other, for an 8dp gap between
                    // them, and 8dp below the row.
                    buttonParams.setMargins(
                        isSelectAllButton ? 0 : SmartAlarmHelper.dpToPx(this, 4),
                        0,
                        isSelectAllButton ? SmartAlarmHelper.dpToPx(this, 4) : 0,
                        SmartAlarmHelper.dpToPx(this, 8)
                    );
                    actionButtonRow.addView(actionButton, buttonParams);
                }
                AlertDialogBuilder dialogBuilder = createDialog(
                    R.string.calendar_import_review_title
                );
                // The title is hidden and dismissOnTouch is set on this step only.
                dialogBuilder.showTitle = false;
                dialogBuilder.dismissOnTouch = true;
                dialogBuilder.setContentView(contentLayout);
                dialogBuilder.setNeutralButton(
                    getString(R.string.calendar_import_back),
                    new ImportRunnable(this, 0)
                );
                // The label starts empty; updateSelectionCount writes the count into it once the
                // dialog is current.
                dialogBuilder.setPositiveButton(
                    "",
                    new ImportRunnable(this, 1)
                );
                presentDialog(dialogBuilder);
                // Order matters: presentDialog must run before updateSelectionCount, which reads
                // the dialog field, and the list must be in the dialog before the saved scroll
                // position is applied.
                contentLayout.requestFocus();
                updateSelectionCount();
                calendarListView.setSelectionFromTop(
                    savedFirstVisible,
                    savedListOffset
                );
                return;
            }
            // Saving step: a progress dialog without a cancel button; onBackPressed also ignores
            // back here.
            case STATE_SAVING - 1:
                showProgress(true);
                return;
            case STATE_COMPLETE - 1:
                // Guided mode offers a rename only on the first import, and only when the stored
                // first name differs from the holiday string. In every other case both modes just
                // report importedCount, with different button labels.
                if (importMode == 2) {
                    String currentHolidayName = getString(R.string.holiday);
                    String storedHolidayName = Alarm.getSPNameCharSeq(this)[0].toString();
                    if (!firstImport || currentHolidayName.equals(storedHolidayName)) {
                        AlertDialogBuilder doneDialog = createDialog(
                            R.string.holiday_manual_import
                        );
                        doneDialog.setContentView(createMessageView(
                            getString(R.string.calendar_import_complete, importedCount)
                        ));
                        doneDialog.setSingleButton(
                            getString(R.string.close_screen),
                            new ImportRunnable(this, 8)
                        );
                        presentDialog(doneDialog);
                    } else {
                        AlertDialogBuilder renameDialog = createDialog(
                            R.string.holiday_manual_import
                        );
                        renameDialog.setContentView(createMessageView(
                            getString(
                                R.string.calendar_import_complete_rename,
                                importedCount, currentHolidayName
                            )
                        ));
                        renameDialog.setNegativeButton(
                            getString(R.string.calendar_import_keep_name),
                            new ImportRunnable(this, 8)
                        );
                        // The rename button runs DispatchRunnable action 12 with the holiday
                        // string; since the dialog can't be cancelled, the user must choose keep
                        // or rename.
                        renameDialog.setAlternateButton(
                            getString(R.string.calendar_import_rename),
                            new DispatchRunnable(this, 12, currentHolidayName)
                        );
                        renameDialog.dialog.setCancelable(false);
                        presentDialog(renameDialog);
                    }
                } else {
                    AlertDialogBuilder resultDialog = createDialog(
                        R.string.holiday_manual_import
                    );
                    resultDialog.setContentView(createMessageView(
                        getString(R.string.calendar_import_complete, importedCount)
                    ));
                    resultDialog.setSingleButton(
                        getString(R.string.setting_ok_button),
                        new ImportRunnable(this, 8)
                    );
                    presentDialog(resultDialog);
                }
                return;
            case STATE_ERROR - 1: {
                // Only the empty-result error offers a neutral button to go back; every other
                // error offers closing instead. The retry button is always present.
                boolean canRetry = errorMessageRes == R.string.holiday_calendar_import_empty;
                AlertDialogBuilder errorDialog = createDialog(
                    R.string.holiday_manual_import
                );
                errorDialog.setContentView(
                    createMessageView(getString(errorMessageRes))
                );
                if (canRetry) {
                    errorDialog.setNeutralButton(
                        getString(R.string.calendar_import_back),
                        new ImportRunnable(this, 7)
                    );
                } else {
                    errorDialog.setNegativeButton(
                        getString(R.string.close_screen),
                        new ImportRunnable(this, 8)
                    );
                }
                errorDialog.setPositiveButton(
                    getString(R.string.calendar_import_retry),
                    new ImportRunnable(this, 9)
                );
                presentDialog(errorDialog);
                return;
            }
            default:
                break;
        }
    }

    /**
     * The message resource must be stored before refreshScreen runs, because the error step reads
     * it.
     */
    public final void showErrorState(int errorMessageResource) {
        errorMessageRes = errorMessageResource;
        screenState = STATE_ERROR;
        refreshScreen();
    }

    /**
     * true means saving and false means loading; the flag picks the message and whether a cancel
     * button appears. The dialog is not cancelable, so back presses and outside taps don't close
     * it, and loading can be left only through that button.
     */
    public final void showProgress(boolean showingImportProgress) {
        LinearLayout progressLayout = new LinearLayout(this);
        progressLayout.setOrientation(1);
        progressLayout.setPadding(
            0,
            SmartAlarmHelper.dpToPx(this, 12),
            0,
            SmartAlarmHelper.dpToPx(this, 20)
        );
        progressLayout.addView(
            createMessageView(getString(
                showingImportProgress
                    ? R.string.calendar_import_saving
                    : R.string.calendar_import_loading))
        );
        ProgressBar progressBar = new ProgressBar(this);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
            SmartAlarmHelper.dpToPx(this, 40),
            SmartAlarmHelper.dpToPx(this, 40)
        );
        progressParams.gravity = 1;
        progressLayout.addView(progressBar, progressParams);
        AlertDialogBuilder dialogBuilder = createDialog(R.string.holiday_manual_import);
        dialogBuilder.setContentView(progressLayout);
        dialogBuilder.dialog.setCancelable(false);
        if (!showingImportProgress) {
            dialogBuilder.setNegativeButton(
                getString(R.string.setting_cancel_button),
                new ImportRunnable(this, 8)
            );
        }
        presentDialog(dialogBuilder);
    }

    /**
     * Writes the number of selected entries into the add button and enables the button only when
     * that number is above zero. The current dialog must be the review dialog when this runs.
     */
    public final void updateSelectionCount() {
        String buttonText = getString(
            R.string.calendar_import_add_selected, selection.selectedCount());
        if (dialog.positiveButton != null) {
            dialog.positiveButton.setText(buttonText);
        }
        dialog.setPositiveEnabled(selection.selectedCount() > 0);
    }

    /**
     * Handles the return from system settings: access now granted moves on to loading, otherwise
     * the denial error is shown. The result code and data are not used.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OPEN_SETTINGS) {
            if (hasCalendarPermission()) {
                loadCalendarsInBackground();
            } else {
                showErrorState(R.string.holiday_calendar_permission_denied);
            }
        }
    }

    /**
     * Back walks the flow backwards. From the period step it returns to the calendar list and
     * forgets the calendar; from review it goes to the calendar list in guided mode or to the
     * period step in manual mode. During saving it does nothing, and every other step closes the
     * activity.
     */
    @Override
    public final void onBackPressed() {
        int currentState = screenState;
        if (currentState == STATE_SELECT_PERIOD) {
            calendarId = -1L;
            if (holidayCalendars == null) {
                loadCalendarsInBackground();
                return;
            }
            screenState = STATE_SELECT_CALENDAR;
            refreshScreen();
            return;
        }
        if (currentState == STATE_REVIEW) {
            if (importMode == 2) {
                calendarId = -1L;
                screenState = STATE_SELECT_CALENDAR;
            } else {
                screenState = STATE_SELECT_PERIOD;
            }
            refreshScreen();
            return;
        }
        if (currentState == STATE_SAVING) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before rebuilding, saves the review list's first visible position and its first child's
        // top offset. Example: item 5 first, with 12px scrolled off, gives 5 and -12, which
        // setSelectionFromTop restores.
        AdapterView listView = calendarListView;
        if (listView != null && screenState == STATE_REVIEW) {
            savedFirstVisible = listView.getFirstVisiblePosition();
            savedListOffset = calendarListView.getChildCount() == 0
                ? 0
                : calendarListView.getChildAt(0).getTop();
        }
        refreshScreen();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result stays RESULT_CANCELED (0) unless other code sets it; a missing or unparseable
        // mode falls back to guided mode (2).
        setResult(0);
        try {
            importMode = StringUtils.parseImportMode(
                getIntent().getStringExtra("import_mode")
            );
        } catch (IllegalArgumentException | NullPointerException exception) {
            importMode = 2;
        }
        firstImport = importMode == 2
            && !PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("calendar_import_successful_import_recorded", false);
        daySuffix = getIntent().getStringExtra("specified_day_suffix");
        if (daySuffix == null) {
            daySuffix = "";
        }
        dayName = getIntent().getStringExtra("specified_day_name");
        if (dayName == null) {
            dayName = Alarm.getSPNameCharSeq(this)[0].toString();
        }
        // The default range is this year through next year, replaced by saved values when the
        // activity is recreated.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        startYear = currentYear;
        endYear = currentYear + 1;
        if (savedInstanceState != null) {
            calendarId = savedInstanceState.getLong(KEY_CALENDAR_ID, -1L);
            startYear = savedInstanceState.getInt(KEY_START_YEAR, startYear);
            endYear = savedInstanceState.getInt(KEY_END_YEAR, endYear);
            permissionRequested = savedInstanceState.getBoolean(
                KEY_PERMISSION_REQUEST_STARTED,
                false
            );
            // With a saved calendar and access still held, guided mode forgets the calendar and
            // restarts at the permission step, which goes straight to loading; manual mode resumes
            // at the period step with the restored id and years.
            if (calendarId >= 0L && hasCalendarPermission()) {
                if (importMode == 2) {
                    calendarId = -1L;
                    screenState = STATE_PERMISSION;
                } else {
                    screenState = STATE_SELECT_PERIOD;
                }
            }
        }
        // Builds the first dialog for whichever step was chosen above.
        refreshScreen();
    }

    @Override
    public final void onDestroy() {
        // Dismisses the current dialog without running its listener, drops pending main-thread
        // posts, and stops the executor from accepting tasks; shutdown does not interrupt a task
        // already running.
        calendarListView = null;
        if (dialog != null) {
            dialog.dismissListener = null;
            dialog.dismiss();
            dialog = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        backgroundExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Mirrors onActivityResult for the runtime permission request: a grant leads to loading, a
        // refusal to the permission-denied error.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_HOLIDAY_PERMISSION) {
            if (hasCalendarPermission()) {
                loadCalendarsInBackground();
            } else {
                showErrorState(R.string.holiday_calendar_permission_denied);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only the id, years and request flag are saved; screenState and the loaded calendars are
        // not, so onCreate derives the starting step from these values.
        outState.putLong(KEY_CALENDAR_ID, calendarId);
        outState.putInt(KEY_START_YEAR, startYear);
        outState.putInt(KEY_END_YEAR, endYear);
        outState.putBoolean(KEY_PERMISSION_REQUEST_STARTED, permissionRequested);
        super.onSaveInstanceState(outState);
    }
}
