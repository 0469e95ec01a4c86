/*
 * Shows the dates registered for one schedule over the next two years, and lets the user add
 * dates, import holidays or calendar events, and delete dates one by one or all at once. Each date
 * is stored in the default SharedPreferences under prefix-plus-date keys, and reloadSpecifiedDays
 * rebuilds the list adapter by probing those keys for every day in the window. The deleteMode flag
 * and the selectedDates set drive which header and footer controls updateSelectionControls shows,
 * and both survive recreation through onSaveInstanceState. onCreateView must run first to set
 * rootView, and onActivityCreated then wires every control; later refreshes come from onResume and
 * from the import result.
 */
package app.alarm.settings;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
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
import java.util.LinkedHashSet;
import java.util.Locale;

import compat.PermissionCompat;

import app.alarm.common.DelayedTextLayout;

import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.DeviceCalendarImportActivity;
import jp.cytanex.SmartAlarm.R;

import layouts.LayoutUtils;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.AnimationHandle;
import app.alarm.ui.ButtonClickListener;
import app.alarm.ui.DateListener;
import app.alarm.ui2.ScaledContextWrapper;
import app.alarm.ui2.Region2;
import app.alarm.ui.RunnableClickListener;
import app.alarm.ui.SaveDaySelectionListener;
import app.alarm.ui.ScheduleListAdapter;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeApplier;
import app.alarm.ui.ThemeColors;
import app.alarm.ui.DateRange;

import widget.AutoSizeHelper;
import app.alarm.widget.DaySelectionLayout;

/**
 * 特定の日付の一覧を表示し、登録と削除を管理するフラグメントです。
 */
public class SpecifiedDayFragment extends Fragment {
    /**
     * Index into the array from Alarm.getSPNameCharSeq that getDefaultIndex returns; it picks the
     * schedule name shown in the header and used as the editor hint.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * True while the user is picking dates to delete; it swaps the normal footer for the selection
     * footer and hides the header's rename, select and delete-all buttons.
     */
    public boolean deleteMode = false;
    /**
     * The dateText values of the selected list items, in insertion order. reloadSpecifiedDays
     * trims it to the registered dates, and cancelSelection empties it.
     */
    public final LinkedHashSet<String> selectedDates = new LinkedHashSet<>();
    public SharedPreferences prefs;
    /**
     * Holds an editor only after the first-run hint has been written.
     */
    public SharedPreferences.Editor editPrefs = null;
    public View rootView, headerView;
    /**
     * Dialog tied to the selection flow or the add-date editor. cancelSelection and onDestroyView both clear this field
     * before they dismiss the dialog.
     */
    public AlertDialogBuilder dialog = null;

    /**
     * dismissDialogs closes this dialog and clears the field, so it has to hold whichever dialog
     * is open at the time.
     */
    public Dialog currentDialog;
    /**
     * Cancelled and cleared by dismissDialogs, which also resets menuIndicator's rotation.
     */
    public AnimationHandle animation;
    public int textColor;
    public int accentColor;
    public boolean darkTheme;
    public ScheduleListAdapter adapter;
    public ListView listView;
    public ImageView menuIndicator;

    /**
     * ymdの日付と曜日をmonthTextViewに表示します。
     * @param monthTextView 日付を表記するTextViewです。
     * @param ymd 日付として使うCalendarインスタンスです。
     */
    public static void showDateLabel(TextView monthTextView, Calendar ymd) {
        // The date is formatted twice, once as a medium-length date and once as an abbreviated
        // weekday, both in the default locale, and the two parts are joined with a single space.
        Date date = ymd.getTime();
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        monthTextView.setText(format.format(date) + " " + weekdayFormat.format(date));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView has to be set here because onActivityCreated and every refresh method read it,
        // and they return early while it is null.
        rootView = inflater.inflate(R.layout.specfiedday_layout, container, false);
        new ThemeApplier(inflater.getContext()).apply(rootView);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both colors and the darkTheme flag are read before any view is styled, because
        // applyTextShadow and applyTextSize depend on them.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        textColor = SmartAlarmHelper.getSettingsTextColor(prefs);
        boolean lightTheme = ThemeColors.isLightTheme(getActivity());
        // The accent color is used only for the delete-selection button's text, and a different
        // shade is picked for light and dark themes.
        accentColor = lightTheme ? Color.rgb(255, 59, 48) : Color.rgb(255, 95, 87);
        this.darkTheme = SmartAlarmHelper.isTextColorDark(prefs);

        // State is restored before the first reloadSpecifiedDays, so the restored selection gets
        // trimmed to the dates still registered. Saved dates are used only when deleteMode was
        // also saved as true.
        if (savedInstanceState != null) {
            deleteMode = savedInstanceState.getBoolean("specified_day_delete_selection", false);
            selectedDates.clear();
            ArrayList<String> savedDates = savedInstanceState.getStringArrayList("specified_day_selected_dates");
            if (deleteMode && savedDates != null) {
                selectedDates.addAll(savedDates);
            }
        }

        // listView
        listView = (ListView) rootView.findViewById(R.id.specfiedday_list);
        // The header is taken out of its inflated parent before addHeaderView, because a view that
        // still has a parent cannot be added to the ListView. It is also given list-style layout
        // params that fill the width and wrap the content height.
        headerView = rootView.findViewById(R.id.specified_day_list_header);
        ((ViewGroup) headerView.getParent()).removeView(headerView);
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(headerView, null, false);
        // The first load runs before the header text is styled, because it fills the selected-name
        // and summary text views that are styled just below.
        reloadSpecifiedDays();

        ThemeColors colors = new ThemeColors(ThemeColors.isLightTheme(getActivity()));
        TextView selectedNameView = headerView.findViewById(R.id.specified_day_selected_name);
        TextView summaryView = headerView.findViewById(R.id.specified_day_count_summary);
        TextView registeredTitleView = headerView.findViewById(R.id.specified_day_registered_dates_title);
        TextView addTextView = rootView.findViewById(R.id.specified_day_add_menu_label);
        TextView addPlusView = rootView.findViewById(R.id.specified_day_add_menu_plus);
        applyTextShadow(registeredTitleView);
        applyTextShadow(addTextView);
        applyTextShadow(addPlusView);
        applyTextShadow(rootView.findViewById(R.id.checkbox));
        styleSingleLineText(selectedNameView, 12, 20);
        styleSingleLineText(summaryView, 10, 14);
        styleSingleLineText(registeredTitleView, 12, 17);
        styleSingleLineText(addTextView, 12, 17);
        addPlusView.setIncludeFontPadding(false);
        addPlusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);

        LinearLayout addMenuButton = rootView.findViewById(R.id.specified_day_add_menu_button);
        ImageView indicatorView = rootView.findViewById(R.id.specified_day_add_menu_indicator);
        menuIndicator = indicatorView;
        // The same icon is loaded twice so that each layer gets its own mutated copy, and tinting
        // one copy leaves the other untouched.
        Drawable collapsedIcon = getActivity().getDrawable(R.drawable.ic_quick_menu_expand);
        Drawable expandedIcon = getActivity().getDrawable(R.drawable.ic_quick_menu_expand);
        if (collapsedIcon != null && expandedIcon != null) {
            Drawable collapsedZebra = PermissionCompat.wrapDrawable(collapsedIcon.mutate());
            Drawable expandedBase = PermissionCompat.wrapDrawable(expandedIcon.mutate());
            collapsedZebra.setTint(darkTheme ? Color.argb(119, 255, 255, 255) : Color.argb(119, 0, 0, 0));
            expandedBase.setTint(textColor);
            // The icon is built as a two-layer fake drop shadow. Layer 0 is inset one pixel at
            // left and top, so it is drawn shifted down and to the right in a translucent color.
            // Layer 1 is inset at right and bottom and carries textColor, which matches the 1,1
            // offset used by applyTextShadow.
            LayerDrawable indicatorIcon = new LayerDrawable(new Drawable[]{collapsedZebra, expandedBase});
            indicatorIcon.setLayerInset(0, 1, 1, 0, 0);
            indicatorIcon.setLayerInset(1, 0, 0, 1, 1);
            indicatorView.setImageDrawable(indicatorIcon);
        } else {
            // If either drawable fails to load, the fallback is a plain color filter with no
            // shadow.
            indicatorView.setColorFilter(textColor);
        }
        addMenuButton.setBackground(SmartAlarmHelper.createToolbarBackground(getActivity()));
        addMenuButton.setOnClickListener(new ButtonClickListener(this, addMenuButton, colors, 9));

        Button renameButton = headerView.findViewById(R.id.specified_day_header_change_name);
        applyTextShadow(renameButton);
        renameButton.setBackground(SmartAlarmHelper.createButtonBackground(getActivity(), colors, false));
        renameButton.setSingleLine(true);
        renameButton.setMaxLines(1);
        renameButton.setIncludeFontPadding(false);
        renameButton.setGravity(Gravity.CENTER);
        applyTextSize(renameButton, 10, 14);
        // Two SpecifiedDaySettingsListener instances serve this fragment, told apart by the second
        // argument: 0 for the rename button and 1 for the region row.
        renameButton.setOnClickListener(new SpecifiedDaySettingsListener(this, 0));

        LinearLayout regionRow = rootView.findViewById(R.id.holiday_auto_region_row);
        TextView regionTitleView = rootView.findViewById(R.id.holiday_auto_region_title);
        regionRow.setBackground(SmartAlarmHelper.createToolbarBackground(getActivity()));
        applyTextShadow(regionTitleView);
        applyTextSize(regionTitleView, 12, 16);
        // The region row is shown only when getHolidayMode returns 2. This class always returns 2,
        // so the row is visible unless a subclass overrides that method.
        regionRow.setVisibility(getHolidayMode() == 2 ? View.VISIBLE : View.GONE);
        regionRow.setOnClickListener(new SpecifiedDaySettingsListener(this, 1));
        updateHolidayRegionRow();

        Button selectButton = (Button) headerView.findViewById(R.id.select_delete_specified_day);
        styleButton(selectButton, colors);
        // ActionClickListener gets its action from the code passed in: 0 is select, 1 is delete
        // all, and 2, 3 and 4 are the selection footer's cancel, select all and delete buttons.
        selectButton.setOnClickListener(new ActionClickListener(this, 0));

        Button deleteAllButton = (Button) headerView.findViewById(R.id.all_delete_specified_day);
        styleButton(deleteAllButton, colors);
        deleteAllButton.setOnClickListener(new ActionClickListener(this, 1));

        ((Button) rootView.findViewById(R.id.calendar_button)).setVisibility(View.GONE);
        ((Button) rootView.findViewById(R.id.change_specifiedday_name)).setVisibility(View.GONE);
        ((Button) rootView.findViewById(R.id.other_specifiedday_name)).setVisibility(View.GONE);
        ((Button) rootView.findViewById(R.id.specified_day_add)).setVisibility(View.GONE);
        ((Button) rootView.findViewById(R.id.set_holiday)).setVisibility(View.GONE);
        // The auto-holiday check shows get_holidays_auto, which getAutoHolidayCode reads.
        CheckBox autoHolidays = rootView.findViewById(R.id.checkbox);
        autoHolidays.setChecked(prefs.getBoolean("get_holidays_auto", true));
        autoHolidays.setOnClickListener(v -> {
            prefs.edit().putBoolean("get_holidays_auto", autoHolidays.isChecked()).commit();
            updateHolidayRegionRow();
        });

        // All three footer buttons share the toolbar background and sizing. Only the delete button
        // gets accentColor, which sets it apart from the rest.
        int[] selectButtons = {R.id.specified_day_selection_cancel, R.id.specified_day_selection_all, R.id.specified_day_selection_delete};
        for (int i = 0; i < selectButtons.length; i++) {
            int buttonId = selectButtons[i];
            Button button = (Button) rootView.findViewById(buttonId);
            button.setBackground(SmartAlarmHelper.createToolbarBackground(getActivity()));
            button.setTextColor(buttonId == R.id.specified_day_selection_delete ? accentColor : textColor);
            button.setMaxLines(2);
            button.setPadding(2, 0, 2, 0);
            applyTextSize(button, 10, 14);
        }
        rootView.findViewById(R.id.specified_day_selection_cancel).setOnClickListener(new ActionClickListener(this, 2));
        rootView.findViewById(R.id.specified_day_selection_all).setOnClickListener(new ActionClickListener(this, 3));
        rootView.findViewById(R.id.specified_day_selection_delete).setOnClickListener(new ActionClickListener(this, 4));
        // Called once here so the footers and header buttons match the restored deleteMode before
        // the user sees them.
        updateSelectionControls();

        // 表示されるメッセージの表示の有無を記録するためのSharedPreferences
        if (prefs.getBoolean("OpenedSP", true)) {
            showSettingsHint();
            editPrefs = prefs.edit();
            editPrefs.putBoolean("OpenedSP",false);
            editPrefs.commit();
        }
        ((Spinner) rootView.findViewById(R.id.spinner)).setVisibility(View.GONE);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // This can run before onActivityCreated has set prefs, or after onDestroyView has cleared
        // rootView. In either case there is nothing to refresh yet.
        if (rootView == null || prefs == null) {
            return;
        }

        // Reloading on every resume picks up dates that other screens wrote to preferences while
        // this one was in the background.
        reloadSpecifiedDays();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("specified_day_delete_selection", deleteMode);
        // The selection is always written out, but onActivityCreated restores it only when the
        // saved deleteMode is true.
        outState.putStringArrayList("specified_day_selected_dates", new ArrayList<>(selectedDates));
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2401 is the request code that startCalendarImport passes, so results from any other
        // request are ignored.
        if (requestCode != 2401) return;
        if (resultCode == Activity.RESULT_OK) {
            // The list is reloaded only when the import reports success. The region row is
            // refreshed whatever the result, because its status text depends on import preferences
            // that can change either way.
            reloadSpecifiedDays();
        }
        if (getActivity() != null) {
            updateHolidayRegionRow();
        }
    }

    @Override
    public final void onDestroyView() {
        dismissDialogs();
        AlertDialogBuilder pendingDialog = dialog;
        // The field is cleared before dismiss, so any code that runs during the dismissal no
        // longer sees the closing dialog.
        dialog = null;
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
        if (listView != null) {
            // The adapter and view references are dropped here. After that, rootView and
            // headerView are null, and the early-return guards in the refresh methods turn later
            // callbacks into no-ops.
            listView.setAdapter(null);
        }
        adapter = null;
        listView = null;
        headerView = null;
        rootView = null;
        super.onDestroyView();
    }

    public final void reloadSpecifiedDays() {
        // Returns without doing anything until the view, the preferences and the activity are all
        // present.
        if (rootView == null || prefs == null || getActivity() == null) return;

        // The scroll position is captured before the new adapter replaces the old one, because
        // setAdapter resets the scroll.
        listView = rootView.findViewById(R.id.specfiedday_list);
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        View firstVisibleChild = listView.getChildAt(0);
        int firstVisibleOffset = firstVisibleChild == null ? 0 : firstVisibleChild.getTop();
        // The position is restored only in delete mode and only when a child was visible, so the
        // user keeps their place while ticking dates. Normal reloads start from the top.
        boolean restoreScroll = deleteMode && firstVisibleChild != null;

        adapter = new ScheduleListAdapter(this, getActivity());
        int importedDayCount = 0;

        // 今日から2年後までの日付を読み込みます。
        Calendar startYmd = DateRange.normalize(Calendar.getInstance());
        Calendar endYmd = (Calendar)startYmd.clone();
        endYmd.add(Calendar.YEAR,2);
        endYmd = DateRange.normalize(endYmd);

        ArrayList<Calendar> ymdList = new ArrayList<>();
        Calendar tempYMD = (Calendar) startYmd.clone();
        while (!tempYMD.after(endYmd)) {
            ymdList.add((Calendar) tempYMD.clone());
            tempYMD.add(Calendar.DAY_OF_YEAR,1);
            tempYMD = DateRange.normalize(tempYMD);
        }

        String datesKey;
        Date currentDate;
        // This pattern has to match the one in saveSpecifiedDay, or stored keys are never found.
        // Month and day are not zero-padded.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d",Locale.getDefault());

        for(Calendar cal : ymdList){
            currentDate = cal.getTime();
            datesKey = dateFormat.format(currentDate);
            // A date is listed only if its getDatePrefix key is true. Dates stored outside the
            // two-year window are never shown, because only dates inside the window are probed.
            if (prefs.getBoolean(getDatePrefix()+datesKey, false)){
                CalendarDate currentCalendar = new CalendarDate(cal);
                adapter.add(currentCalendar);
                // This second count goes into the summary. It counts listed dates whose
                // every-years flag is set.
                if(prefs.getBoolean(getEveryYearsPrefix()+datesKey,false)){
                    importedDayCount++;
                }
            }
        }
        listView.setAdapter(adapter);
        // Drops selections whose dates were deleted or fell out of the window since the last load.
        // Without this, the delete count could include dates that are not shown.
        selectedDates.retainAll(collectRegisteredDates());
        int registeredDayCount = adapter.getCount();

        TextView selectedNameView = headerView.findViewById(R.id.specified_day_selected_name);
        TextView summaryView = headerView.findViewById(R.id.specified_day_count_summary);
        // The header shows the schedule name at getDefaultIndex, and the summary shows the
        // listed-day count and the every-years count.
        selectedNameView.setText(Alarm.getSPNameCharSeq(getActivity())[getDefaultIndex()]);
        summaryView.setText(getString(R.string.specified_day_registered_count, registeredDayCount, importedDayCount));
        selectedNameView.setTextColor(textColor);
        summaryView.setTextColor(textColor);
        if (darkTheme) {
            selectedNameView.setShadowLayer(2, 1, 1, Color.argb(119, 255, 255, 255));
            summaryView.setShadowLayer(2, 1, 1, Color.argb(119, 255, 255, 255));
        }
        updateSelectionControls();
        if (restoreScroll) {
            listView.setSelectionFromTop(firstVisiblePosition, firstVisibleOffset);
        }
    }

    public final void updateSelectionControls() {
        if (rootView == null || headerView == null) return;
        // Every visibility here follows deleteMode alone. The normal footer and the header's
        // rename, select and delete-all buttons are shown only outside delete mode; the selection
        // footer and the selection title are shown only inside it.
        rootView.findViewById(R.id.specified_day_footer_panel).setVisibility(deleteMode ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.specified_day_selection_footer).setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        headerView.findViewById(R.id.specified_day_header_change_name).setVisibility(deleteMode ? View.GONE : View.VISIBLE);
        headerView.findViewById(R.id.all_delete_specified_day).setVisibility(deleteMode ? View.GONE : View.VISIBLE);
        Button selectButton = (Button) headerView.findViewById(R.id.select_delete_specified_day);
        selectButton.setVisibility(deleteMode ? View.GONE : View.VISIBLE);
        // Select is disabled when nothing is registered and is dimmed to 38 percent opacity; the
        // delete button below is treated the same way when nothing is selected.
        selectButton.setEnabled(!collectRegisteredDates().isEmpty());
        selectButton.setAlpha(selectButton.isEnabled() ? 1.0F : 0.38F);
        TextView selectionTitle = (TextView) headerView.findViewById(R.id.specified_day_registered_dates_title);
        selectionTitle.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        selectionTitle.setText(getString(R.string.specified_day_selection_count, selectedDates.size()));
        Button selectionAll = (Button) rootView.findViewById(R.id.specified_day_selection_all);
        LinkedHashSet<String> registeredDates = collectRegisteredDates();
        // "All selected" requires at least one registered date, so an empty list still offers
        // "select all" rather than "clear selection". For example, with three registered dates and
        // all three selected, the button reads clear selection.
        boolean allSelected = !registeredDates.isEmpty() && selectedDates.containsAll(registeredDates);
        selectionAll.setText(allSelected ? R.string.specified_day_clear_selection : R.string.specified_day_select_all);
        selectionAll.setEnabled(!registeredDates.isEmpty());
        Button selectionDelete = (Button) rootView.findViewById(R.id.specified_day_selection_delete);
        selectionDelete.setText(getString(R.string.specified_day_delete_count, selectedDates.size()));
        selectionDelete.setEnabled(!selectedDates.isEmpty());
        selectionDelete.setAlpha(selectionDelete.isEnabled() ? 1.0F : 0.38F);
    }

    public final void updateHolidayRegionRow() {
        Activity activity = getActivity();
        if (activity == null || rootView == null) {
            return;
        }
        TextView titleView = rootView.findViewById(R.id.holiday_auto_region_title);
        TextView valueView = rootView.findViewById(R.id.holiday_auto_region_value);
        applyTextShadow(valueView);
        styleSingleLineText(valueView, 10, 15);
        Region2 region = SmartAlarmHelper.resolveHolidayRegion(activity);
        // When no holiday region resolves, the row switches to showing periodic calendar-import
        // status. If the reminder should show, the text is "configured". If a successful import
        // was recorded and the reminder is disabled, it is "paused". Any other case is "not
        // configured".
        if (region == Region2.NONE) {
            titleView.setText(R.string.holiday_periodic_import_title);
            if (SmartAlarmHelper.shouldShowCalendarImportReminder(activity)) {
                valueView.setText(R.string.holiday_periodic_import_configured);
            } else if (PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("calendar_import_successful_import_recorded", false)
                    && PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("calendar_import_reminder_disabled", false)) {
                valueView.setText(R.string.holiday_periodic_import_paused);
            } else {
                valueView.setText(R.string.holiday_periodic_import_not_configured);
            }
            return;
        }
        titleView.setText(R.string.holiday_auto_region_title);
        // getAutoHolidayCode turns the region into a code, and regionFromCode turns it back. So an
        // enabled auto setting shows the resolved region's label, and a disabled setting shows the
        // off label.
        String regionCode = getAutoHolidayCode();
        if ("none".equals(regionCode)) {
            valueView.setText(R.string.holiday_auto_off);
            return;
        }
        Region2 selectedRegion = regionFromCode(regionCode);
        int labelRes;
        switch (selectedRegion) {
            case JAPAN:
                labelRes = R.string.holiday_region_japan;
                break;
            case UNITED_STATES:
                labelRes = R.string.holiday_region_united_states;
                break;
            case SOUTH_KOREA:
                labelRes = R.string.holiday_region_south_korea;
                break;
            default:
                labelRes = R.string.holiday_auto_off;
                break;
        }
        valueView.setText(labelRes);
    }

    /**
     * Checks the code against each literal by calling equals on the literal, so a null code does
     * not throw. Null, "none" and any unknown code all map to NONE.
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
     * Returns the dateText of each adapter item in list order. The result is empty when no adapter
     * has been built yet, for example before the first load or after onDestroyView.
     */
    public final LinkedHashSet<String> collectRegisteredDates() {
        LinkedHashSet<String> dates = new LinkedHashSet<>();
        if (adapter == null) return dates;
        for (int i = 0; i < adapter.getCount(); i++) {
            dates.add(((CalendarDate) adapter.getItem(i)).dateText);
        }
        return dates;
    }

    /**
     * Adds a tappable row of fixed 72dp height to parent. The single-line title takes 27dp, and
     * the detail text takes the rest through weight 1, ellipsized after two lines. Each dp value
     * is turned into pixels with dpToPx.
     */
    public final void addTwoLineRow(LinearLayout parent, ThemeColors colors, String title, String detail, Runnable action) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(SmartAlarmHelper.dpToPx(getActivity(), 16), SmartAlarmHelper.dpToPx(getActivity(), 6),
                SmartAlarmHelper.dpToPx(getActivity(), 16), SmartAlarmHelper.dpToPx(getActivity(), 6));
        row.setBackground(SmartAlarmHelper.createRowBackground(getActivity(), colors));
        row.setClickable(true);
        row.setFocusable(true);

        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        titleView.setTextColor(colors.textColor);
        titleView.setSingleLine(true);
        titleView.setIncludeFontPadding(false);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        applyTextSize(titleView, 11, 16);
        row.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, SmartAlarmHelper.dpToPx(getActivity(), 27)));

        TextView detailView = SmartAlarmHelper.createHintView(getActivity(), colors);
        detailView.setText(detail);
        detailView.setPadding(0, 0, 0, 0);
        detailView.setMaxLines(2);
        detailView.setIncludeFontPadding(false);
        detailView.setGravity(Gravity.CENTER_VERTICAL);
        detailView.setEllipsize(TextUtils.TruncateAt.END);
        applyTextSize(detailView, 8, 13);
        row.addView(detailView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));

        // The click goes through RunAfterClickListener, which receives this fragment as well as
        // the action.
        row.setOnClickListener(new RunAfterClickListener(this, action));
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                SmartAlarmHelper.dpToPx(getActivity(), 72));
        int margin = SmartAlarmHelper.dpToPx(getActivity(), 3);
        rowParams.setMargins(margin, margin, margin, margin);
        parent.addView(row, rowParams);
    }

    /**
     * Unlike addTwoLineRow, this row has only a minimum height of 52dp, so a long title can make
     * it taller. It gets margins from createMarginParams rather than a fixed 3dp.
     */
    public final void addSingleLineRow(LinearLayout parent, ThemeColors colors, String title, Runnable action) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(SmartAlarmHelper.dpToPx(getActivity(), 52));
        row.setPadding(SmartAlarmHelper.dpToPx(getActivity(), 16), SmartAlarmHelper.dpToPx(getActivity(), 9),
                SmartAlarmHelper.dpToPx(getActivity(), 16), SmartAlarmHelper.dpToPx(getActivity(), 9));
        row.setBackground(SmartAlarmHelper.createRowBackground(getActivity(), colors));
        row.setOnClickListener(new RunnableClickListener(action, 23));

        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        titleView.setTextColor(colors.textColor);
        titleView.setTextSize(16);
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        row.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        parent.addView(row, SmartAlarmHelper.createMarginParams(getActivity()));
    }

    /**
     * Shown only from the first-run check in onActivityCreated. The OK button has no listener, so
     * it only closes the dialog.
     */
    public void showSettingsHint() {
        Activity activity = getActivity();
        if (activity == null) return;
        ThemeColors colors = new ThemeColors(ThemeColors.isLightTheme(activity));
        TextView message = SmartAlarmHelper.createMessageView(activity, colors);
        message.setText(R.string.specified_day_settings_message);
        message.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        AlertDialogBuilder builder = new AlertDialogBuilder(activity, colors);
        builder.setTitle(getString(R.string.specified_day_settings));
        builder.setView(message);
        builder.setPositiveButton(getString(R.string.setting_ok_button), null);
        builder.widthDp = 320;
        builder.insetDp = 64;
        builder.show();
    }

    /**
     * The picker opens on range.start and is limited to range.start through range.end. Both are
     * cloned, so changes to min and max do not affect the range handed to
     * SaveDaySelectionListener.
     */
    public final void showAddDateDialog(int editIndex) {
        if (getActivity() == null) return;
        DateRange range = new DateRange(Calendar.getInstance());
        Calendar min = (Calendar) ((Calendar) range.start).clone();
        Calendar max = (Calendar) ((Calendar) range.end).clone();

        ThemeColors colors = new ThemeColors(ThemeColors.isLightTheme(getActivity()));
        DaySelectionLayout editor = buildDayEditor(colors, min, min.getTimeInMillis(), max.getTimeInMillis(), "", false);
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), colors);
        // An editIndex of 0 gives the plain add title; any other value gives the add-start title.
        // The same index is passed on to the save listener.
        builder.setTitle(getString(editIndex == 0 ? R.string.specified_day_add : R.string.specified_day_add_start));
        builder.setView((LinearLayout) editor.layout);
        builder.setNegativeButton(getString(R.string.setting_cancel_button), null);
        builder.setPositiveButton(getString(R.string.setting_ok_button), new SaveDaySelectionListener(this, editor, range, editIndex));
        builder.widthDp = 380;
        builder.insetDp = 38;
        dialog = builder;
        builder.show();
    }

    public static void showRegionImportDialog(SpecifiedDayFragment fragment, Region2 region) {
        Activity activity = fragment.getActivity();
        if (activity == null) return;
        ThemeColors colors = new ThemeColors(ThemeColors.isLightTheme(activity));
        TextView message = SmartAlarmHelper.createMessageView(activity, colors);
        CharSequence[] names = Alarm.getSPNameCharSeq(activity);
        int index = fragment.getDefaultIndex();
        // Falls back to an empty name when getDefaultIndex is outside 0 to 10, so an out-of-range
        // override does not index past the names array.
        String scheduleName = index >= 0 && index < 11
                ? names[index].toString() : "";
        String regionName;
        switch (region) {
            case JAPAN:
                regionName = fragment.getString(R.string.holiday_region_japan_holidays);
                break;
            case UNITED_STATES:
                regionName = fragment.getString(R.string.holiday_region_united_states_holidays);
                break;
            case SOUTH_KOREA:
                regionName = fragment.getString(R.string.holiday_region_south_korea_holidays);
                break;
            default:
                regionName = fragment.getString(R.string.holiday_auto_off);
                break;
        }
        message.setText(fragment.getString(R.string.holiday_manual_import_confirmation,
                regionName, scheduleName));
        message.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        AlertDialogBuilder builder = new AlertDialogBuilder(activity, colors);
        builder.setTitle(fragment.getString(R.string.holiday_manual_import));
        builder.setView(message);
        builder.setNegativeButton(fragment.getString(R.string.setting_cancel_button), null);
        // Confirming hands the chosen region to DelayedTextLayout; cancelling only closes the
        // dialog.
        builder.setPositiveButton(fragment.getString(R.string.setting_ok_button),
                new DelayedTextLayout(fragment, activity, region, 12));
        builder.widthDp = 320;
        builder.insetDp = 64;
        builder.show();
    }

    public static void startCalendarImport(SpecifiedDayFragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) return;
        CharSequence[] names = Alarm.getSPNameCharSeq(activity);
        // The request code 2401 has to match the check in onActivityResult, or the list will not
        // reload after a successful import.
        fragment.startActivityForResult(DeviceCalendarImportActivity.createImportIntent(
                2, activity, fragment.getDefaultSettingName(), names[fragment.getDefaultIndex()].toString()),
                2401);
    }

    /**
     * messageId is a string resource ID shown under the cannot-register title.
     */
    public static void showErrorDialog(SpecifiedDayFragment fragment, int messageId) {
        if (fragment.getActivity() == null) return;
        ThemeColors colors = new ThemeColors(ThemeColors.isLightTheme(fragment.getActivity()));
        TextView message = SmartAlarmHelper.createMessageView(fragment.getActivity(), colors);
        message.setText(messageId);
        message.setGravity(Gravity.LEFT);
        AlertDialogBuilder builder = new AlertDialogBuilder(fragment.getActivity(), colors);
        builder.setTitle(fragment.getString(R.string.cannot_regist));
        builder.setView(message);
        builder.setPositiveButton(fragment.getString(R.string.setting_ok_button), null);
        builder.show();
    }

    /**
     * Each item is cleared after it is stopped, so calling this twice does no harm. The rotation
     * reset returns the add-menu indicator to its collapsed angle.
     */
    public final void dismissDialogs() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        if (menuIndicator != null) {
            menuIndicator.setRotation(0);
        }
    }

    /**
     * Returns false and changes nothing outside delete mode. Otherwise it closes any selection
     * dialog, leaves delete mode, empties the selection, redraws the list and returns true.
     */
    public final boolean cancelSelection() {
        if (!deleteMode) return false;
        AlertDialogBuilder selectionDialog = dialog;
        dialog = null;
        if (selectionDialog != null) {
            selectionDialog.dismiss();
        }
        deleteMode = false;
        selectedDates.clear();
        // notifyDataSetChanged redraws the rows so they stop showing selection marks, without
        // rebuilding the adapter.
        if (adapter != null) adapter.notifyDataSetChanged();
        updateSelectionControls();
        return true;
    }

    /**
     * Builds the date, name and every-years editor. The picker, name field and checkbox are
     * returned in a DaySelectionLayout so the save listener can read them back. The label above
     * the picker starts at initial and is updated by DateListener as the picker changes.
     */
    public final DaySelectionLayout buildDayEditor(ThemeColors colors, Calendar initial, long min, long max, String label, boolean everyYears) {
        TextView dateView = SmartAlarmHelper.createMessageView(getActivity(), colors);
        dateView.setTextColor(colors.textColor);
        dateView.setGravity(Gravity.CENTER);
        dateView.setSingleLine(true);
        dateView.setIncludeFontPadding(false);
        dateView.setPadding(0, SmartAlarmHelper.dpToPx(getActivity(), 8),
                0, SmartAlarmHelper.dpToPx(getActivity(), 8));
        applyTextSize(dateView, 16, 24);
        showDateLabel(dateView, initial);

        final DatePicker picker = SmartAlarmHelper.createDatePicker(getActivity(), colors);
        picker.setCalendarViewShown(false);
        picker.setMinDate(min);
        picker.setMaxDate(max);
        picker.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
                initial.get(Calendar.DAY_OF_MONTH), new DateListener(this, dateView));

        LinearLayout pickerCrop = new LinearLayout(getActivity());
        pickerCrop.setGravity(Gravity.CENTER);
        pickerCrop.addView(picker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // These are raw pixels, not dp. Top padding of -60 and bottom padding of -50 pull the
        // picker's own blank margins into the crop.
        int pickerNegativeMargin = -60;
        pickerCrop.setPadding(0, pickerNegativeMargin, 0, pickerNegativeMargin + 10);

        EditText nameEdit = SmartAlarmHelper.createEditText(getActivity(), colors);
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Names are capped at 100 characters. The hint shows the schedule name, and a prefilled
        // label puts the cursor at its end.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        nameEdit.setHint(Alarm.getSPNameCharSeq(getActivity())[getDefaultIndex()]);
        nameEdit.setText(label);
        if (label.length() > 0) nameEdit.setSelection(label.length());

        CheckBox everyCheck = new CheckBox(getActivity());
        SmartAlarmHelper.tintCheckBox(everyCheck, colors);
        everyCheck.setText(R.string.set_every_years);
        everyCheck.setTextColor(colors.textColor);
        everyCheck.setChecked(everyYears);
        LinearLayout checkRow = new LinearLayout(getActivity());
        checkRow.setPadding(0, SmartAlarmHelper.dpToPx(getActivity(), 8), 0,
                SmartAlarmHelper.dpToPx(getActivity(), 4));
        checkRow.addView(everyCheck, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(SmartAlarmHelper.dpToPx(getActivity(), 16), 0,
                SmartAlarmHelper.dpToPx(getActivity(), 16), SmartAlarmHelper.dpToPx(getActivity(), 8));
        // The nested addViewWithParams call is an argument, so it runs with dateView before
        // pickerCrop is appended to content.
        content.addView(pickerCrop, LayoutUtils.addViewWithParams(content, dateView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        SmartAlarmHelper.dpToPx(getActivity(), 52)), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(nameEdit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(checkRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DaySelectionLayout(content, picker, nameEdit, everyCheck);
    }

    /**
     * Writes the name, the registered flag and the every-years flag under one shared date key,
     * using the pattern reloadSpecifiedDays reads. Nothing is committed here, so the caller has to
     * apply or commit the editor.
     */
    public final void saveSpecifiedDay(SharedPreferences.Editor editor, Calendar day, String name, boolean everyYears) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
        String key = format.format(day.getTime());
        editor.putString(getNamePrefix() + key, name);
        editor.putBoolean(getDatePrefix() + key, true);
        editor.putBoolean(getEveryYearsPrefix() + key, everyYears);
    }

    public static Calendar readPickedDate(SpecifiedDayFragment fragment, DatePicker picker) {
        // Clearing focus first commits any value still being typed into the picker's fields, so
        // the getters below return what the user sees.
        picker.clearFocus();
        Calendar selected = Calendar.getInstance();
        // clear() resets every field, so the result is midnight of the picked day with zero
        // milliseconds rather than keeping the current time of day.
        selected.clear();
        selected.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return selected;
    }

    public final void styleButton(Button button, ThemeColors colors) {
        applyTextShadow(button);
        button.setTextColor(colors.buttonTextColor);
        // Uses this class's createButtonBackground, which follows textColor, rather than the
        // shared helper used for the rename button.
        button.setBackground(createButtonBackground(getActivity()));
        button.setClipToOutline(true);
        button.setMaxLines(2);
        button.setIncludeFontPadding(false);
        button.setGravity(Gravity.CENTER);
        applyTextSize(button, 10, 14);
    }

    public final void styleSingleLineText(TextView view, int minSp, int maxSp) {
        view.setSingleLine(true);
        view.setMaxLines(1);
        view.setIncludeFontPadding(false);
        view.setGravity(Gravity.CENTER_VERTICAL);
        applyTextSize(view, minSp, maxSp);
    }

    /**
     * Turns sp bounds into pixel bounds for auto-sizing. The minimum scales by the system font
     * scale, or by 1.0 when none is found; the maximum scales by the helper's factor, and the step
     * is one sp scaled the same way as the minimum. For example, with minSp 10, maxSp 14, density
     * 2.0, system scale 1.0 and factor 1.2, the bounds are 20 and 34 pixels with a step of 2.
     */
    public final void applyTextSize(TextView view, int minSp, int maxSp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ScaledContextWrapper fontScale = SmartAlarmHelper.findFontScaleContext(getActivity());
        float systemSp = fontScale == null ? 1.0F : fontScale.scaleX;
        float telopWeight = SmartAlarmHelper.getScaledFontFactor(getActivity(), 1.0F, 1.4F);
        int min = Math.max(1, Math.round(minSp * metrics.density * systemSp));
        // The maximum is clamped to at least the minimum, and the minimum to at least 1, so the
        // range is never empty.
        int max = Math.max(min, Math.round(maxSp * metrics.density * telopWeight));
        AutoSizeHelper.setUniformAutoSize(view, min, max, Math.max(1, Math.round(1 * metrics.density * systemSp)), 0);
    }

    public final void applyTextShadow(TextView view) {
        view.setTextColor(textColor);
        // Also sets textColor. When darkTheme says the text is dark, the shadow is translucent
        // white; otherwise it is translucent black, so the text stands out either way.
        view.setShadowLayer(2, 1, 1, darkTheme ? Color.argb(119, 255, 255, 255) : Color.argb(119, 0, 0, 0));
    }

    public final StateListDrawable createButtonBackground(Context context) {
        boolean lightText = ThemeApplier.isLightColor(textColor);
        // The fill and the pressed overlay both come from textColor. Light text gets a translucent
        // white fill, and the overlay is textColor at low alpha.
        int fill = lightText ? Color.argb(80, 255, 255, 255) : Color.argb(80, 0, 0, 0);
        int stroke = Color.rgb(142, 142, 147);
        int pressedShadow = Color.argb(58, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        StateListDrawable background = new StateListDrawable();
        LayerDrawable pressed = new LayerDrawable(new Drawable[]{
                SmartAlarmHelper.createPressableBackground(context, fill, stroke, 0.5F),
                SmartAlarmHelper.createCornerBackground(context, pressedShadow)});
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{android.R.attr.state_focused}, pressed);
        background.addState(new int[]{android.R.attr.state_selected}, pressed);
        // The empty state set matches every state, and a StateListDrawable uses the first entry
        // that matches. This default has to stay after the pressed, focused and selected entries,
        // or it would hide them.
        background.addState(new int[0], SmartAlarmHelper.createPressableBackground(context, fill, stroke, 0.5F));
        return background;
    }

    /**
     * This method and the key-prefix getters below are not final, so a subclass can point the same
     * screen at another schedule's index, keys and holiday mode.
     */
    public int getDefaultIndex() {
        return DEFAULT_INDEX;
    }

    public int getHolidayMode() {
        return 2;
    }

    public String getDatePrefix() {
        return "SpecifiedDay";
    }

    public String getEveryYearsPrefix() {
        return "SpecifiedDayEveryYears";
    }

    public String getNamePrefix() {
        return "SpecifiedDayName";
    }

    public String getDefaultSettingName() {
        return "";
    }

    /**
     * Reads prefs, so it must not run before onActivityCreated. Automatic holidays are on unless
     * the preference has been set to false, and any region without a code yields "none".
     */
    public final String getAutoHolidayCode() {
        if (!prefs.getBoolean("get_holidays_auto", true)) {
            return "none";
        }
        Region2 region = SmartAlarmHelper.resolveHolidayRegion(getActivity());
        switch (region) {
            case JAPAN:
                return "jp";
            case UNITED_STATES:
                return "us";
            case SOUTH_KOREA:
                return "kr";
            default:
                return "none";
        }
    }
}
