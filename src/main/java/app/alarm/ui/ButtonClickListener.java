/*
 * Click listener whose case, fixed at construction, picks the action. Case 0 is a row of the
 * "when an alarm is switched off" choice of AddSettingsActivity: the row's value is stored, the
 * preference's summary follows it and the dialog closes. Case 9 is the add button of a
 * specified-day screen: it opens (or, when open, closes) the menu of ways to add days above the
 * button. Case 10 is the delete button of one specified day: it asks before the day is removed.
 */
package app.alarm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.alarm.settings.CalendarImportRunnable;
import app.alarm.settings.DialogDismissListener;
import app.alarm.settings.SpecifiedDayFragment;
import app.alarm.ui2.ActionCallback;
import app.alarm.ui2.DialogTheme;
import jp.cytanex.SmartAlarm.AddSettingsActivity;
import jp.cytanex.SmartAlarm.R;
import ui.UiHelper;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * The three untyped fields are cast by each case to what it expects: case 0 takes the
     * activity, the chosen value and the dialog; case 9 takes the fragment, the add button and its
     * colours; case 10 takes the list adapter, the day's date key and its shown name. A listener
     * built with the wrong objects for its mode throws ClassCastException on click.
     */
    public final Object target;
    public final Object argument;
    public final Object extra;

    public ButtonClickListener(Object target, Object argument, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // Any mode other than 0, 9 and 10 does nothing.
        switch (mode) {
            case 0: {
                AddSettingsActivity activity = (AddSettingsActivity) target;
                String value = (String) argument;
                activity.preferences.edit().putString("keyalarmoffsaveaction", value).apply();
                // Any value but "turn_on", null included, shows the ask summary.
                activity.saveActionPreference.setSummary("turn_on".equals(value)
                        ? R.string.off_alarm_save_action_turn_on : R.string.off_alarm_save_action_ask);
                ((AlertDialogBuilder) extra).dismiss();
                return;
            }
            case 9:
                showAddMenu((SpecifiedDayFragment) target, (LinearLayout) argument, (ThemeColors) extra);
                return;
            case 10: {
                ScheduleListAdapter adapter = (ScheduleListAdapter) target;
                // The adapter's source is cast to the fragment, so this case needs an adapter
                // built by a specified-day fragment.
                SpecifiedDayFragment fragment = (SpecifiedDayFragment) adapter.source;
                String dateKey = (String) argument;
                String dayName = (String) extra;
                Activity activity = fragment.getActivity();
                // The fragment may be detached by the time of the click; then no dialog is shown.
                if (activity == null) {
                    return;
                }
                ThemeColors colors = new ThemeColors(ThemeColors.isLightTheme(activity));
                TextView message = new TextView(activity);
                message.setText(fragment.getString(R.string.specified_day_delete_message, dayName));
                message.setTextColor(colors.textColor);
                // 22 dp of padding left and right, 8 dp top and bottom.
                message.setPadding(UiHelper.dpToPixels(activity, 22), UiHelper.dpToPixels(activity, 8),
                        UiHelper.dpToPixels(activity, 22), UiHelper.dpToPixels(activity, 8));
                // The delete step takes a list of dates, so this single date is wrapped in one.
                ArrayList<String> dates = new ArrayList<>();
                dates.add(dateKey);
                AlertDialogBuilder builder = new AlertDialogBuilder(activity, colors);
                builder.setTitle(fragment.getString(R.string.specified_day_delete));
                builder.setView(message);
                // With no listener, cancel only closes the dialog and nothing is removed.
                builder.setNegativeButton(fragment.getString(R.string.setting_cancel_button), null);
                // The same delete step as for the dates chosen in delete mode, for this one date.
                builder.setPositiveButton(fragment.getString(R.string.setting_delete_button),
                        new androidx.emoji2.text.m_2(fragment, activity, dates, 8));
                builder.show();
                return;
            }
        }
    }

    private static void showAddMenu(SpecifiedDayFragment fragment, LinearLayout anchor, ThemeColors colors) {
        // A second tap on the add button while the menu is open closes it instead of opening
        // another.
        if (fragment.currentDialog != null && fragment.currentDialog.isShowing()) {
            fragment.currentDialog.dismiss();
            return;
        }
        Activity activity = fragment.getActivity();
        // A width of 0 means the button is not laid out yet, and the menu's width and place come
        // from it, so nothing opens then.
        if (activity == null || anchor.getWidth() == 0) {
            return;
        }
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        int padding = UiHelper.dpToPixels(activity, 6);
        menu.setPadding(padding, padding, padding, padding);
        menu.setBackground(UiHelper.createDialogBackground(activity, theme, false));
        // Each of the five rows runs CalendarImportRunnable with its own case, 2 to 6, when
        // tapped.
        fragment.addTwoLineRow(menu, colors, fragment.getString(R.string.add_oneday),
                fragment.getString(R.string.add_oneday_description), new CalendarImportRunnable(fragment, 2));
        fragment.addTwoLineRow(menu, colors, fragment.getString(R.string.add_manydays),
                fragment.getString(R.string.add_manydays_description), new CalendarImportRunnable(fragment, 3));
        fragment.addTwoLineRow(menu, colors, fragment.getString(R.string.add_from_calendar),
                fragment.getString(R.string.add_from_calendar_description), new CalendarImportRunnable(fragment, 4));
        fragment.addTwoLineRow(menu, colors, fragment.getString(R.string.add_from_device_events),
                fragment.getString(R.string.add_from_device_events_description), new CalendarImportRunnable(fragment, 5));
        fragment.addTwoLineRow(menu, colors, fragment.getString(R.string.holiday_manual_import),
                fragment.getString(R.string.holiday_manual_source_message), new CalendarImportRunnable(fragment, 6));

        Dialog dialog = new Dialog(activity, R.style.AppDialogWindowTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(menu);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogDismissListener(fragment, dialog));
        // Stored before showing, so the toggle check above finds this dialog on the next tap.
        fragment.currentDialog = dialog;
        if (fragment.menuIndicator != null) {
            fragment.menuIndicator.setRotation(180.0f);
        }
        // The window's size and place are set after show(); if it has no window, the dialog stays
        // shown with the default layout.
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // A callback left from the last opening is run through cancel() and dropped before this
        // one replaces it.
        if (fragment.animation != null) {
            fragment.animation.cancel();
            fragment.animation = null;
        }
        // The window itself is transparent and does not dim the screen, so only the menu's rounded
        // background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The menu opens just above the add button, as wide as the button.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect frame = new Rect();
        anchor.getWindowVisibleDisplayFrame(frame);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = anchor.getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
        // With CENTER_HORIZONTAL, x shifts the menu from the centre of the visible frame. For a
        // button at left 100 and 400 wide in a frame centred at 540, x = 100 + 200 - 540 = -240,
        // which puts the menu's centre at 300, the button's centre.
        params.x = location[0] + anchor.getWidth() / 2 - frame.centerX();
        // With BOTTOM gravity, y is the distance from the frame's bottom. For a frame bottom of
        // 2000, a button top of 1700 and 4 dp = 12 px, y = 312, so the menu's bottom edge sits 4
        // dp above the button. Negative values are clamped to 0.
        params.y = Math.max(0, frame.bottom - location[1] + UiHelper.dpToPixels(activity, 4));
        window.setAttributes(params);
        // 8 dp of elevation so the menu casts a shadow over the screen.
        window.getDecorView().setElevation(UiHelper.dpToPixels(activity, 8));
        ActionCallback blur = UiHelper.applyDialogBlur(activity, window, menu, theme);
        // The blur's callback is kept as the fragment's animation, so the next opening runs it
        // through cancel() before setting up its own window.
        fragment.animation = blur::perform;
    }
}
