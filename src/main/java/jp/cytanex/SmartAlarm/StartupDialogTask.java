/*
 * Runnable that performs one of many main-screen actions, chosen by the integer given at
 * construction, against the SmartAlarmActivity it holds. Many branches either delegate to an
 * activity method, build a DialogBuilder and hand it to SmartAlarmActivity._access$7900, or start
 * another activity. Case 1 deletes disabled alarms and refreshes the screen, and case 10 gathers
 * locale, device, missed-alarm and battery data into a settings guide sheet. Case 5 runs the head
 * of startupDialogQueue and sets the activity's active flag first, so later case-5 runs dequeue
 * nothing until something clears that flag.
 */
package jp.cytanex.SmartAlarm;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Locale;

import jp.cytanex.SmartAlarm.SpecifyDay.SpecifiedDayforHoneycombTab;

import app.alarm.ui2.DeviceGuideConsumer;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.MainThreadTask;
import common.PreferenceHelper;
import ui.UiHelper;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import util.Helpers;

final class StartupDialogTask implements Runnable {
    /**
     * Selects the branch in run(); 0 to 20 have their own cases and any other value falls to the
     * help default.
     */
    private final int action;
    /**
     * This task itself is handed to CalendarImportTask and SettingsActivity$30$2 in cases 7 and 9,
     * and the activity is reachable from it through this public field.
     */
    public final SmartAlarmActivity activity;

    public StartupDialogTask(SmartAlarmActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Configuration configuration;
        SmartAlarmActivity activity = this.activity;
        switch (action) {
            case 0:
                SmartAlarmActivity.access$000(activity);
                break;
            case 1:
                SecureRandom random = Alarms.random;
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                // Delete every stored alarm that is not enabled
                for (Integer index = 1; index.intValue() <= 510; index = Helpers.add(index, 1)) {
                    // Slots 1 through 510 inclusive are scanned; a slot counts as stored when
                    // keyID plus its number holds a non-empty string, and a stored slot with no
                    // keyenable value counts as disabled through the false default and is deleted.
                    if (!"".equals(preferences.getString("keyID" + index, ""))
                            && !PreferenceHelper.getIndexedBoolean("keyenable", index, preferences, false)) {
                        Alarms.deleteAlarm(activity, String.valueOf(index), "USER");
                    }
                }
                // Refreshes run after the whole loop, so the status bar icon, the list and the
                // completion message reflect every deletion at once.
                Alarms.checkAlarmsforStatusBarIcon(activity);
                activity.updateList(activity);
                activity.showAlarmActionMessage(activity.getString(R.string.all_delete_complete_message));
                break;
            case 2:
                activity.showAlarmActionMessage(activity.getString(R.string.group_display_toast));
                break;
            case 3:
                Window window = activity.getWindow();
                EditText editText = activity.editText;
                // Asks a window insets controller bound to editText to show the IME, which brings
                // up the soft keyboard.
                new WindowInsetsControllerCompat(window, editText).show(WindowInsetsCompat.Type.ime());
                break;
            case 4:
                // Restores the position on whichever view matches gridMode; if that view is null
                // nothing happens, and the list variant also passes alarmCountLimit as the pixel
                // offset from the top.
                if (activity.gridMode && activity.alarmGridView != null) {
                    activity.alarmGridView.setSelection(activity.alarmListSortIndex);
                } else if (!activity.gridMode && activity.alarmListView != null) {
                    activity.alarmListView.setSelectionFromTop(activity.alarmListSortIndex, activity.alarmCountLimit);
                }
                break;
            case 5:
                ArrayDeque dialogQueue = activity.startupDialogQueue;
                // Every condition must hold: resumed, active false, no activeDialog, queue not
                // paused, entries waiting, window focused, and neither finishing nor destroyed. If
                // any fails nothing is removed, so the entry stays queued for a later run.
                if (activity.resumed && 
                    !activity.active && 
                    activity.activeDialog == null && 
                    !activity.startupQueuePaused && 
                    !dialogQueue.isEmpty() && 
                    activity.hasWindowFocus() && 
                    !activity.isFinishing() && 
                    !activity.isDestroyed()) {
                    // active is set before the dequeued Runnable runs, so a case-5 run triggered
                    // from inside it finds active true and takes nothing; each run starts at most
                    // the head of the queue.
                    activity.active = true;
                    ((Runnable) dialogQueue.removeFirst()).run();
                }
                break;
            case 6:
                // The pending flag is cleared before the dialog is built, so the intro offer
                // counts as shown whichever button the user picks.
                activity.preferences.edit().putBoolean("calendar_import_initial_offer_pending", false).apply();
                DialogTheme themedContext = new DialogTheme(DialogTheme.isLightTheme(activity));
                DialogBuilder dialogBuilder = new DialogBuilder(activity, themedContext);
                dialogBuilder.setTitle(activity.getString(R.string.calendar_import_intro_title));
                String message = activity.getString(R.string.calendar_import_intro_message);
                TextView msgText = UiHelper.createMessageView(activity, themedContext);
                msgText.setText(message);
                dialogBuilder.setBody(msgText);
                dialogBuilder.addButton(activity.getString(R.string.calendar_import_not_now), null);
                // Only the choose button starts the import, through AlarmActionRunnable with code
                // 9 and a CalendarImportCallback for this activity; the not-now button has a null
                // action.
                dialogBuilder.setDismissingPrimaryButton(activity.getString(R.string.calendar_import_choose), new AlarmActionRunnable(9, new SmartAlarmActivity.CalendarImportCallback(activity)));
                // The dialog is capped at 380 dp wide with 38 dp side margins before _access$7900
                // receives it.
                dialogBuilder.maxWidthDp = 380;
                dialogBuilder.horizontalMarginDp = 38;
                SmartAlarmActivity._access$7900(activity, dialogBuilder);
                break;
            case 7:
                // Showing the reminder re-enables reminders and schedules the next one in the same
                // editor, committed by a single apply.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putBoolean("calendar_import_reminder_disabled", false);
                Calendar reminder = Calendar.getInstance();
                // Field 6 is DAY_OF_YEAR and add carries across the year end, so day 360 of a
                // 365-day year plus 14 lands on day 9 of the next year.
                reminder.add(6, 14);
                editor.putLong("calendar_import_next_reminder_at", reminder.getTimeInMillis()).apply();
                
                DialogTheme themedContext2 = new DialogTheme(DialogTheme.isLightTheme(activity));
                DialogBuilder dialog2 = new DialogBuilder(activity, themedContext2);
                dialog2.setTitle(activity.getString(R.string.calendar_import_reminder_title));
                String msg2 = activity.getString(R.string.calendar_import_reminder_message);
                TextView msgText2 = UiHelper.createMessageView(activity, themedContext2);
                msgText2.setText(msg2);
                dialog2.setBody(msgText2);
                dialog2.stackButtonsVertically();
                // Update runs CalendarImportTask mode 0 and disable runs mode 1, both holding this
                // task; the later button carries a null action.
                dialog2.setDismissingPrimaryButton(activity.getString(R.string.calendar_import_reminder_update), new CalendarImportTask(this, 0));
                dialog2.addButton(activity.getString(R.string.calendar_import_reminder_later), null);
                dialog2.createButton(activity.getString(R.string.calendar_import_reminder_disable), new CalendarImportTask(this, 1), true, false, false);
                dialog2.maxWidthDp = 420;
                dialog2.horizontalMarginDp = 38;
                SmartAlarmActivity._access$7900(activity, dialog2);
                break;
            case 8:
                SmartAlarmActivity._access$8000(activity);
                break;
            case 9:
                DialogTheme themedContext3 = new DialogTheme(DialogTheme.isLightTheme(activity));
                DialogBuilder dialog3 = new DialogBuilder(activity, themedContext3);
                dialog3.setTitle(activity.getString(R.string.transfer_from_free_confirm_title));
                String msg3 = activity.getString(R.string.transfer_from_free_start_message);
                TextView msgText3 = UiHelper.createMessageView(activity, themedContext3);
                msgText3.setText(msg3);
                dialog3.setBody(msgText3);
                dialog3.addButton(activity.getString(R.string.transfer_from_free_later), null);
                // The transfer action runs SettingsActivity$30$2 with code 6 and this task; the
                // later button carries a null action.
                dialog3.setDismissingPrimaryButton(activity.getString(R.string.transfer_from_free_action), new jp.cytanex.SmartAlarm.SettingsActivity$30$2(6, this));
                dialog3.maxWidthDp = 380;
                dialog3.horizontalMarginDp = 38;
                SmartAlarmActivity._access$7900(activity, dialog3);
                break;
            case 10:
                // With no recorded warning the missed-alarm count passed to the guide is 0.
                SmartAlarmActivity$MissedAlarmWarningData warningData = activity.missedAlarmWarning;
                int count = warningData != null ? warningData.count : 0;
                configuration = activity.getResources().getConfiguration();
                // From API 24 the language comes from the configuration's locale list, before that
                // from its single locale field; isJapanese follows this configuration language.
                String lang = (Build.VERSION.SDK_INT >= 24 ? androidx.emoji2.text.b0.k(configuration.getLocales()) : configuration.locale).getLanguage();
                boolean isJapanese = "ja".equals(lang);
                int messageRes = 0;
                // A manufacturer message is picked only when the default Locale's language is
                // Japanese, a separate source from isJapanese above. Checks run in order and the
                // first substring match wins, and one branch also matches brand or model; no
                // match, or another default language, leaves messageRes at 0.
                if (Locale.JAPAN.getLanguage().equals(Locale.getDefault().getLanguage())) {
                    String manu = Build.MANUFACTURER.toLowerCase(Locale.US);
                    String brand = Build.BRAND.toLowerCase(Locale.US);
                    String model = Build.MODEL.toLowerCase(Locale.US);
                    if (manu.contains("sony")) {
                        messageRes = R.string.first_message_Sony;
                    } else if (manu.contains("samsung")) {
                        messageRes = R.string.first_message_Samsung;
                    } else if (manu.contains("google")) {
                        messageRes = R.string.first_message_Google;
                    } else if (manu.contains("sharp")) {
                        messageRes = R.string.first_message_Sharp;
                    } else if (manu.contains("nec") || brand.contains("nec") || model.contains("lavie")) {
                        messageRes = R.string.first_message_Nec;
                    } else if (manu.contains("huawei")) {
                        messageRes = R.string.first_message_Huawei;
                    } else if (manu.contains("asus")) {
                        messageRes = R.string.first_message_Asus;
                    } else if (manu.contains("oppo")) {
                        messageRes = R.string.first_message_Oppo;
                    } else if (manu.contains("xiaomi")) {
                        messageRes = R.string.first_message_Xiaomi;
                    }
                }
                // Maps the chosen string resource to the guide's manufacturer constant; 0 or any
                // unmatched id stays COMMON.
                AlarmDeviceSettingsGuide$Manufacturer currentManu = AlarmDeviceSettingsGuide$Manufacturer.COMMON;
                if (messageRes == R.string.first_message_Sony) currentManu = AlarmDeviceSettingsGuide$Manufacturer.SONY;
                else if (messageRes == R.string.first_message_Samsung) currentManu = AlarmDeviceSettingsGuide$Manufacturer.SAMSUNG;
                else if (messageRes == R.string.first_message_Google) currentManu = AlarmDeviceSettingsGuide$Manufacturer.GOOGLE;
                else if (messageRes == R.string.first_message_Sharp) currentManu = AlarmDeviceSettingsGuide$Manufacturer.SHARP;
                else if (messageRes == R.string.first_message_Nec) currentManu = AlarmDeviceSettingsGuide$Manufacturer.NEC;
                else if (messageRes == R.string.first_message_Huawei) currentManu = AlarmDeviceSettingsGuide$Manufacturer.HUAWEI;
                else if (messageRes == R.string.first_message_Asus) currentManu = AlarmDeviceSettingsGuide$Manufacturer.ASUS;
                else if (messageRes == R.string.first_message_Oppo) currentManu = AlarmDeviceSettingsGuide$Manufacturer.OPPO;
                else if (messageRes == R.string.first_message_Xiaomi) currentManu = AlarmDeviceSettingsGuide$Manufacturer.XIAOMI;

                // The restriction stays UNKNOWN below API 28, when no ActivityManager is returned,
                // or when the query throws a RuntimeException, which is swallowed; otherwise
                // isBackgroundRestricted picks DETECTED or NOT_DETECTED.
                AlarmDeviceSettingsGuide$BatteryRestriction battery = AlarmDeviceSettingsGuide$BatteryRestriction.UNKNOWN;
                if (Build.VERSION.SDK_INT >= 28) {
                    try {
                        ActivityManager am = (ActivityManager) activity.getSystemService("activity");
                        Boolean restricted = am == null ? null : am.isBackgroundRestricted();
                        if (Build.VERSION.SDK_INT >= 28 && restricted != null) {
                            battery = restricted ? AlarmDeviceSettingsGuide$BatteryRestriction.DETECTED : AlarmDeviceSettingsGuide$BatteryRestriction.NOT_DETECTED;
                        }
                    } catch (RuntimeException runtimeException) {
                    }
                }
                // The guide gets the language flag, manufacturer, SDK level, missed count and
                // battery state; a restricted device on API 30 with 2 missed alarms passes 30, 2
                // and DETECTED.
                AlarmDeviceSettingsGuide guide = AlarmDeviceSettingsGuide.build(isJapanese, currentManu, Build.VERSION.SDK_INT, count, battery);
                activity.deviceSettingsDialog = new AlarmDeviceSettingsDialog(activity, guide, activity.guideBundle, new DeviceGuideConsumer(activity, 0));
                // guideBundle is handed to the dialog once and then cleared, so a later case-10
                // run builds the dialog without it.
                activity.guideBundle = null;
                activity.currentDialog = activity.deviceSettingsDialog.sheet;
                
                MainThreadTask task = new MainThreadTask(activity, activity.currentDialog, true, 3);
                // The dismiss listener, wrapping a MainThreadTask for the sheet, is installed
                // before show() so it is in place for any dismissal.
                activity.currentDialog.dismissListener = new SmartAlarmActivity$46(activity, task);
                activity.currentDialog.show();
                break;
            case 11:
                DialogTheme themedContext4 = new DialogTheme(DialogTheme.isLightTheme(activity));
                TextView msgText4 = UiHelper.createMessageView(activity, themedContext4);
                // The auto-link mask is set before setText because TextView applies auto-linking
                // when text is set.
                msgText4.setAutoLinkMask(2);
                msgText4.setText(activity.getString(R.string.update_message));
                // The message sits in a ScrollView so long update text can scroll inside the
                // dialog body.
                ScrollView scrollView = new ScrollView(activity);
                scrollView.addView(msgText4);
                DialogBuilder dialog4 = new DialogBuilder(activity, themedContext4);
                dialog4.setTitle(activity.getString(R.string.update_title));
                dialog4.setBody(scrollView);
                dialog4.stackButtonsVertically();
                dialog4.maxWidthDp = 380;
                // A single OK primary button with a null action; unlike the other dialogs here, no
                // side margin is set.
                dialog4.setPrimaryButton(activity.getString(android.R.string.ok), null);
                SmartAlarmActivity._access$7900(activity, dialog4);
                break;
            case 12:
                // The limit dialog comes ready-made from createAlarmLimitDialog and goes through
                // the same _access$7900 path.
                SmartAlarmActivity._access$7900(activity, activity.createAlarmLimitDialog());
                break;
            case 13:
                activity.showAlarmsSwitch();
                break;
            case 14:
                activity.openMultiAlarmSettings();
                break;
            case 15:
                activity.enterAlarmSearchMode();
                break;
            case 16:
                activity.showListDisplayChange();
                break;
            case 17:
                // The stored sort choice is a string, with "0" used when none is saved; the sort
                // dialog reports back through DeviceGuideConsumer mode 1.
                String sortType = activity.preferences.getString("keyalarmlistsort", "0");
                AlarmListSortDialog.show(activity, sortType, new DeviceGuideConsumer(activity, 1));
                break;
            case 18:
                int j = SmartAlarmActivity.activeGroupFilter;
                activity.startActivity(new Intent(activity.getApplicationContext(), SpecifiedDayforHoneycombTab.class));
                break;
            case 19:
                activity.showDeleteAlarms();
                break;
            case 20:
                Intent historyIntent = new Intent(activity, AlarmHistoryActivity.class);
                activity.startActivity(historyIntent);
                break;
            default:
                int currentGroupId = SmartAlarmActivity.activeGroupFilter;
                // Matches when the default locale's string contains "ja_JP", the form of
                // Locale.JAPAN, so ja_JP qualifies but plain ja or ja_US does not.
                if (Locale.getDefault().toString().contains(Locale.JAPAN.toString())) {
                    DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(activity));
                    DialogBuilder helpDialog = new DialogBuilder(activity, dialogTheme);
                    LinearLayout layout = Helpers.newLinearLayout(activity, 1);
                    // Padding of 20 dp on the sides, 4 dp on top and 8 dp at the bottom is
                    // converted to pixels for this device.
                    layout.setPadding(UiHelper.dpToPixels(activity, 20), UiHelper.dpToPixels(activity, 4), UiHelper.dpToPixels(activity, 20), UiHelper.dpToPixels(activity, 8));
                    View howToAppBtn = UiHelper.createIconTextView(activity, dialogTheme, activity.getString(R.string.howtouse_title), R.drawable.ic_alarm_menu_help, false);
                    // Both item listeners hold helpDialog, so their actions can refer to this
                    // dialog.
                    howToAppBtn.setOnClickListener(new SmartAlarmActivity$68(activity, helpDialog));
                    layout.addView(howToAppBtn, UiHelper.createFullWidthParams(activity));
                    View helpBtn = UiHelper.createIconTextView(activity, dialogTheme, activity.getString(R.string.help_title), R.drawable.ic_alarm_menu_help, false);
                    helpBtn.setOnClickListener(new SmartAlarmActivity$69(activity, helpDialog));
                    layout.addView(helpBtn, UiHelper.createFullWidthParams(activity));
                    helpDialog.setTitle(activity.getString(R.string.help));
                    helpDialog.setBody(layout);
                    helpDialog.addButton(activity.getString(R.string.setting_cancel_button), null);
                    helpDialog.maxWidthDp = 320;
                    helpDialog.horizontalMarginDp = 64;
                    // This dialog is shown directly with show() rather than through _access$7900.
                    helpDialog.show();
                } else {
                    Intent intent = new Intent(activity, HelpActivity.class);
                    // Other locales get HelpActivity with help_mode 2 instead of the two-item
                    // menu.
                    intent.putExtra("help_mode", 2);
                    activity.startActivity(intent);
                }
                break;
        }
    }
}
