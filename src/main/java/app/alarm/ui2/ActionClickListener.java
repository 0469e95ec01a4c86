/*
 * Routes a click to one of ten actions chosen by mode, each fed by the untyped target, argument
 * and extra values, which it casts to the types it expects. Modes 0 to 8 store a picked option or
 * time on a settings screen and close the dialog that offered it. Mode 9 opens or closes an
 * anchored menu of ways to add days, and any other mode asks for confirmation before deleting a
 * named day. Because the three values are plain Object fields, the creator must pass exactly the
 * types the chosen mode casts to, or the click fails with a ClassCastException.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.specifiedday.SpecifiedDayFragment;
import jp.cytanex.SmartAlarm.AddSettingsActivity;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

// Click handler shared by several screens; mode selects the action.
public final class ActionClickListener implements View.OnClickListener {


    /**
     * Chooses the branch in onClick: values 0 to 9 each have their own branch, and any other value
     * falls to the delete-confirmation branch.
     */
    public final int mode;

    /**
     * The chosen value or view the action works on, depending on mode: a preference string, a
     * TimePicker, the anchor LinearLayout, or the key string passed on for deletion.
     */
    public final Object argument;

    /**
     * Usually the dialog to close: a DialogBuilder, or a one-slot DialogBuilder array in modes 3,
     * 4 and 7 whose slot may be null. In mode 9 it is a DialogTheme, and in the default branch it
     * is the day name.
     */
    public final Object extra;

    /**
     * The screen the action updates. In the default branch it is a ScheduleListAdapter, and its
     * source is cast to SpecifiedDayFragment.
     */
    public final Object target;

    public ActionClickListener(Object target, Object argument, Object extra, int mode) {
        this.mode = mode;
        this.argument = argument;
        this.extra = extra;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Object extra = this.extra;
        Object target = this.target;
        Object argument = this.argument;
        switch (mode) {
            case 0: {
                AddSettingsActivity addSettingsActivity = (AddSettingsActivity) target;
                // The choice is saved first because the summary below reads it back from
                // preferences. Any stored value other than "turn_on", including the "ask" default,
                // shows the ask summary.
                addSettingsActivity.preferences.edit().putString("keyalarmoffsaveaction", (String) argument).apply();
                addSettingsActivity.saveActionPreference.setSummary("turn_on".equals(addSettingsActivity.preferences.getString("keyalarmoffsaveaction", "ask")) ? R.string.off_alarm_save_action_turn_on : R.string.off_alarm_save_action_ask);
                ((DialogBuilder) extra).dismiss();
                return;
            }
            case 1: {
                SetAlarm setAlarm = (SetAlarm) target;
                String str = (String) argument;
                // Picking a speed also turns fade-in on, and changed marks the alarm as edited.
                setAlarm.fadeIn = true;
                setAlarm.fadeInSpeed = str;
                setAlarm.listPreference.setValue(str);
                setAlarm.updateListSummary();
                setAlarm.changed = true;
                ((DialogBuilder) extra).dismiss();
                return;
            }
            case 2: {
                TimePicker timePicker = (TimePicker) argument;
                // Clearing focus before reading lets a value still being edited in the picker's
                // text field be taken in.
                timePicker.clearFocus();
                int currentHour = timePicker.getCurrentHour();
                int currentMinute = timePicker.getCurrentMinute();
                ((DialogBuilder) extra).dismiss();
                SetAlarm setAlarm2 = (SetAlarm) this.target;
                int flags = SetAlarm.NO_FLAGS;
                setAlarm2.refreshTimeViews(false, true);
                setAlarm2.setAlarmTime(currentHour, currentMinute);
                return;
            }
            case 3: {
                SetAlarm.applyOption((SetAlarm) target, (String) argument);
                // The one-slot array lets the dialog be stored after this listener was built. A
                // null slot means there is nothing to dismiss, but the option is still applied.
                DialogBuilder dialogBuilder2 = ((DialogBuilder[]) extra)[0];
                if (dialogBuilder2 != null) {
                    dialogBuilder2.dismiss();
                    return;
                }
                return;
            }
            case 4: {
                SetMultiAlarms.applyOption((SetMultiAlarms) target, (String) argument);
                // Same null-checked close as mode 3, for the multi-alarm screen.
                DialogBuilder dialogBuilder3 = ((DialogBuilder[]) extra)[0];
                if (dialogBuilder3 != null) {
                    dialogBuilder3.dismiss();
                    return;
                }
                return;
            }
            case 5: {
                SetMultiAlarms.applyValue((SetMultiAlarms) target, true, (String) argument);
                ((DialogBuilder) extra).dismiss();
                return;
            }
            case 6: {
                // Same time-picking flow as mode 2, applied to the multi-alarm screen.
                TimePicker timePicker2 = (TimePicker) argument;
                timePicker2.clearFocus();
                int currentHour2 = timePicker2.getCurrentHour();
                int currentMinute2 = timePicker2.getCurrentMinute();
                ((DialogBuilder) extra).dismiss();
                SetMultiAlarms setMultiAlarms = (SetMultiAlarms) this.target;
                int flags2 = SetMultiAlarms.NO_FLAGS;
                setMultiAlarms.refreshTimeViews(false, true);
                setMultiAlarms.setAlarmTime(currentHour2, currentMinute2);
                return;
            }
            case 7: {
                // Same as mode 3, but for the single alarm settings screen, with the slot
                // null-checked the same way.
                SettingAlarm.applyOption((SettingAlarm) target, (String) argument);
                DialogBuilder dialogBuilder4 = ((DialogBuilder[]) extra)[0];
                if (dialogBuilder4 != null) {
                    dialogBuilder4.dismiss();
                    return;
                }
                return;
            }
            case 8: {
                SettingAlarm.applyValue((SettingAlarm) target, true, (String) argument);
                ((DialogBuilder) extra).dismiss();
                return;
            }
            case 9: {
                // Toggles the add-day popup shown above the anchor view
                SpecifiedDayFragment specifiedDayFragment = (SpecifiedDayFragment) this.target;
                // A second click while the popup is showing just closes it, so the anchor acts as
                // a toggle.
                if (specifiedDayFragment.dialog != null && specifiedDayFragment.dialog.isShowing()) {
                    specifiedDayFragment.dialog.dismiss();
                    return;
                }
                LinearLayout linearLayout = (LinearLayout) argument;
                DialogTheme dialogTheme = (DialogTheme) extra;
                // Nothing is shown when the fragment has no activity or the anchor has not been
                // laid out yet, because the popup's width and position are taken from the anchor.
                if (specifiedDayFragment.getActivity() == null || linearLayout.getWidth() == 0) {
                    return;
                }
                LinearLayout linearLayout2 = new LinearLayout(specifiedDayFragment.getActivity());
                // Orientation 1 is vertical, so the five rows stack, with 6 dp of padding on every
                // side.
                linearLayout2.setOrientation(1);
                linearLayout2.setPadding(SettingsUtils.dpToPixels(specifiedDayFragment.getActivity(), 6), SettingsUtils.dpToPixels(specifiedDayFragment.getActivity(), 6), SettingsUtils.dpToPixels(specifiedDayFragment.getActivity(), 6), SettingsUtils.dpToPixels(specifiedDayFragment.getActivity(), 6));
                linearLayout2.setBackground(SettingsUtils.createDialogBackground(specifiedDayFragment.getActivity(), dialogTheme, false));
                // Each row gets a HolidayMenuAction with its own code, 2 to 6, in the order the
                // rows appear.
                specifiedDayFragment.addTwoLineRow(linearLayout2, dialogTheme, specifiedDayFragment.getString(R.string.add_oneday), specifiedDayFragment.getString(R.string.add_oneday_description), new app.specifiedday.HolidayMenuAction(specifiedDayFragment, 2));
                specifiedDayFragment.addTwoLineRow(linearLayout2, dialogTheme, specifiedDayFragment.getString(R.string.add_manydays), specifiedDayFragment.getString(R.string.add_manydays_description), new app.specifiedday.HolidayMenuAction(specifiedDayFragment, 3));
                specifiedDayFragment.addTwoLineRow(linearLayout2, dialogTheme, specifiedDayFragment.getString(R.string.add_from_calendar), specifiedDayFragment.getString(R.string.add_from_calendar_description), new app.specifiedday.HolidayMenuAction(specifiedDayFragment, 4));
                specifiedDayFragment.addTwoLineRow(linearLayout2, dialogTheme, specifiedDayFragment.getString(R.string.add_from_device_events), specifiedDayFragment.getString(R.string.add_from_device_events_description), new app.specifiedday.HolidayMenuAction(specifiedDayFragment, 5));
                specifiedDayFragment.addTwoLineRow(linearLayout2, dialogTheme, specifiedDayFragment.getString(R.string.holiday_manual_import), specifiedDayFragment.getString(R.string.holiday_manual_source_message), new app.specifiedday.HolidayMenuAction(specifiedDayFragment, 6));
                Dialog dialog = new Dialog(specifiedDayFragment.getActivity(), R.style.AppDialogWindowTheme);
                // Feature 1 drops the title bar so only the rows show, and a touch outside closes
                // the popup.
                dialog.requestWindowFeature(1);
                dialog.setContentView(linearLayout2);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnDismissListener(new app.specifiedday.DismissCleanup(specifiedDayFragment, dialog));
                // Stored so the next click finds it and closes it instead of opening a second
                // popup.
                specifiedDayFragment.dialog = dialog;
                View view2 = specifiedDayFragment.indicator;
                if (view2 != null) {
                    // The indicator is turned upside down while the popup is open.
                    view2.setRotation(180.0f);
                }
                dialog.show();
                Window window = dialog.getWindow();
                if (window != null) {
                    // Any callback kept from an earlier popup runs once and is cleared here; a new
                    // one is taken from applyDialogBlur below.
                    ActionCallback actionCallback = specifiedDayFragment.popup;
                    if (actionCallback != null) {
                        actionCallback.perform();
                        specifiedDayFragment.popup = null;
                    }
                    // A transparent window background lets the content's own background show, and
                    // clearing flag 2 removes the dim behind the popup.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.clearFlags(2);
                    int[] location = new int[2];
                    linearLayout.getLocationOnScreen(location);
                    Rect rect = new Rect();
                    linearLayout.getWindowVisibleDisplayFrame(rect);
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(window.getAttributes());
                    layoutParams.width = linearLayout.getWidth();
                    layoutParams.height = -2;
                    // Gravity 81 is bottom plus horizontal center, so x is an offset from the
                    // frame's center and y is a distance up from the frame's bottom.
                    layoutParams.gravity = 81;
                    // Centers the popup over the anchor. For an anchor at x 100 that is 300 px
                    // wide, in a frame centered at 540, x is 100 + 150 - 540 = -290.
                    layoutParams.x = (location[0] + (linearLayout.getWidth() / 2)) - rect.centerX();
                    // Puts the popup's bottom 4 dp above the anchor's top. For a frame bottom of
                    // 2000 and an anchor top of 1200, y is 800 px plus 4 dp, clamped to at least
                    // 0.
                    layoutParams.y = Math.max(0, (rect.bottom - location[1]) + SettingsUtils.dpToPixels(specifiedDayFragment.getActivity(), 4));
                    window.setAttributes(layoutParams);
                    window.getDecorView().setElevation(SettingsUtils.dpToPixels(specifiedDayFragment.getActivity(), 8));
                    // The returned callback is kept and run before the next popup opens.
                    specifiedDayFragment.popup = SettingsUtils.applyDialogBlur(specifiedDayFragment.getActivity(), window, linearLayout2, dialogTheme);
                    return;
                }
                return;
            }
            default: {
                // The adapter's source is the fragment that owns the list.
                SpecifiedDayFragment specifiedDayFragment2 = (SpecifiedDayFragment) ((ScheduleListAdapter) target).source;
                String substring = (String) argument;
                String dayName = (String) extra;
                Activity activity = specifiedDayFragment2.getActivity();
                // Without an attached activity no dialog can be built, so the click is dropped.
                if (activity == null) {
                    return;
                }
                DialogTheme dialogTheme2 = new DialogTheme(DialogTheme.isLightTheme(activity));
                TextView textViewCreateMessageView = SettingsUtils.createMessageView(activity, dialogTheme2);
                textViewCreateMessageView.setText(specifiedDayFragment2.getString(R.string.specified_day_delete_message, dayName));
                // Gravity 19 is left plus vertical center.
                textViewCreateMessageView.setGravity(19);
                DialogBuilder dialogBuilder5 = new DialogBuilder(activity, dialogTheme2);
                dialogBuilder5.setTitle(specifiedDayFragment2.getString(R.string.specified_day_delete));
                dialogBuilder5.setBody(textViewCreateMessageView);
                // Cancel has no action, so it only closes the dialog.
                dialogBuilder5.addButton(specifiedDayFragment2.getString(R.string.setting_cancel_button), null);
                // The key string and activity reach the DeferredTask with mode 10 only through
                // this delete button.
                dialogBuilder5.setPrimaryButton(specifiedDayFragment2.getString(R.string.setting_delete_button), new app.font.DeferredTask(specifiedDayFragment2, substring, activity, 10));
                dialogBuilder5.setPrimaryTextColor(dialogTheme2.destructiveColor);
                dialogBuilder5.maxWidthDp = 320;
                dialogBuilder5.horizontalMarginDp = 64;
                dialogBuilder5.show();
                return;
            }
        }
    }

}
