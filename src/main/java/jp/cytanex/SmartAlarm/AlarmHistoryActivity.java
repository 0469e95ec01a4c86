/*
 * Shows the alarm history as a list of started series and lets the user refresh it, delete it,
 * stop or resume recording, and open one series in a detail dialog. onCreate builds the whole view
 * tree in code: a header with actions, a status line, a resume button that stays hidden while
 * recording is on, and a ListView whose adapter reads the rows list. Every data change goes
 * through load, which marks the activity busy, increments requestId and runs
 * AlarmHistoryUpdateTask on a background thread. The result comes back through applyLoadResult,
 * which drops it unless its token still matches requestId. Row taps, header actions and the delete
 * dialog all end in load or showDetail, which refuse to start while a load runs or a detail dialog
 * is open.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.HistoryActionListener;
import app.alarm.ui.ItemClickListener;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeApplier;
import app.alarm.ui.ThemeColors;
import app.listener.TaskRunnable;
import app.alarm.ui2.BackCallbacks;
import app.layout.LayoutUtils;
import app.listeners.LayoutChangeListener;
import app.tasks.DispatchRunnable;
import listener.BooleanCheckListener;

/**
 * State lives in public fields, and the static methods take the activity as a parameter, so
 * listener and runnable classes can drive the screen without an inner-class reference.
 */
public class AlarmHistoryActivity extends Activity {

    public static final int NO_FLAGS = 0;

    /**
     * One list entry built by applyLoadResult from a started series; the three strings are already
     * formatted for display, and a null id makes the adapter disable the row.
     */
    private static final class Row {
        private final String id;
        private final String date;
        private final String summary;
        private final String name;

        private Row(String id, String date, String summary, String name) {
            this.id = id;
            this.date = date;
            this.summary = summary;
            this.name = name;
        }
    }

    /**
     * Backing data for the adapter; in this class only applyLoadResult changes its contents, and
     * each path there ends with notifyDataSetChanged so the list never keeps a stale count.
     */
    public final ArrayList<Row> rows = new ArrayList<Row>();
    public AppHeaderView header;
    public TextView statusText;
    public Button resumeButton;
    public ListView listView;
    public BaseAdapter adapter;
    /**
     * Scroll position from a saved instance; it is held until a load fills the rows while
     * recording is on, then applied once and cleared, because restoring into an empty list would
     * lose it.
     */
    public Parcelable listState;
    public int textColor;
    /**
     * Widest measured date label plus 2 dp, recomputed on each successful load; getView caps every
     * title width at this value so the date column lines up.
     */
    public int textWidth;
    /**
     * Load generation counter: load takes the incremented value as its token and onDestroy
     * increments it too, so any result carrying an older token is ignored.
     */
    public int requestId;
    /**
     * True from the start of load until a current result arrives; while set, new loads, opening a
     * row and the delete dialog are all refused.
     */
    public boolean loading;
    /**
     * Starts true so the list layout is used until the first result reports the real recording
     * state.
     */
    public boolean recording = true;
    /**
     * Series last opened in the detail dialog; onSaveInstanceState stores it so a recreated
     * activity reopens the same dialog.
     */
    public String seriesId;
    /**
     * The open detail dialog, or null; showDetail allows only one at a time, and onResume uses it
     * to decide whether to reload.
     */
    public AlarmHistoryDetailDialog detailDialog;
    public AlertDialogBuilder deleteDialog;

    @Override
    public final void attachBaseContext(Context context) {
        // The base context is wrapped before any resource lookup, so the font scale applies to
        // every view built in onCreate.
        super.attachBaseContext(SmartAlarmHelper.applyFontScale(context));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved scroll state is only read here; applyLoadResult applies it after a load has
        // filled the list.
        if (savedInstanceState != null) {
            listState = savedInstanceState.getParcelable("historyListState");
        }
        // The AppHeaderView built below takes the place of the platform action bar.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // From API 33 back gestures go through the OnBackInvokedDispatcher; older versions fall
        // back to the default back handling of Activity.
        if (Build.VERSION.SDK_INT >= 33) {
            BackCallbacks.registerBackCallback(getOnBackInvokedDispatcher(), new androidx.activity.o_2(1, this));
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once here; textView and the list cells use this colour, so a later change in
        // settings shows only after the activity is created again.
        textColor = SmartAlarmHelper.getSettingsTextColor(prefs);

        LinearLayout root = new LinearLayout(this);
        // Vertical stack of header, status text, resume button, and finally the list taking the
        // remaining height.
        root.setOrientation(1);

        header = new AppHeaderView(this);
        // The header's first child is set to wrap its content with no weight, so a two-line title
        // and the full-width subtitle can make the header taller.
        android.view.View headerContent = header.getChildAt(0);
        ViewGroup.LayoutParams headerParams = headerContent.getLayoutParams();
        ((LinearLayout.LayoutParams) headerParams).height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((LinearLayout.LayoutParams) headerParams).weight = 0.0f;
        header.getChildAt(0).setLayoutParams(headerParams);
        ((TextView) header.findViewById(R.id.app_header_title)).setMaxLines(2);
        header.showTooltip(16);
        header.setUseFullWidthSubtitle(true);
        header.setSubtitleText(R.string.history_subtitle);
        // The subtitle may use any number of lines with no ellipsis and no vertical offset, and
        // its height wraps the text.
        TextView subtitle = (TextView) header.findViewById(R.id.app_header_full_width_subtitle);
        subtitle.setMaxLines(Integer.MAX_VALUE);
        subtitle.setEllipsize(null);
        subtitle.setTranslationY(0.0f);
        android.view.ViewGroup.LayoutParams params = subtitle.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        subtitle.setLayoutParams(params);

        header.setTitleText(R.string.alarm_history);
        header.setCloseButtonVisible(true);
        // Close, refresh and delete use listener codes 2, 3 and 4 here; applyLoadResult rebuilds
        // the actions with codes 0 and 1 once it knows the recording state.
        header.setOnCloseClickListener(new HistoryActionListener(this, 2));
        header.addActionButton(R.drawable.ic_history_update, R.string.history_refresh, new HistoryActionListener(this, 3));
        header.addActionButton(R.drawable.ic_alarm_item_delete, R.string.history_delete, new HistoryActionListener(this, 4));
        root.addView(header, new LinearLayout.LayoutParams(-1, -2));

        // Shows the loading, empty, error or stopped message; load makes it visible and
        // applyLoadResult decides whether it stays.
        statusText = textView(16);
        statusText.setPadding(SmartAlarmHelper.dpToPx(this, 20), SmartAlarmHelper.dpToPx(this, 16), SmartAlarmHelper.dpToPx(this, 20), SmartAlarmHelper.dpToPx(this, 16));
        root.addView(statusText, new LinearLayout.LayoutParams(-1, -2));

        resumeButton = new Button(this);
        resumeButton.setText(R.string.history_recording_resume);
        resumeButton.setTextColor(textColor);
        resumeButton.setTextSize(19.0f);
        resumeButton.setAllCaps(false);
        resumeButton.setGravity(17);
        resumeButton.setSingleLine(false);

        // Full theme palette; only the highlight colour is used for the resume button.
        boolean lightTheme = ThemeColors.isLightTheme(this);
        // From API 31 the base colour is partly transparent (alpha 232 or 185); earlier versions
        // get an opaque colour.
        int baseBg = lightTheme ? Color.argb(Build.VERSION.SDK_INT >= 31 ? 232 : 255, 246, 246, 248) : Color.argb(Build.VERSION.SDK_INT >= 31 ? 185 : 255, 10, 20, 20);
        int shadow = lightTheme ? Color.rgb(8, 8, 10) : Color.rgb(250, 250, 252);
        int topSurface = lightTheme ? Color.rgb(0, 0, 0) : Color.rgb(210, 210, 216);
        int bottomSurface = lightTheme ? Color.argb(46, 60, 60, 67) : Color.argb(60, 235, 235, 245);
        int border = lightTheme ? Color.rgb(8, 8, 10) : Color.rgb(250, 250, 252);
        int topHighlight = lightTheme ? Color.argb(128, 0, 122, 255) : Color.argb(200, 10, 132, 255);
        int bottomHighlight = lightTheme ? Color.argb(180, 100, 200, 250) : Color.argb(175, 50, 145, 225);
        int iconLift = lightTheme ? Color.argb(118, 150, 150, 167) : Color.argb(80, 120, 120, 120);
        int labelDepth = lightTheme ? Color.argb(170, 200, 200, 208) : Color.argb(175, 150, 150, 150);
        int labelLift = lightTheme ? Color.argb(210, 200, 200, 200) : Color.argb(210, 50, 50, 54);
        int innerBorder = lightTheme ? Color.argb(40, 60, 60, 67) : Color.argb(54, 235, 235, 245);
        int highlightDepth = lightTheme ? Color.argb(120, 150, 170, 216) : Color.argb(105, 68, 98, 174);
        int inactiveText = lightTheme ? Color.argb(150, 185, 185, 193) : Color.argb(135, 82, 82, 88);
        int textLift = lightTheme ? Color.argb(120, 185, 185, 193) : Color.argb(50, 152, 152, 158);
        int danger = lightTheme ? Color.rgb(255, 59, 48) : Color.rgb(255, 95, 87);
        int accent = lightTheme ? Color.argb(115, 0, 0, 0) : Color.argb(145, 0, 0, 0);

        resumeButton.setBackgroundTintList(null);
        // Two translucent fills come from topHighlight's RGB with alpha 64 and 90, plus
        // topHighlight itself; for example, the light-theme argb(128,0,122,255) gives
        // argb(64,0,122,255) and argb(90,0,122,255).
        resumeButton.setBackground(SmartAlarmHelper.createStrokedStateBackground(this, Color.argb(64, Color.red(topHighlight), Color.green(topHighlight), Color.blue(topHighlight)), Color.argb(90, Color.red(topHighlight), Color.green(topHighlight), Color.blue(topHighlight)), topHighlight, 0.5f, 15));
        resumeButton.setStateListAnimator(null);
        resumeButton.setElevation(0.0f);
        resumeButton.setMinHeight(SmartAlarmHelper.dpToPx(this, 58));
        resumeButton.setPadding(SmartAlarmHelper.dpToPx(this, 18), SmartAlarmHelper.dpToPx(this, 10), SmartAlarmHelper.dpToPx(this, 18), SmartAlarmHelper.dpToPx(this, 10));
        // The shadow contrasts with the configured text colour: translucent white when the text is
        // dark, translucent black otherwise.
        resumeButton.setShadowLayer(2.0f, 1.0f, 1.0f, SmartAlarmHelper.isTextColorDark(PreferenceManager.getDefaultSharedPreferences(this)) ? android.graphics.Color.argb(119, 255, 255, 255) : android.graphics.Color.argb(119, 0, 0, 0));
        // Hidden until a result reports that recording has stopped.
        resumeButton.setVisibility(8);
        resumeButton.setOnClickListener(new HistoryActionListener(this, 5));
        LinearLayout.LayoutParams resumeParams = new LinearLayout.LayoutParams(-2, -2);
        resumeParams.gravity = 1;
        resumeParams.setMargins(SmartAlarmHelper.dpToPx(this, 20), 0, SmartAlarmHelper.dpToPx(this, 20), SmartAlarmHelper.dpToPx(this, 12));
        root.addView(resumeButton, resumeParams);

        listView = new ListView(this);
        // Reads rows directly; the position doubles as the item id because a Row carries no
        // numeric key.
        adapter = new BaseAdapter() {
            @Override
            public final int getCount() {
                return rows.size();
            }

            @Override
            public final Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public final long getItemId(int position) {
                return position;
            }

            @Override
            public final boolean isEnabled(int position) {
                // A row with a null id is disabled, so the list does not react to taps on it.
                return ((Row) rows.get(position)).id != null;
            }

            @Override
            public final View getView(int position, View recycled, ViewGroup parent) {
                Row row = (Row) rows.get(position);
                FrameLayout outer;
                LinearLayout cell;
                // A recycled FrameLayout can only be one built in the else branch, so its first
                // child is the cell; any other view leads to building a new cell.
                if (recycled instanceof FrameLayout) {
                    outer = (FrameLayout) recycled;
                    cell = (LinearLayout) outer.getChildAt(0);
                } else {
                    outer = new FrameLayout(AlarmHistoryActivity.this);
                    outer.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                    outer.setPadding(SmartAlarmHelper.dpToPx(AlarmHistoryActivity.this, 10), 0, SmartAlarmHelper.dpToPx(AlarmHistoryActivity.this, 10), SmartAlarmHelper.dpToPx(AlarmHistoryActivity.this, 4));

                    cell = new LinearLayout(AlarmHistoryActivity.this);
                    cell.setOrientation(1);
                    cell.setPadding(SmartAlarmHelper.dpToPx(AlarmHistoryActivity.this, 16), SmartAlarmHelper.dpToPx(AlarmHistoryActivity.this, 8), SmartAlarmHelper.dpToPx(AlarmHistoryActivity.this, 16), SmartAlarmHelper.dpToPx(AlarmHistoryActivity.this, 8));

                    // Panel colours are picked against the text colour, so the cell stays readable
                    // with either light or dark text.
                    boolean darkText = ThemeApplier.isDarkColor(textColor);
                    int normalPanelBase = darkText ? Color.argb(34, 0, 0, 0) : Color.argb(34, 255, 255, 255);
                    int normalPanelTop = darkText ? Color.argb(48, 0, 0, 0) : Color.argb(48, 255, 255, 255);
                    int normalPanelBottom = darkText ? Color.argb(80, 255, 255, 255) : Color.argb(100, 0, 0, 0);
                    int normalPanelBorder = Color.argb(99, 255, 255, 255);
                    int normalRadialHighlight = darkText ? Color.argb(80, 255, 255, 255) : Color.argb(80, 0, 0, 0);
                    int normalInnerBorder = Color.argb(99, 255, 255, 255);
                    int normalReflection = Color.rgb(142, 142, 147);
                    // The pressed overlay is the text colour at alpha 58; for example, white text
                    // gives argb(58,255,255,255).
                    int pressedBase = Color.argb(58, Color.red(textColor), Color.green(textColor), Color.blue(textColor));

                    StateListDrawable background = new StateListDrawable();
                    Drawable normal = SmartAlarmHelper.createRoundedBackground(AlarmHistoryActivity.this, normalRadialHighlight, normalReflection, 0.5f);
                    Drawable pressed = new LayerDrawable(new Drawable[]{
                            SmartAlarmHelper.createRoundedBackground(AlarmHistoryActivity.this, normalRadialHighlight, normalReflection, 0.5f),
                            SmartAlarmHelper.createCornerBackground(AlarmHistoryActivity.this, pressedBase)
                    });
                    // Pressed, focused and selected share one look; the empty state set goes last
                    // because StateListDrawable takes the first matching entry and an empty set
                    // matches every state.
                    background.addState(new int[]{android.R.attr.state_pressed}, pressed);
                    background.addState(new int[]{android.R.attr.state_focused}, pressed);
                    background.addState(new int[]{android.R.attr.state_selected}, pressed);
                    background.addState(new int[0], normal);
                    cell.setBackground(background);
                    cell.setClipToOutline(true);
                    // The cell copies the pressed state of the outer FrameLayout, which is the
                    // view the ListView presses.
                    cell.setDuplicateParentStateEnabled(true);
                    outer.addView(cell, new FrameLayout.LayoutParams(-1, -2));

                    LinearLayout headingLine = new LinearLayout(AlarmHistoryActivity.this);
                    headingLine.setOrientation(0);
                    headingLine.setGravity(16);
                    // Rebinding below depends on this structure: the cell's child 0 is the heading
                    // line, holding the date title and then the name, and child 1 is the text that
                    // gets the summary.
                    LayoutUtils.addView(-2, -2, headingLine, textView(18));

                    TextView summary = textView(14);
                    summary.setSingleLine(true);
                    summary.setEllipsize(TextUtils.TruncateAt.END);
                    summary.setGravity(8388611);
                    // Zero width with weight 1 gives the name whatever space the title leaves,
                    // ending in an ellipsis if it does not fit.
                    LinearLayout.LayoutParams summaryParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                    summaryParams.setMarginStart(SmartAlarmHelper.dpToPx(AlarmHistoryActivity.this, 12));
                    headingLine.addView(summary, summaryParams);
                    LayoutUtils.addViewGroup(-1, -2, cell, headingLine);

                    TextView detail = textView(14);
                    detail.setPadding(0, SmartAlarmHelper.dpToPx(AlarmHistoryActivity.this, 4), 0, 0);
                    cell.addView(detail);
                }
                LinearLayout headingLine = (LinearLayout) cell.getChildAt(0);
                TextView title = (TextView) headingLine.getChildAt(0);
                // Before the first layout the parent reports width 0, so the display width is used
                // instead.
                int windowWidth = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
                int contentWidth = windowWidth - parent.getPaddingLeft() - parent.getPaddingRight() - outer.getPaddingLeft() - outer.getPaddingRight() - cell.getPaddingLeft() - cell.getPaddingRight();
                ViewGroup.LayoutParams titleParams = title.getLayoutParams();
                // Example: a 1080 px list, with dpToPx scaling by 3, loses 60 px to outer and 96
                // px to cell padding, giving 924; minus 76 dp (228 px) leaves 696, so the title
                // gets min(textWidth, 696) and never less than 1 px.
                titleParams.width = Math.min(textWidth, Math.max(1, contentWidth - SmartAlarmHelper.dpToPx(AlarmHistoryActivity.this, 76)));
                title.setLayoutParams(titleParams);
                title.setText(row.date);
                ((TextView) headingLine.getChildAt(1)).setText(row.name);
                ((TextView) cell.getChildAt(1)).setText(row.summary);
                return outer;
            }
        };
        listView.setAdapter(adapter);
        listView.addOnLayoutChangeListener(new LayoutChangeListener(1, this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        // Zero height with weight 1 makes the list fill the space left under the header, status
        // text and button.
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1.0f));

        setContentView(root);

        // Dividers and the selector are cleared because the cells draw their own spacing and
        // pressed state.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(android.R.color.transparent);
        WindowBackgroundHelper.applyDefaultBackground(this);

        SmartAlarmHelper.applyWindowInsets(this, false);

        // After recreation the saved id takes priority over the launching intent, so a dialog that
        // was open before rotation reopens; on first launch the intent can ask for a series
        // directly.
        String openSeriesId = savedInstanceState == null ? getIntent().getStringExtra("historySeriesId") : savedInstanceState.getString("historySeriesId");
        if (openSeriesId != null) {
            showDetail(openSeriesId);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("historySeriesId", seriesId);
        // Taken from the ListView itself so applyLoadResult can restore the position after the
        // next load.
        outState.putParcelable("historyListState", listView.onSaveInstanceState());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume reloads, except when a detail dialog is open over a list that already has
        // rows, which leaves that list as it was behind the dialog.
        if (detailDialog == null || rows.isEmpty()) {
            load(false, null);
        }
    }

    @Override
    public final void onDestroy() {
        // Invalidates any load still running in the background.
        requestId++;
        // Both dialogs are dismissed and their references dropped so neither outlives the
        // activity.
        if (detailDialog != null) {
            detailDialog.cancelled = true;
            detailDialog.dialog.dismiss();
            detailDialog = null;
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Taps are ignored while a load runs, because its result will replace rows.
     */
    public static void openRow(AlarmHistoryActivity activity, int position) {
        Row row = activity.rows.get(position);
        if (!activity.loading) {
            activity.showDetail(row.id);
        }
    }

    /**
     * A plain reload: nothing deleted and no change to recording.
     */
    public static void refresh(AlarmHistoryActivity activity) {
        activity.load(false, null);
    }

    public static void reload(AlarmHistoryActivity activity) {
        activity.load(false, null);
    }

    /**
     * Boolean.TRUE asks for recording to resume; applyLoadResult then shows the restart toast.
     */
    public static void resumeRecording(AlarmHistoryActivity activity) {
        activity.load(false, Boolean.TRUE);
    }

    public static void requestDelete(AlarmHistoryActivity activity) {
        activity.confirmDelete();
    }

    /**
     * Same confirmation as requestDelete; both entry points open one dialog.
     */
    public static void promptDelete(AlarmHistoryActivity activity) {
        activity.confirmDelete();
    }

    // A checked box stops recording instead of deleting the history normally.
    public static void onDeleteConfirmed(AlarmHistoryActivity activity, CheckBox stopRecording) {
        // Trace: checked gives load(false, Boolean.FALSE); unchecked gives load(true, null).
        activity.load(!stopRecording.isChecked(), stopRecording.isChecked() ? Boolean.FALSE : null);
    }

    /**
     * Builds the delete confirmation; the hint under the checkbox starts hidden and is handed to
     * the checkbox's change listener, and the positive button passes the checkbox on, so its state
     * is read only when the user confirms.
     */
    private void confirmDelete() {
        // No dialog while a load runs, so a delete cannot overlap an update.
        if (loading) {
            return;
        }
        ThemeColors colors = new ThemeColors(ThemeColors.isLightTheme(this));
        TextView body = SmartAlarmHelper.createMessageView(this, colors);
        body.setText(R.string.history_normal_delete);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(1);
        content.addView(body);
        CheckBox stopRecording = new CheckBox(this);
        SmartAlarmHelper.tintCheckBox(stopRecording, colors);
        stopRecording.setText(R.string.history_recording_stop_option);
        stopRecording.setTextColor(colors.textColor);
        stopRecording.setTextSize(14.0f);
        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(-1, -2);
        checkBoxParams.leftMargin = SmartAlarmHelper.dpToPx(this, 22);
        content.addView(stopRecording, checkBoxParams);
        TextView description = SmartAlarmHelper.createHintView(this, colors);
        description.setText(R.string.history_recording_stop_summary);
        description.setPadding(SmartAlarmHelper.dpToPx(this, 22), description.getPaddingTop(), SmartAlarmHelper.dpToPx(this, 22), description.getPaddingBottom());
        description.setVisibility(8);
        content.addView(description);
        stopRecording.setOnCheckedChangeListener(new BooleanCheckListener(1, description));
        AlertDialogBuilder builder = new AlertDialogBuilder(this, colors);
        builder.setTitle(getString(R.string.history_delete));
        builder.setView(content);
        builder.setNegativeButton(getString(R.string.setting_cancel_button), null);
        builder.setPositiveButton(getString(R.string.history_delete), new DispatchRunnable(this, 4, stopRecording));
        // Kept so onDestroy can dismiss the dialog if the activity goes away first.
        deleteDialog = builder;
        builder.show();
    }

    private void load(final boolean deleteHistory, final Boolean recordingRequest) {
        // One load at a time; a request made while one runs is dropped, not queued.
        if (loading || isFinishing() || isDestroyed()) {
            return;
        }
        loading = true;
        // The resume button stays disabled until a current result enables it again, which prevents
        // repeated requests.
        resumeButton.setEnabled(false);
        final int token = ++requestId;
        statusText.setText(R.string.history_loading);
        statusText.setVisibility(0);
        // The task receives the application context and only a weak reference to the activity, so
        // the thread does not keep a closed screen in memory.
        final AlarmHistoryStore store = new AlarmHistoryStore(getApplicationContext(), 2);
        final Context appContext = getApplicationContext();
        final WeakReference<AlarmHistoryActivity> activityRef = new WeakReference<AlarmHistoryActivity>(this);
        new Thread(new AlarmHistoryLoadTask(recordingRequest, appContext, deleteHistory, store, activityRef, token), "AlarmHistoryRead").start();
    }

    /**
     * Applies one finished load: a non-null recordingState rebuilds the header and switches
     * between the list and the resume button; failed clears the list and picks an error message;
     * otherwise started series become rows and toasts report a resume or a delete.
     */
    public static void applyLoadResult(WeakReference<AlarmHistoryActivity> activityRef, int token, Boolean recordingState, boolean failed, Boolean recordingRequest, boolean deleteHistory, int deletedCount, AlarmHistorySnapshot snapshot) {
        AlarmHistoryActivity activity = activityRef.get();
        // Results of an outdated load are dropped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || activity.requestId != token) {
            return;
        }

        activity.loading = false;
        activity.resumeButton.setEnabled(true);
        if (recordingState != null) {
            activity.recording = recordingState.booleanValue();
            // Left-aligned text while recording, centred text for the stopped message.
            activity.statusText.setGravity(activity.recording ? 8388659 : 17);
            activity.header.setSubtitleText(activity.recording ? R.string.history_subtitle : R.string.history_recording_stopped);
            // Actions are cleared and rebuilt so refresh and delete exist only while recording is
            // on.
            activity.header.clearActions();
            activity.header.setCloseIcon(R.drawable.ic_header_close, R.string.close_screen);
            activity.header.setCloseButtonVisible(true);
            if (activity.recording) {
                activity.header.addActionButton(R.drawable.ic_history_update, R.string.history_refresh, new HistoryActionListener(activity, 0));
                activity.header.addActionButton(R.drawable.ic_alarm_item_delete, R.string.history_delete, new HistoryActionListener(activity, 1));
            }
            // The list and the resume button are shown alternately: one visible, the other gone.
            activity.listView.setVisibility(activity.recording ? 0 : 8);
            activity.resumeButton.setVisibility(activity.recording ? 8 : 0);
        }

        ArrayList<Row> rows = activity.rows;
        if (failed) {
            rows.clear();
            activity.adapter.notifyDataSetChanged();
            // Message order: a recording-change error first, then a delete error when the count is
            // negative, otherwise the general load error.
            activity.statusText.setText(recordingRequest != null ? R.string.history_recording_error : deleteHistory && deletedCount < 0 ? R.string.history_delete_error : R.string.history_error);
            // A non-negative count still produces the done toast with that count, even though the
            // load failed.
            if (deletedCount >= 0) {
                Toast.makeText(activity, activity.getString(R.string.history_delete_done, deletedCount), 1).show();
            }
            return;
        }

        rows.clear();
        // While stopped, the list is emptied and the stopped message stays visible.
        if (!activity.recording) {
            activity.adapter.notifyDataSetChanged();
            activity.statusText.setText(R.string.history_recording_stopped);
            activity.statusText.setVisibility(0);
        } else {
            AlarmHistoryPresentation presentation = new AlarmHistoryPresentation(activity);
            long now = System.currentTimeMillis();
            Iterator<AlarmHistorySnapshot.Series> iterator = snapshot.series.iterator();
            while (iterator.hasNext()) {
                AlarmHistorySnapshot.Series series = iterator.next();
                // Only started series become rows; one value of now is shared, so every summary is
                // computed against the same moment.
                if (series.hasStarted()) {
                    rows.add(new Row(series.seriesId, presentation.listDate(series.originalScheduledAt), presentation.listSummary(series, snapshot.reservations, now), presentation.listName(series)));
                }
            }
            activity.statusText.setText(R.string.history_empty);
            // Visible only when no row was added, for example when no series has started.
            activity.statusText.setVisibility(rows.isEmpty() ? 0 : 8);
            // Widest date label, so that all rows align their date column.
            activity.textWidth = 0;
            TextView measureView = activity.textView(18);
            TextPaint paint = measureView.getPaint();
            for (Row row : rows) {
                // Example: a date measuring 140.3 px rounds up to 141, and adding 2 dp (6 px if
                // dpToPx scales by 3) gives 147.
                activity.textWidth = Math.max(activity.textWidth, (int) Math.ceil(Layout.getDesiredWidth(row.date, paint)) + SmartAlarmHelper.dpToPx(activity, 2));
            }
            activity.adapter.notifyDataSetChanged();
            // Applied after notifyDataSetChanged so the rows are in place when the position is
            // restored.
            if (activity.listState != null) {
                activity.listView.onRestoreInstanceState(activity.listState);
                activity.listState = null;
            }
        }

        if (Boolean.TRUE.equals(recordingRequest)) {
            Toast.makeText(activity, R.string.history_recording_restart_summary, 1).show();
        }
        if (deleteHistory) {
            // A pending delete count above zero shows the pending message in place of the deleted
            // count.
            Toast.makeText(activity, snapshot.pendingEventCount > 0 ? activity.getString(R.string.history_delete_pending) : activity.getString(R.string.history_delete_done, deletedCount), 1).show();
        }
    }

    /**
     * Shows the dialog at once and fills it from a background read; the thread holds only a weak
     * reference to the dialog.
     */
    private void showDetail(String selectedSeriesId) {
        // A null id, an open dialog or a closing activity stops this, so at most one detail dialog
        // exists.
        if (selectedSeriesId == null || detailDialog != null || isFinishing() || isDestroyed()) {
            return;
        }
        // Set before the dialog opens so onSaveInstanceState can reopen it after recreation.
        seriesId = selectedSeriesId;
        AlarmHistoryDetailDialog dialog = new AlarmHistoryDetailDialog(this, selectedSeriesId, new TaskRunnable(11, this));
        detailDialog = dialog;
        dialog.dialog.show();
        AlarmHistoryStore store = new AlarmHistoryStore(getApplicationContext(), 2);
        WeakReference<AlarmHistoryDetailDialog> dialogRef = new WeakReference<AlarmHistoryDetailDialog>(dialog);
        new Thread(new AlarmActionTask(store, dialogRef, selectedSeriesId, 0), "AlarmHistoryDetailRead").start();
    }

    /**
     * Shared factory for multi-line text in the configured text colour; getView and
     * applyLoadResult measure with views made here, so the measured width matches the drawn title.
     */
    final TextView textView(int sp) {
        TextView textView = new TextView(this);
        textView.setTextSize(sp);
        textView.setTextColor(textColor);
        textView.setSingleLine(false);
        return textView;
    }
}
