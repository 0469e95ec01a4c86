/*
 * Shows the alarm list sort dialog, where three tabs pick time, group or name as the basis and
 * each tab reveals its own panel of radio choices and check boxes. The constructor decodes the
 * selected sort code into an AlarmListSortSettings, builds every view up front and ends with
 * render. The static setters change settings and call render, which updates tab highlighting,
 * panel visibility and the enabled state of the non-repeating option. The OK button runs a
 * TaskRunnable holding this dialog and onSelected, and Cancel has no action.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.function.Consumer;

import listener.BooleanCheckListener;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.RadioCheckListener;
import ui.UiHelper;
import widget.AutoSizeHelper;

final class AlarmListSortDialog {

    public final Activity activity;
    public final DialogTheme theme;
    public final AlarmListSortSettings settings;
    public final DialogBuilder dialog;
    /**
     * Both arrays are indexed by Basis ordinal (0 time, 1 group, 2 name), and render and
     * selectBasis rely on tabs, panels and the labels array keeping that order.
     */
    public final TextView tabs[] = new TextView[3];
    public final LinearLayout panels[] = new LinearLayout[3];
    /**
     * Kept as a field because render enables or dims this check box depending on the other time
     * options.
     */
    public final CheckBox nonRepeatingFirst;

    private AlarmListSortDialog(Activity activity,
                                String selectedSort,
                                Consumer<String> onSelected) {
        this.activity = activity;
        theme = new DialogTheme(DialogTheme.isLightTheme(activity));
        AlarmListSortSettings loadedSettings = new AlarmListSortSettings();
        // Starts as a time sort by displayed time with every option off, which is what code 0 or
        // an unrecognised string leaves in place.
        loadedSettings.basis = AlarmListSortSettings.Basis.TIME;
        // Example: "6" gives code 6, so the basis becomes GROUP with group names and groupOnFirst
        // true, while "4" gives the same with groupOnFirst false. Codes 9 and 10 sort by group
        // number instead.
        switch (AlarmListSortSettings.code(selectedSort)) {
            case 8:
                loadedSettings.nextTime = true;
                break;
            case 3:
                loadedSettings.nextTime = true;
                loadedSettings.onFirst = true;
                break;
            case 1:
                loadedSettings.onFirst = true;
                break;
            case 2:
                loadedSettings.onFirst = true;
                loadedSettings.nonRepeatingFirst = true;
                break;
            case 4:
            case 6:
                loadedSettings.basis = AlarmListSortSettings.Basis.GROUP;
                loadedSettings.groupNameBasis = true;
                // Comparing the string is the same as testing for code 6, because code accepts
                // only exact strings.
                loadedSettings.groupOnFirst = "6".equals(selectedSort);
                break;
            case 5:
            case 7:
                loadedSettings.basis = AlarmListSortSettings.Basis.NAME;
                loadedSettings.nameOnFirst = "7".equals(selectedSort);
                break;
            case 9:
            case 10:
                loadedSettings.basis = AlarmListSortSettings.Basis.GROUP;
                loadedSettings.groupOnFirst = "10".equals(selectedSort);
                break;
        }
        settings = loadedSettings;

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(UiHelper.dpToPixels(activity, 20), 0,
                UiHelper.dpToPixels(activity, 20), UiHelper.dpToPixels(activity, 4));

        title(content, R.string.alarm_sort_basis);
        LinearLayout tabRow = new LinearLayout(activity);
        int labels[] = {R.string.alarm_sort_time, R.string.alarm_sort_group,
                R.string.alarm_sort_name};
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = UiHelper.createMultilineLabel(activity, theme,
                    activity.getString(labels[i]), false);
            tab.setTag("alarm_sort_tab_" + i);
            tab.setMinHeight(UiHelper.dpToPixels(this.activity, 48));
            tab.setPadding(UiHelper.dpToPixels(this.activity, 5),
                    UiHelper.dpToPixels(this.activity, 8),
                    UiHelper.dpToPixels(this.activity, 5),
                    UiHelper.dpToPixels(this.activity, 8));
            // Shrinks the label text from 16 down to 10 sp in 1 sp steps so that long labels fit
            // the equal-width tab.
            AutoSizeHelper.setUniformAutoSize(tab, 10, 16, 1,
                    TypedValue.COMPLEX_UNIT_SP);
            tab.setOnClickListener(new AlarmListSortTabClickListener(this, i));
            // Zero width with weight 1 splits the row into three equal tabs.
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            tabParams.setMargins(UiHelper.dpToPixels(this.activity, 2), 0,
                    UiHelper.dpToPixels(this.activity, 2),
                    UiHelper.dpToPixels(this.activity, 4));
            tabs[i] = tab;
            tabRow.addView(tab, tabParams);
        }
        content.addView(tabRow);

        FrameLayout pages = new FrameLayout(activity);
        // Hidden panels are still measured, so the frame is as tall as the tallest panel and the
        // dialog keeps its height when switching tabs.
        pages.setMeasureAllChildren(true);
        for (int i = 0; i < panels.length; i++) {
            panels[i] = new LinearLayout(this.activity);
            panels[i].setOrientation(LinearLayout.VERTICAL);
            pages.addView(panels[i], new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout panel = panels[0];
        title(panel, R.string.alarm_sort_time_basis);
        // The second choice, next time, is selected when nextTime is set.
        choices(panel, R.string.alarm_sort_displayed_time,
                R.string.alarm_sort_next_time, loadedSettings.nextTime,
                "time", new AlarmSortOptionConsumer(this, 3));
        title(panel, R.string.alarm_sort_options);
        check(panel, R.string.alarm_sort_on_first, loadedSettings.onFirst,
                "time_on", new AlarmSortOptionConsumer(this, 4));
        nonRepeatingFirst = check(panel, R.string.alarm_sort_non_repeating_first,
                loadedSettings.nonRepeatingFirst, "repeat",
                new AlarmSortOptionConsumer(this, 5));
        // Adds a note row under the non-repeating check box.
        optionNote(panel, R.string.alarm_sort_non_repeating_hint,
                nonRepeatingFirst);

        LinearLayout groupPanel = panels[1];
        title(groupPanel, R.string.alarm_sort_group_basis);
        choices(groupPanel, R.string.alarm_sort_group_number,
                R.string.alarm_sort_group_name,
                loadedSettings.groupNameBasis, "group",
                new AlarmSortOptionConsumer(this, 0));
        // This hint has no check box above it, so it gets its own padding instead of going through
        // optionNote.
        TextView groupNumberHint = UiHelper.createDescriptionView(activity,
                theme);
        groupNumberHint.setText(R.string.alarm_sort_group_number_hint);
        groupNumberHint.setPadding(UiHelper.dpToPixels(activity, 6),
                UiHelper.dpToPixels(activity, 4), UiHelper.dpToPixels(activity, 6),
                UiHelper.dpToPixels(activity, 8));
        groupPanel.addView(groupNumberHint);
        title(groupPanel, R.string.alarm_sort_options);
        CheckBox groupOnFirst = check(groupPanel, R.string.alarm_sort_group_on_first,
                loadedSettings.groupOnFirst, "group_on", new AlarmSortOptionConsumer(this, 1));
        optionNote(groupPanel, R.string.alarm_sort_within_hint, groupOnFirst);

        LinearLayout namePanel = panels[2];
        title(namePanel, R.string.alarm_sort_options);
        // settings is the same object as loadedSettings at this point.
        CheckBox nameOnFirst = check(namePanel, R.string.alarm_sort_name_on_first,
                settings.nameOnFirst, "name_on", new AlarmSortOptionConsumer(this, 2));
        optionNote(namePanel, R.string.alarm_sort_within_hint, nameOnFirst);

        ScrollView bodyScroll = new ScrollView(activity);
        // The scroll view wraps the panels, and with fill viewport off it takes only the height of
        // its content.
        bodyScroll.setFillViewport(false);
        bodyScroll.addView(pages, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(bodyScroll, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        DialogBuilder newDialog = new DialogBuilder(activity, theme);
        newDialog.setTitle(activity.getString(R.string.alarmlistsort));
        newDialog.setBody(content);
        newDialog.extraView = bodyScroll;
        newDialog.addButton(activity.getString(R.string.setting_cancel_button),
                null);
        // onSelected is passed on to TaskRunnable together with this dialog, and nothing in this
        // class calls it directly.
        newDialog.setPrimaryButton(activity.getString(R.string.setting_ok_button),
                new TaskRunnable(this, 0, onSelected));
        newDialog.maxWidthDp = 460;
        newDialog.horizontalMarginDp = 24;
        dialog = newDialog;
        // Applies the decoded settings to the views before the dialog is shown.
        render();
    }

    /**
     * The static setters take the dialog as their first argument, and each one changes a single
     * setting and calls render so the views follow at once.
     */
    public static void setOnFirst(AlarmListSortDialog dialog, Boolean value) {
        dialog.settings.onFirst = value;
        dialog.render();
    }

    public static void selectBasis(AlarmListSortDialog dialog, int index) {
        // index is a tab position mapped through Basis.values(), so it must be 0 to 2.
        dialog.settings.basis = AlarmListSortSettings.Basis.values()[index];
        dialog.render();
    }

    public static void setNextTime(AlarmListSortDialog dialog, Boolean value) {
        dialog.settings.nextTime = value;
        dialog.render();
    }

    public static void show(Activity activity,
                            String selectedSort,
                            Consumer<String> onSelected) {
        new AlarmListSortDialog(activity, selectedSort, onSelected).dialog.show();
    }

    /**
     * Recomputes all derived view state from settings, so each setter can call it after any
     * change.
     */
    private void render() {
        int selectedTab = settings.basis.ordinal();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == selectedTab);
            UiHelper.applyCheckBackground(activity, tabs[i], theme, i == selectedTab);
            panels[i].setVisibility(i == selectedTab
                    ? LinearLayout.VISIBLE : LinearLayout.GONE);
        }
        // Non-repeating priority only applies to time sorting by displayed time with enabled alarms first
        boolean nonRepeatingEnabled = settings.basis == AlarmListSortSettings.Basis.TIME
                && !settings.nextTime && settings.onFirst;
        // Example: the TIME basis with displayed time and on-first set enables the box. Choosing
        // next time disables it and dims it to 42% opacity, while its checked state stays as it
        // was.
        nonRepeatingFirst.setEnabled(nonRepeatingEnabled);
        nonRepeatingFirst.setAlpha(nonRepeatingEnabled ? 1f : 0.42f);
    }

    private void title(LinearLayout parent, int text) {
        TextView title = new TextView(activity);
        title.setText(text);
        title.setTextColor(theme.titleColor);
        title.setTextSize(16);
        title.setTypeface(null, Typeface.BOLD);
        title.setGravity(Gravity.START);
        title.setPadding(0, UiHelper.dpToPixels(activity, 14), 0,
                UiHelper.dpToPixels(activity, 6));
        parent.addView(title);
    }

    /**
     * Builds a themed check box with a 48dp minimum height, adds it to parent and returns it so
     * that callers can attach a note or keep it.
     */
    private CheckBox check(LinearLayout parent, int text, boolean checked,
                           String tag, Consumer<Boolean> listener) {
        final CheckBox check = new CheckBox(activity);
        check.setTag("alarm_sort_" + tag);
        check.setText(text);
        check.setChecked(checked);
        check.setTextColor(theme.titleColor);
        check.setTextSize(16);
        check.setMinHeight(UiHelper.dpToPixels(activity, 48));
        check.setPadding(UiHelper.dpToPixels(activity, 6),
                UiHelper.dpToPixels(activity, 7),
                UiHelper.dpToPixels(activity, 6),
                UiHelper.dpToPixels(activity, 7));
        UiHelper.tintCheckBox(check, theme);
        check.setOnCheckedChangeListener(new BooleanCheckListener(2, listener));
        parent.addView(check);
        return check;
    }

    private void optionNote(LinearLayout parent,
                            int text,
                            CheckBox option) {
        // Trims the option's bottom padding to 3dp so that the note row below sits close to it.
        option.setPaddingRelative(option.getPaddingStart(), option.getPaddingTop(),
                option.getPaddingEnd(), UiHelper.dpToPixels(activity, 3));
        LinearLayout row = new LinearLayout(activity);
        // Compound start padding includes the check box button, so the note starts under the
        // option's text rather than under the box.
        row.setPaddingRelative(option.getCompoundPaddingStart(), 0,
                option.getPaddingEnd(), UiHelper.dpToPixels(activity, 8));
        TextView mark = UiHelper.createDescriptionView(activity, theme);
        mark.setText("※ ");
        mark.setPadding(0, 0, 0, 0);
        mark.setGravity(Gravity.TOP | Gravity.START);
        // The mark is decoration only, so screen readers read just the note.
        mark.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        row.addView(mark, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView note = UiHelper.createDescriptionView(activity, theme);
        note.setText(text);
        note.setPadding(0, 0, 0, 0);
        note.setGravity(Gravity.TOP | Gravity.START);
        // The note takes the remaining width, so long text wraps beside the mark.
        row.addView(note, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        parent.addView(row);
    }

    /**
     * Builds a two-button radio group in which secondSelected true checks the second button, and
     * the listener wrapper is also given that second button.
     */
    private void choices(LinearLayout parent, int firstText, int secondText,
                         boolean secondSelected, String tag,
                         Consumer<Boolean> listener) {
        RadioGroup group = new RadioGroup(activity);
        group.setOrientation(RadioGroup.VERTICAL);
        RadioButton first = radio(tag + "_0", firstText);
        RadioButton second = radio(tag + "_1", secondText);
        group.addView(first, new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        group.addView(second, new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        group.check(secondSelected ? second.getId() : first.getId());
        group.setOnCheckedChangeListener(new RadioCheckListener(listener, second));
        parent.addView(group);
    }

    private RadioButton radio(String tag, int text) {
        RadioButton radio = new RadioButton(activity);
        // RadioGroup.check works by view id, so each button needs its own generated id.
        radio.setId(View.generateViewId());
        radio.setTag("alarm_sort_" + tag);
        radio.setText(text);
        radio.setTextSize(16);
        radio.setTextColor(theme.titleColor);
        radio.setSingleLine(false);
        // Borrow the tint of a themed check box for the radio button
        CheckBox template = new CheckBox(activity);
        UiHelper.tintCheckBox(template, theme);
        radio.setButtonTintList(template.getButtonTintList());
        radio.setMinHeight(UiHelper.dpToPixels(activity, 46));
        radio.setPadding(UiHelper.dpToPixels(activity, 6),
                UiHelper.dpToPixels(activity, 5),
                UiHelper.dpToPixels(activity, 6),
                UiHelper.dpToPixels(activity, 5));
        return radio;
    }

}
