/*
 * Shows and edits a set of specified calendar days kept in the default shared preferences. Each
 * registered day is stored under keys built from a prefix and the date formatted as "yyyy/M/d",
 * which saveSpecifiedDay writes and refreshList reads back. onCreateView inflates the root view,
 * and onActivityCreated then styles the header, controls and region row and fills the list, so the
 * view must exist before the activity-created step runs. Dialogs for adding days, manual holiday
 * import, calendar import and errors are built with DialogBuilder, and the calendar import result
 * comes back through onActivityResult. onDestroyView clears the view references so that later
 * refresh calls return early.
 */
package app.specifiedday;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;
import jp.cytanex.SmartAlarm.R;

import compat.PermissionCompat;

import app.layout.LayoutHelper;

import app.font.DeferredTask;

import app.alarm.ui2.ActionCallback;
import app.alarm.ui2.ActionClickListener;
import app.alarm.ui2.DateChangeListener;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.BackupData;
import app.alarm.ui2.MultiTaskRunnable;
import app.alarm.ui2.Region2;
import app.alarm.ui.RunnableClickListener;
import app.alarm.ui2.ScaledContextWrapper;
import app.alarm.ui2.ScheduleListAdapter;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.ThemeColors;

import widget.AutoSizeHelper;
import app.alarm.widget.DaySelectionLayout;

/**
 * The prefix, index and mode getters are instance methods, so each preference key and header label
 * is taken from them rather than from fixed strings in the callers.
 */
public class SpecifiedDayFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Assigned in onActivityCreated; refreshList returns early while this is still null.
     */
    public SharedPreferences prefs = null;
    /**
     * Assigned in onCreateView and cleared in onDestroyView; refreshList and updateRegionRow
     * return early while it is null.
     */
    public View rootView = null;
    public View headerView = null;

    /**
     * Rebuilt on every refreshList call, so it only ever holds the days found in that pass.
     */
    public ScheduleListAdapter adapter = null;
    public ListView listView = null;

    /**
     * Holds whether the configured settings text color is dark, not the app theme; applyShadow and
     * refreshList use it to pick a white shadow for dark text and a black one otherwise.
     */
    public boolean isDarkTheme = false;
    public int textColor;
    public int accentColor;

    /**
     * Any dialog kept here is dismissed and released in onDestroyView.
     */
    public Dialog dialog = null;
    /**
     * If set, onDestroyView calls perform on it once and then drops the reference.
     */
    public ActionCallback popup = null;
    /**
     * onDestroyView resets its rotation to zero, so whatever rotates it while a menu is open does
     * not leave it turned.
     */
    public ImageView indicator = null;
    /**
     * Last editor used to clear the first-launch flag; saveSpecifiedDay takes its editor as a
     * parameter instead.
     */
    public SharedPreferences.Editor editor;

    public SpecifiedDayFragment() {
    }

    public SpecifiedDayFragment(int index) {
    }

    /**
     * Sets up uniform auto-size text in pixels. The minimum uses the scale from the font scale
     * context, and the maximum uses the app font scale clamped to 1.0–1.4. For example, at density
     * 2.0, a base scale of 1.0 and a layout scale of 1.2, minSp 12 and maxSp 20 give a minimum of
     * 24 px, a maximum of round(20 × 2 × 1.2) = 48 px and a step of 2 px.
     */
    public final void setScaledText(TextView textView, int minSp, int maxSp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ScaledContextWrapper fontScaleInfo = SettingsUtils.findFontScaleContext(getActivity());
        float baseFontScale;
        if (fontScaleInfo == null) {
            // With no font scale context, the system density alone sets the minimum size and the
            // step.
            baseFontScale = 1.0f;
        } else {
            baseFontScale = fontScaleInfo.scaleX;
        }
        float layoutFontScale = SettingsUtils.getClampedFontScale(getActivity(), 1.0f, 1.4f);
        // The minimum is at least 1 px, and the maximum is never below the minimum, so the
        // auto-size range can't be inverted.
        int minTextSize = Math.max(1, Math.round(minSp * metrics.density * baseFontScale));
        int maxTextSize = Math.max(minTextSize,
                Math.round(maxSp * metrics.density * layoutFontScale));
        int granularity = Math.max(1, Math.round(metrics.density * baseFontScale));
        AutoSizeHelper.setUniformAutoSize(textView, minTextSize, maxTextSize, granularity, 0);
    }

    /**
     * Forces one vertically centred line without font padding before scaling, so auto-size fits
     * the text to the width instead of wrapping it.
     */
    public final void setSingleLineText(TextView textView, int minSp, int maxSp) {
        textView.setSingleLine(true);
        textView.setMaxLines(1);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        setScaledText(textView, minSp, maxSp);
    }

    /**
     * Only the value 2 makes onActivityCreated show the holiday region row; this class returns 2.
     */
    public int getHolidayMode() {
        return 2;
    }

    /**
     * The prefix plus the formatted date forms the boolean key that marks a day as registered.
     */
    public String getSpecifiedDayPrefix() {
        return "SpecifiedDay";
    }

    /**
     * The prefix plus the formatted date forms the boolean key that marks a day as repeating every
     * year.
     */
    public String getEveryYearsPrefix() {
        return "SpecifiedDayEveryYears";
    }

    /**
     * The prefix plus the formatted date forms the string key that holds a day's name.
     */
    public String getNamePrefix() {
        return "SpecifiedDayName";
    }

    /**
     * Index into Alarm.getSPNameCharSeq, used for the header title, the name hint and the import
     * dialogs.
     */
    public int getSelectedIndex() {
        return 0;
    }

    /**
     * Passed as the key argument to the device calendar import intent.
     */
    public String getCalendarImportKey() {
        return "";
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so rootView is already inflated here.
        super.onActivityCreated(savedInstanceState);

        // prefs is set before refreshList runs below, because refreshList returns early while
        // prefs is null.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        textColor = SettingsUtils.getSettingsTextColor(prefs);
        int dividerColor;
        // The light and dark branches each pick a palette; only dividerColor leaves the branch,
        // and it becomes the accent color.
        if (DialogTheme.isLightTheme(getActivity())) {
            int bgColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? Color.argb(232, 246, 246, 248)
                    : Color.rgb(246, 246, 248);
            int fgColor = Color.rgb(8, 8, 10);
            int fg2Color = Color.rgb(0, 0, 0);
            int hlColor = Color.argb(46, 60, 60, 67);
            int actColor = Color.rgb(8, 8, 10);
            int excColor = Color.argb(128, 0, 122, 255);
            int prevColor = Color.argb(180, 100, 200, 250);
            int sunColor = Color.argb(118, 150, 150, 167);
            int satColor = Color.argb(170, 200, 200, 208);
            int dimColor = Color.argb(210, 200, 200, 200);
            int mutedColor = Color.argb(40, 60, 60, 67);
            int todayColor = Color.argb(120, 150, 170, 216);
            int otherColor = Color.argb(150, 185, 185, 193);
            int innerColor = Color.argb(120, 185, 185, 193);
            dividerColor = Color.rgb(255, 59, 48);
            int shadowColor = Color.argb(115, 0, 0, 0);
        } else {
            int bgColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? Color.argb(185, 10, 20, 20)
                    : Color.rgb(10, 20, 20);
            int fgColor = Color.rgb(250, 250, 252);
            int fg2Color = Color.rgb(210, 210, 216);
            int hlColor = Color.argb(60, 235, 235, 245);
            int actColor = Color.rgb(250, 250, 252);
            int excColor = Color.argb(200, 10, 132, 255);
            int prevColor = Color.argb(175, 50, 145, 225);
            int sunColor = Color.argb(80, 120, 120, 120);
            int satColor = Color.argb(175, 150, 150, 150);
            int dimColor = Color.argb(210, 50, 50, 54);
            int mutedColor = Color.argb(54, 235, 235, 245);
            int todayColor = Color.argb(105, 68, 98, 174);
            int otherColor = Color.argb(135, 82, 82, 88);
            int innerColor = Color.argb(50, 152, 152, 158);
            dividerColor = Color.rgb(255, 95, 87);
            int shadowColor = Color.argb(145, 0, 0, 0);
        }
        accentColor = dividerColor;

        isDarkTheme = SettingsUtils.isTextColorDark(prefs);
        // The header is taken out of its place in the inflated layout and re-added as a list
        // header that can't be selected, so it scrolls with the rows. It has to be removed from
        // its old parent first, because a view that still has a parent can't be added to another
        // one.
        listView = (ListView) rootView.findViewById(R.id.specfiedday_list);
        headerView = rootView.findViewById(R.id.specified_day_list_header);
        ((ViewGroup) headerView.getParent()).removeView(headerView);
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(headerView, null, false);
        // Must run after headerView is assigned, because refreshList writes the title and count
        // into the header.
        refreshList();

        DialogTheme header = new DialogTheme(DialogTheme.isLightTheme(getActivity()));
        TextView titleView = (TextView) headerView.findViewById(R.id.specified_day_selected_name);
        TextView sectionTitleView = (TextView) headerView.findViewById(R.id.specified_day_count_summary);
        TextView countView = (TextView) headerView.findViewById(R.id.specified_day_registered_dates_title);
        TextView addMenuLabelView = (TextView) rootView.findViewById(R.id.specified_day_add_menu_label);
        TextView addMenuPlusView = (TextView) rootView.findViewById(R.id.specified_day_add_menu_plus);
        applyShadow(countView);
        applyShadow(addMenuLabelView);
        applyShadow(addMenuPlusView);
        applyShadow((TextView) rootView.findViewById(R.id.checkbox));
        setSingleLineText(titleView, 12, 20);
        setSingleLineText(sectionTitleView, 10, 14);
        setSingleLineText(countView, 12, 17);
        setSingleLineText(addMenuLabelView, 12, 17);
        addMenuPlusView.setIncludeFontPadding(false);
        addMenuPlusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        LinearLayout addMenuButton = (LinearLayout) rootView.findViewById(R.id
                        .specified_day_add_menu_button);
        indicator = (ImageView) rootView.findViewById(R.id
                        .specified_day_add_menu_indicator);
        // Loads two separate copies of the same drawable and mutates both, so tinting one does not
        // change the shared drawable state of the other.
        Drawable indicatorShadowDrawable = getActivity().getDrawable(R.drawable.ic_quick_menu_expand);
        Drawable indicatorDrawable = getActivity().getDrawable(R.drawable.ic_quick_menu_expand);
        if (indicatorShadowDrawable != null && indicatorDrawable != null) {
            Drawable wrappedShadow = PermissionCompat.wrapDrawable(indicatorShadowDrawable.mutate());
            Drawable wrappedIndicator = PermissionCompat.wrapDrawable(indicatorDrawable.mutate());
            wrappedShadow.setTint(isDarkTheme ? Color.argb(119, 255, 255, 255)
                    : Color.argb(119, 0, 0, 0));
            wrappedIndicator.setTint(textColor);
            LayerDrawable indicatorLayers = new LayerDrawable(
                    new Drawable[]{wrappedShadow, wrappedIndicator});
            // Layer 0, the shadow, is inset on the left and top, and layer 1, the icon, is inset
            // on the right and bottom. This offsets the shadow one pixel down and to the right of
            // the icon.
            indicatorLayers.setLayerInset(0, 1, 1, 0, 0);
            indicatorLayers.setLayerInset(1, 0, 0, 1, 1);
            indicator.setImageDrawable(indicatorLayers);
        } else {
            // If either drawable fails to load, the icon is only tinted with the text color and
            // gets no shadow layer.
            indicator.setColorFilter(textColor);
        }
        addMenuButton.setBackground(SettingsUtils.createThemedStateDrawable(getActivity()));
        addMenuButton.setOnClickListener(new ActionClickListener(this, addMenuButton, header,
                9));
        Button changeView = (Button) headerView.findViewById(R.id.specified_day_header_change_name);
        applyShadow(changeView);
        changeView.setBackground(SettingsUtils.createButtonBackground(getActivity(), header, false));
        changeView.setSingleLine(true);
        changeView.setMaxLines(1);
        changeView.setIncludeFontPadding(false);
        changeView.setGravity(Gravity.CENTER);
        setScaledText(changeView, 10, 14);
        changeView.setOnClickListener(new SettingsClickHandler(this, 0));
        LinearLayout regionView = (LinearLayout) rootView.findViewById(R.id.holiday_auto_region_row);
        TextView regionLabelView = (TextView) rootView.findViewById(R.id.holiday_auto_region_title);
        regionView.setBackground(SettingsUtils.createThemedStateDrawable(getActivity()));
        applyShadow(regionLabelView);
        setScaledText(regionLabelView, 12, 16);
        // The region row is only shown when getHolidayMode returns 2, but its click handler and
        // text are set either way.
        regionView.setVisibility(getHolidayMode() == 2
                ? View.VISIBLE : View.GONE);
        regionView.setOnClickListener(new SettingsClickHandler(this, 2));
        updateRegionRow();
        Button deleteView = (Button) headerView.findViewById(R.id.all_delete_specified_day);
        deleteView.setBackgroundColor(Color.TRANSPARENT);
        deleteView.setTextColor(header.destructiveColor);
        deleteView.setSingleLine(true);
        deleteView.setMaxLines(1);
        deleteView.setIncludeFontPadding(false);
        deleteView.setGravity(Gravity.CENTER);
        setScaledText(deleteView, 10, 14);
        deleteView.setOnClickListener(new SettingsClickHandler(this, 1));

        // The calendar, rename, other-name and spinner controls in the layout are hidden; the
        // header buttons and add menu are used instead.
        Button snoozeButton = (Button) rootView.findViewById(R.id.calendar_button);
        snoozeButton.setVisibility(View.GONE);

        Button addButton = (Button) rootView.findViewById(R.id.change_specifiedday_name);
        addButton.setVisibility(View.GONE);

        Button showButton = (Button) rootView.findViewById(R.id.other_specifiedday_name);
        showButton.setVisibility(View.GONE);

        // The flag defaults to true, so the help dialog shows on the first launch only. commit
        // writes the flag out at once and in the same thread.
        if (prefs.getBoolean("OpenedSP", true)) {
            showHelpDialog();
            editor = prefs.edit();
            editor.putBoolean("OpenedSP", false);
            editor.commit();
        }

        Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner);
        spinner.setVisibility(View.GONE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2401 is the request code used by startCalendarImport. The list is reloaded only when the
        // import reports RESULT_OK, but the region row is refreshed after any result while the
        // fragment is attached.
        if (requestCode == 2401) {
            if (resultCode == Activity.RESULT_OK) {
                refreshList();
            }
            Activity activity = getActivity();
            if (activity != null) {
                // The theme palette is computed here but none of its values are used
                if (DialogTheme.isLightTheme(activity)) {
                    Color.argb(Build.VERSION.SDK_INT >= 31 ? 232 : 255, 246, 246, 248);
                    Color.rgb(8, 8, 10);
                    Color.rgb(0, 0, 0);
                    Color.argb(46, 60, 60, 67);
                    Color.rgb(8, 8, 10);
                    Color.argb(128, 0, 122, 255);
                    Color.argb(180, 100, 200, 250);
                    Color.argb(118, 150, 150, 167);
                    Color.argb(170, 200, 200, 208);
                    Color.argb(210, 200, 200, 200);
                    Color.argb(40, 60, 60, 67);
                    Color.argb(120, 150, 170, 216);
                    Color.argb(150, 185, 185, 193);
                    Color.argb(120, 185, 185, 193);
                    Color.rgb(255, 59, 48);
                    Color.argb(115, 0, 0, 0);
                } else {
                    Color.argb(Build.VERSION.SDK_INT < 31 ? 255 : 185, 10, 20, 20);
                    Color.rgb(250, 250, 252);
                    Color.rgb(210, 210, 216);
                    Color.argb(60, 235, 235, 245);
                    Color.rgb(250, 250, 252);
                    Color.argb(200, 10, 132, 255);
                    Color.argb(175, 50, 145, 225);
                    Color.argb(80, 120, 120, 120);
                    Color.argb(175, 150, 150, 150);
                    Color.argb(210, 50, 50, 54);
                    Color.argb(54, 235, 235, 245);
                    Color.argb(105, 68, 98, 174);
                    Color.argb(135, 82, 82, 88);
                    Color.argb(50, 152, 152, 158);
                    Color.rgb(255, 95, 87);
                    Color.argb(145, 0, 0, 0);
                }
                updateRegionRow();
            }
        }
    }

    /**
     * Gives the text the settings text color and a soft 1 px offset shadow whose color is the
     * opposite of the text's brightness: a white shadow for dark text, a black one for light text.
     */
    public final void applyShadow(TextView textView) {
        textView.setTextColor(textColor);
        int shadowColor = isDarkTheme ? Color.argb(119, 255, 255, 255) : Color.argb(119, 0, 0, 0);
        textView.setShadowLayer(2.0f, 1.0f, 1.0f, shadowColor);
    }

    /**
     * Builds a one-button dialog with the settings message; the OK button has no action beyond
     * closing it. This returns at once when the fragment is detached.
     */
    public void showHelpDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        DialogTheme colors = new DialogTheme(DialogTheme.isLightTheme(activity));
        TextView message = SettingsUtils.createMessageView(activity, colors);
        message.setText(R.string.specified_day_settings_message);
        message.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        DialogBuilder builder = new DialogBuilder(activity, colors);
        builder.setTitle(getString(R.string.specified_day_settings));
        builder.setBody(message);
        String string = getString(R.string.setting_ok_button);
        builder.setPrimaryButton(string, null);
        builder.maxWidthDp = 320;
        builder.horizontalMarginDp = 64;
        builder.show();
    }

    /**
     * Rebuilds the adapter from preferences: it visits each day from today through the same day
     * two years later, inclusive (about 731 days), and adds the days whose registered key is true.
     * Days before today or beyond the window are never listed, even if they are stored.
     */
    public final void refreshList() {
        if (rootView == null || prefs == null || getActivity() == null) {
            return;
        }
        listView = (ListView) rootView.findViewById(R.id.specfiedday_list);
        int textColorValue = SettingsUtils.getSettingsTextColor(PreferenceManager.getDefaultSharedPreferences(getActivity()));
        boolean isDarkText = ThemeColors.isDarkColor(textColorValue);
        // Only the divider color is applied; the other values are computed but unused
        int overscrollColor = isDarkText ? Color.argb(34, 0, 0, 0) : Color.argb(34, 255, 255, 255);
        int dividerColor = isDarkText ? Color.argb(48, 0, 0, 0) : Color.argb(48, 255, 255, 255);
        int blankRowTextColor = isDarkText ? Color.argb(80, 255, 255, 255) : Color.argb(100, 0, 0, 0);
        int blankRowFocusTint = Color.argb(99, 255, 255, 255);
        int rowTextColor = isDarkText ? Color.argb(80, 255, 255, 255) : Color.argb(80, 0, 0, 0);
        int selectedDividerColor = Color.argb(99, 255, 255, 255);

        if (listView != null) {
            int dividerHeight = listView.getDividerHeight();
            // Keeps any existing divider height. Otherwise it uses half a dp, at least 1 px; at
            // density 3.0 that is round(1.5) = 2 px.
            if (dividerHeight <= 0) {
                dividerHeight = Math.max(1, Math.round(0.5f * listView.getResources().getDisplayMetrics().density));
            }
            listView.setDivider(new ColorDrawable(dividerColor));
            listView.setDividerHeight(dividerHeight);
        }
        adapter = new ScheduleListAdapter(this, getActivity());
        int everyYearsCount = 0;
        // The end bound is normalised to the start of its day, so the day two years ahead is
        // itself included by the !after test.
        Calendar today = BackupData.startOfDay(Calendar.getInstance());
        Calendar calendar2 = (Calendar) today.clone();
        calendar2.add(Calendar.YEAR, 2);
        Calendar endOfLastYear = BackupData.startOfDay(calendar2);
        ArrayList<Calendar> arrayList = new ArrayList<>();
        Calendar cursor = (Calendar) today.clone();
        while (!cursor.after(endOfLastYear)) {
            // A clone is stored because cursor is reassigned and advanced on each step.
            arrayList.add((Calendar) cursor.clone());
            cursor.add(Calendar.DAY_OF_YEAR, 1);
            // The cursor is normalised to the start of the day again after each add, so every
            // stored date sits at the same time of day.
            cursor = BackupData.startOfDay(cursor);
        }
        for (Calendar calendar3 : arrayList) {
            // The pattern is not zero-padded, so month and day use one or two digits. It must
            // match the pattern in saveSpecifiedDay, or stored days would not be found.
            String str = new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(calendar3.getTime());
            if (prefs.getBoolean(getSpecifiedDayPrefix() + str, false)) {
                CalendarHolder item = new CalendarHolder();
                item.calendar = calendar3;
                adapter.add(item);
                // Only registered days within the window are counted as yearly; a yearly flag on a
                // day that is not registered adds nothing.
                if (prefs.getBoolean(getEveryYearsPrefix() + str, false)) {
                    everyYearsCount++;
                }
            }
        }
        listView.setAdapter(adapter);
        int count = adapter.getCount();
        TextView summaryTitle = (TextView) headerView.findViewById(R.id.specified_day_selected_name);
        TextView countSummary = (TextView) headerView.findViewById(R.id.specified_day_count_summary);
        CharSequence[] spNames = Alarm.getSPNameCharSeq(getActivity());
        summaryTitle.setText(spNames[getSelectedIndex()]);
        // The summary shows the total number of listed days and how many of them repeat every
        // year.
        countSummary.setText(getString(R.string.specified_day_registered_count, Integer.valueOf(count), Integer.valueOf(everyYearsCount)));
        summaryTitle.setTextColor(textColor);
        countSummary.setTextColor(textColor);
        // Only the white shadow for dark text is applied here; applyShadow supplies the black
        // shadow elsewhere.
        if (isDarkTheme) {
            summaryTitle.setShadowLayer(2.0f, 1.0f, 1.0f, Color.argb(119, 255, 255, 255));
            countSummary.setShadowLayer(2.0f, 1.0f, 1.0f, Color.argb(119, 255, 255, 255));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without being attached to the container, as a fragment's view must
        // be; the fragment manager adds it.
        rootView = inflater.inflate(R.layout.specfiedday_layout, container, false);
        new ThemeColors(inflater.getContext()).applySurfaceBackground(rootView);
        return rootView;
    }

    /**
     * Has two modes. When a holiday region is set, it shows the auto-holiday region, or "off" when
     * automatic holidays are disabled. Otherwise it shows one of three periodic calendar import
     * states. It returns early with no activity or view.
     */
    public final void updateRegionRow() {
        Activity activity = getActivity();
        if (activity == null || rootView == null) {
            return;
        }
        TextView labelView = (TextView) rootView.findViewById(R.id.holiday_auto_region_title);
        TextView textView = (TextView) rootView.findViewById(R.id.holiday_auto_region_value);
        applyShadow(textView);
        setSingleLineText(textView, 10, 15);
        if (SettingsUtils.getHolidayRegion(activity) != Region2.NONE) {
            labelView.setText(R.string.holiday_auto_region_title);
            String regionCode = getRegionCode();
            // getRegionCode returns "none" both when automatic holidays are turned off and when
            // the region has no code, so both cases show the off text.
            if ("none".equals(regionCode)) {
                textView.setText(R.string.holiday_auto_off);
                return;
            }
            int region;
            // Converts the code back through regionFromCode; the switch and the default branch
            // cover any value outside the three known regions.
            switch (regionFromCode(regionCode)) {
                case SOUTH_KOREA:
                    region = R.string.holiday_region_south_korea;
                    break;
                case UNITED_STATES:
                    region = R.string.holiday_region_united_states;
                    break;
                case JAPAN:
                    region = R.string.holiday_region_japan;
                    break;
                default:
                    region = R.string.holiday_auto_off;
                    break;
            }
            textView.setText(region);
            return;
        }
        labelView.setText(R.string.holiday_periodic_import_title);
        // The configured state takes priority. The paused state needs both a recorded successful
        // import and a disabled reminder; every other case reads as not configured.
        if (SettingsUtils.shouldShowCalendarImportReminder(activity)) {
            textView.setText(R.string.holiday_periodic_import_configured);
        } else if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("calendar_import_successful_import_recorded", false)
                && PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("calendar_import_reminder_disabled", false)) {
            textView.setText(R.string.holiday_periodic_import_paused);
        } else {
            textView.setText(R.string.holiday_periodic_import_not_configured);
        }
    }

    /**
     * Maps the current region to a two-letter code. The "get_holidays_auto" flag defaults to true,
     * so the code is "none" only if the user turned it off or the region is not one of the three.
     */
    public final String getRegionCode() {
        if (!prefs.getBoolean("get_holidays_auto", true)) {
            return "none";
        }
        switch (SettingsUtils.getHolidayRegion(getActivity())) {
            case SOUTH_KOREA:
                return "kr";
            case UNITED_STATES:
                return "us";
            case JAPAN:
                return "jp";
            default:
                return "none";
        }
    }

    /**
     * Reverses getRegionCode. The literal is compared first, so a null or unknown code gives NONE
     * instead of throwing.
     */
    public static Region2 regionFromCode(String regionCode) {
        if ("jp".equals(regionCode)) {
            return Region2.JAPAN;
        }
        if ("us".equals(regionCode)) {
            return Region2.UNITED_STATES;
        }
        if ("kr".equals(regionCode)) {
            return Region2.SOUTH_KOREA;
        }
        return Region2.NONE;
    }

    /**
     * Appends a full-width clickable row, at least 52 dp tall, holding one label. The click
     * listener receives the callback and the code 23.
     */
    public final void addActionRow(LinearLayout parent, DialogTheme theme, String title, Runnable callback) {
        LinearLayout button = new LinearLayout(getActivity());
        button.setOrientation(LinearLayout.VERTICAL);
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setMinimumHeight(SettingsUtils.dpToPixels(getActivity(), 52));
        button.setPadding(
                SettingsUtils.dpToPixels(getActivity(), 16),
                SettingsUtils.dpToPixels(getActivity(), 9),
                SettingsUtils.dpToPixels(getActivity(), 16),
                SettingsUtils.dpToPixels(getActivity(), 9));
        button.setBackground(SettingsUtils.createTouchBackground(getActivity(), theme));
        button.setOnClickListener(new RunnableClickListener(callback, 23));

        TextView label = new TextView(getActivity());
        label.setText(title);
        label.setTextColor(theme.titleColor);
        label.setTextSize(16);
        label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        button.addView(label, new LinearLayout.LayoutParams(-1, -2));

        parent.addView(button, SettingsUtils.createFullWidthParams(getActivity()));
    }

    /**
     * Appends a fixed 72 dp row with a 3 dp margin on each side. The title takes 27 dp, and the
     * description, with weight 1 and a height of 0, fills the rest and is cut to two ellipsized
     * lines. A click goes to a DialogDismissClick that wraps the callback.
     */
    public final void addTwoLineRow(LinearLayout parent, DialogTheme theme, String title, String description, Runnable callback) {
        LinearLayout button = new LinearLayout(getActivity());
        button.setOrientation(LinearLayout.VERTICAL);
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setPadding(
                SettingsUtils.dpToPixels(getActivity(), 16),
                SettingsUtils.dpToPixels(getActivity(), 6),
                SettingsUtils.dpToPixels(getActivity(), 16),
                SettingsUtils.dpToPixels(getActivity(), 6)
        );
        button.setBackground(SettingsUtils.createTouchBackground(getActivity(), theme));
        button.setClickable(true);
        button.setFocusable(true);

        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        titleView.setTextColor(theme.titleColor);
        titleView.setSingleLine(true);
        titleView.setIncludeFontPadding(false);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        setScaledText(titleView, 11, 16);
        button.addView(titleView, new LinearLayout.LayoutParams(-1, SettingsUtils.dpToPixels(getActivity(), 27)));

        TextView descriptionView = SettingsUtils.createDescriptionView(getActivity(), theme);
        descriptionView.setText(description);
        descriptionView.setPadding(0, 0, 0, 0);
        descriptionView.setMaxLines(2);
        descriptionView.setIncludeFontPadding(false);
        descriptionView.setGravity(Gravity.CENTER_VERTICAL);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        setScaledText(descriptionView, 8, 13);
        button.addView(descriptionView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        button.setOnClickListener(new DialogDismissClick(this, callback));

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(-1, SettingsUtils.dpToPixels(getActivity(), 72));
        int margin = SettingsUtils.dpToPixels(getActivity(), 3);
        params.setMargins(margin, margin, margin, margin);
        parent.addView(button, params);
    }

    /**
     * The dialog title depends on mode: 0 shows the plain add title and any other value the
     * add-start title. The same mode, the editor layout and the BackupData selection go to
     * MultiTaskRunnable, which runs when OK is pressed; Cancel only closes the dialog.
     */
    public final void showAddSpecifiedDayDialog(int mode) {
        if (getActivity() == null) {
            return;
        }

        // The picker opens on the payload calendar. The payload and holder calendars are cloned so
        // that the picker bounds taken from them can't change the calendars held by the selection.
        BackupData selection = new BackupData(Calendar.getInstance());
        Calendar calendar = (Calendar) ((Calendar) selection.payload).clone();
        Calendar calendar2 = (Calendar) ((Calendar) selection.holder).clone();
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(getActivity()));
        DaySelectionLayout result = buildDateEditorLayout(theme, calendar, calendar.getTimeInMillis(), calendar2.getTimeInMillis(), "", false);
        DialogBuilder builder = new DialogBuilder(getActivity(), theme);
        builder.setTitle(getString(mode == 0 ? R.string.specified_day_add : R.string.specified_day_add_start));
        builder.setBody((LinearLayout) result.layout);
        builder.addButton(getString(R.string.setting_cancel_button), null);
        builder.setPrimaryButton(getString(R.string.setting_ok_button), new MultiTaskRunnable(this, result, selection, mode));
        builder.maxWidthDp = 380;
        builder.horizontalMarginDp = 38;
        builder.show();
    }

    /**
     * Builds the editor column in this order: date label, wheel picker, name field and yearly
     * check box. It returns them wrapped in a DaySelectionLayout so the OK handler can read the
     * chosen values. The picker is limited to the range from minimumDate to maximumDate.
     */
    public final DaySelectionLayout buildDateEditorLayout(DialogTheme theme, Calendar calendar, long minimumDate, long maximumDate, String initialName, boolean initialEveryYears) {
        TextView currentDate = SettingsUtils.createMessageView(getActivity(), theme);
        currentDate.setTextColor(theme.titleColor);
        currentDate.setGravity(Gravity.CENTER);
        currentDate.setSingleLine(true);
        currentDate.setIncludeFontPadding(false);
        currentDate.setPadding(0, SettingsUtils.dpToPixels(getActivity(), 8), 0, SettingsUtils.dpToPixels(getActivity(), 8));
        setScaledText(currentDate, 16, 24);
        // The label is filled from the starting calendar; after that, DateChangeListener is given
        // the label so it can follow the picker.
        setDateText(currentDate, calendar);

        DatePicker datePicker = SettingsUtils.createWheelDatePicker(getActivity(), theme);
        datePicker.setCalendarViewShown(false);
        datePicker.setMinDate(minimumDate);
        datePicker.setMaxDate(maximumDate);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                new DateChangeListener(this, currentDate));
        LinearLayout pickerWrapper = new LinearLayout(getActivity());
        pickerWrapper.setGravity(Gravity.CENTER);
        pickerWrapper.addView(datePicker, new LinearLayout.LayoutParams(-2, -2));
        // Negative top and bottom padding in pixels pulls the surrounding views into the wheel
        // picker's own empty space.
        pickerWrapper.setPadding(0, -60, 0, -50);

        EditText nameInput = SettingsUtils.createInputField(getActivity(), theme);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // Names are limited to 100 characters. The hint shows the default name for the selected
        // index.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        nameInput.setHint(Alarm.getSPNameCharSeq(getActivity())[getSelectedIndex()]);
        nameInput.setText(initialName);
        // Puts the cursor after any given name, so typing appends to it; an empty name leaves the
        // default cursor.
        if (initialName.length() > 0) {
            nameInput.setSelection(initialName.length());
        }

        CheckBox everyYearsCheck = new CheckBox(getActivity());
        SettingsUtils.tintCheckBox(everyYearsCheck, theme);
        everyYearsCheck.setText(R.string.set_every_years);
        everyYearsCheck.setTextColor(theme.titleColor);
        everyYearsCheck.setChecked(initialEveryYears);
        LinearLayout everyYearsWrapper = new LinearLayout(getActivity());
        everyYearsWrapper.setPadding(0, SettingsUtils.dpToPixels(getActivity(), 8), 0, SettingsUtils.dpToPixels(getActivity(), 4));
        everyYearsWrapper.addView(everyYearsCheck, new LinearLayout.LayoutParams(-2, -2));

        LinearLayout contentLayout = new LinearLayout(getActivity());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(
                SettingsUtils.dpToPixels(getActivity(), 16),
                0,
                SettingsUtils.dpToPixels(getActivity(), 16),
                SettingsUtils.dpToPixels(getActivity(), 8));

        // Adds the date label first, then the picker with the returned params
        contentLayout.addView(pickerWrapper,
                LayoutHelper.addViewAndCreateParams(
                        contentLayout,
                        currentDate,
                        new LinearLayout.LayoutParams(-1, SettingsUtils.dpToPixels(getActivity(), 52)),
                        -1,
                        -2));

        contentLayout.addView(nameInput, new LinearLayout.LayoutParams(-1, -2));
        contentLayout.addView(everyYearsWrapper, new LinearLayout.LayoutParams(-1, -2));

        return new DaySelectionLayout(contentLayout, datePicker, nameInput, everyYearsCheck);
    }

    /**
     * Shows the medium date of the current locale followed by the short weekday name, separated by
     * a space.
     */
    public static void setDateText(TextView textView, Calendar calendar) {
        Date date = calendar.getTime();
        String dateString = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
        String dayString = new SimpleDateFormat("EEE", Locale.getDefault()).format(date);
        textView.setText(dateString + ' ' + dayString);
    }

    /**
     * clearFocus makes the picker apply any value still being typed in its fields before they are
     * read. clear resets every field, so the result has the picked date at midnight with no
     * leftover time or milliseconds.
     */
    public static Calendar getPickerDate(SpecifiedDayFragment specifiedDayFragment, DatePicker datePicker) {
        datePicker.clearFocus();
        Calendar specifiedDayByPicker = Calendar.getInstance();
        specifiedDayByPicker.clear();
        specifiedDayByPicker.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return specifiedDayByPicker;
    }

    /**
     * Writes the name, the registered flag and the yearly flag under keys that share the same date
     * suffix. It does not commit, so the caller must apply or commit the editor. The date pattern
     * matches the one refreshList reads.
     */
    public final void saveSpecifiedDay(SharedPreferences.Editor editor, Calendar calendar,
                                    String str, boolean everyYears) {
        String simpleDateFormat = new SimpleDateFormat("yyyy/M/d", Locale.getDefault())
                .format(calendar.getTime());
        editor.putString(getNamePrefix() + simpleDateFormat, str);
        editor.putBoolean(getSpecifiedDayPrefix() + simpleDateFormat, true);
        editor.putBoolean(getEveryYearsPrefix() + simpleDateFormat, everyYears);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads when the fragment returns to the foreground, so days saved elsewhere, such as by
        // an import, appear. Before onActivityCreated has set prefs, this does nothing.
        if (!(rootView == null || prefs == null)) {
            refreshList();
        }
    }

    /**
     * Asks the user to confirm a holiday import for the given region into the current name. The OK
     * action is a DeferredTask that holds the fragment, activity, region and the code 9.
     */
    public static void showManualImportDialog(SpecifiedDayFragment specifiedDayFragment, Region2 holidayRegion2) {
        Activity activity = specifiedDayFragment.getActivity();
        if (activity == null) {
            return;
        }
        DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(activity));
        TextView textView = SettingsUtils.createMessageView(activity, dialogTheme);
        CharSequence[] charSequenceArr = Alarm.getSPNameCharSeq(activity);
        String str = "";
        int selectedIndex = specifiedDayFragment.getSelectedIndex();

        // Indexes outside 0–10 leave the name empty instead of reading past the array.
        if (selectedIndex >= 0 && selectedIndex < 11) {
            str = charSequenceArr[selectedIndex].toString();
        }
        // A region other than the three listed keeps the off string in the message.
        int holidayRegionResId = R.string.holiday_auto_off;
        switch (holidayRegion2) {
            case JAPAN:
                holidayRegionResId = R.string.holiday_region_japan_holidays;
                break;
            case UNITED_STATES:
                holidayRegionResId = R.string.holiday_region_united_states_holidays;
                break;
            case SOUTH_KOREA:
                holidayRegionResId = R.string.holiday_region_south_korea_holidays;
                break;
        }
        String message = specifiedDayFragment.getString(R.string.holiday_manual_import_confirmation,
                specifiedDayFragment.getString(holidayRegionResId), str);
        textView.setText(message);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        DialogBuilder dialogBuilder = new DialogBuilder(activity, dialogTheme);
        dialogBuilder.setTitle(specifiedDayFragment.getString(R.string.holiday_manual_import));
        dialogBuilder.setBody(textView);
        dialogBuilder.addButton(specifiedDayFragment.getString(R.string.setting_cancel_button), null);
        dialogBuilder.setPrimaryButton(
                specifiedDayFragment.getString(R.string.setting_ok_button),
                new DeferredTask(specifiedDayFragment,
                        activity, holidayRegion2, 9));
        dialogBuilder.maxWidthDp = 320;
        dialogBuilder.horizontalMarginDp = 64;
        dialogBuilder.show();
    }

    /**
     * Starts the device calendar import with request code 2401. onActivityResult checks that code
     * to reload the list and update the region row. This does nothing if the fragment is detached.
     */
    public static void startCalendarImport(SpecifiedDayFragment specifiedDayFragment) {
        Activity activity = specifiedDayFragment.getActivity();
        if (activity == null) {
            return;
        }
        String attr = specifiedDayFragment.getCalendarImportKey();
        String cur = Alarm.getSPNameCharSeq(activity)[specifiedDayFragment.getSelectedIndex()].toString();
        Intent intent = DeviceCalendarImportActivity.createImportIntent(
                2,
                activity,
                attr,
                cur);
        specifiedDayFragment.startActivityForResult(intent, 2401);
    }

    /**
     * Shows a single-button error dialog titled with the cannot-register string and the given
     * message resource.
     */
    public static void showCannotRegisterDialog(SpecifiedDayFragment specifiedDayFragment, int dialogMessageResId) {
        if (specifiedDayFragment.getActivity() == null) {
            return;
        }
        DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(specifiedDayFragment.getActivity()));
        TextView textView = SettingsUtils.createMessageView(specifiedDayFragment.getActivity(), dialogTheme);
        textView.setText(dialogMessageResId);
        textView.setGravity(Gravity.LEFT);
        DialogBuilder dialogBuilder = new DialogBuilder(specifiedDayFragment.getActivity(), dialogTheme);
        dialogBuilder.setTitle(specifiedDayFragment.getString(R.string.cannot_regist));
        dialogBuilder.setBody(textView);
        dialogBuilder.setPrimaryButton(specifiedDayFragment.getString(R.string.setting_ok_button), null);
        dialogBuilder.show();
    }

    /**
     * Releases everything tied to the old view before the superclass call. It closes the dialog,
     * runs and drops the popup callback, resets the indicator rotation and detaches the adapter.
     * The view fields are nulled so that refreshList and updateRegionRow return early until a new
     * view is created.
     */
    @Override
    public final void onDestroyView() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (popup != null) {
            popup.perform();
            popup = null;
        }
        if (indicator != null) {
            indicator.setRotation(0.0f);
        }
        if (listView != null) {
            listView.setAdapter(null);
        }
        adapter = null;
        listView = null;
        headerView = null;
        rootView = null;
        super.onDestroyView();
    }
}
