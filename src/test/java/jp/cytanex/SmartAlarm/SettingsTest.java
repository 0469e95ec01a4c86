/*
 * Opens the settings screen the way a user does, starting from the main screen's settings button.
 * Each click only records an intent in Robolectric, so the helpers read the next started intent
 * and build that activity from it. clickText walks the view tree to find a label by its text and
 * clicks the nearest clickable view holding it. clickPreference finds a preference row by key in
 * the category screen's list. The tests check the preferences written through the notification
 * category, the button appearance screen, and a transfer from the free edition through a stubbed
 * content provider.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/* The settings screen: opened from the main screen, a category, a setting stored. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void finishBackgroundWork() {
        BackgroundWork.finish();
    }

    /** The settings screen as the main screen's settings button opens it. */
    static SettingsActivity openSettings() {
        Activity main = Robolectric.buildActivity(SmartAlarmActivity.class).setup().get();
        main.findViewById(R.id.settings_button).performClick();
        // Robolectric records the intent without starting the activity, so the settings screen is
        // built from it here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /** The category screen that the overview's card with this title opens. */
    static SettingsActivity openCategory(SettingsActivity overview, int titleRes) {
        // Category cards are found by their title text; the card's click starts the category's
        // activity.
        clickText(overview.findViewById(R.id.settings_categories_content), overview.getString(titleRes));
        Intent intent = shadowOf(overview).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /** Clicks the text view (or its clickable parent) whose text starts with text. */
    static boolean clickText(View view, String text) {
        // The search is depth-first in child order and matches on a text prefix; the first match
        // that can be clicked wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            View v = view;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            // A matching label with no clickable ancestor is not clicked, and the search moves on
            // to later views.
            if (v.isClickable()) return v.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Clicks the row of the preference with this key in the category screen's list. */
    static void clickPreference(SettingsActivity activity, String key) {
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof android.preference.Preference && key.equals(((android.preference.Preference) item).getKey())) {
                // The row is clicked by position with a null view, and the position is passed as
                // the row id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test naming the key when no row in the adapter has it.
        throw new AssertionError("no row " + key);
    }

    @Test
    public void settingsOpensFromMainScreenAndStoresAChange() {
        SettingsActivity overview = openSettings();
        SettingsActivity notifications = openCategory(overview, R.string.settings_category_notifications);
        assertEquals(app.alarm.ui2.SettingsCategory.NOTIFICATIONS, notifications.selectedCategory);
        // The row's key and the key it stores differ: clicking alarmnotiperf must write
        // keyalarmnoti.
        clickPreference(notifications, "alarmnotiperf");
        // The default is false, so the check passes only if true was actually written.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(notifications).getBoolean("keyalarmnoti", false));
    }

    @Test
    public void settingsAdditionalCategoryOpensTheAdditionalSettings() {
        SettingsActivity overview = openSettings();
        // The additional category opens AddSettingsActivity rather than another SettingsActivity,
        // and its list must not be empty.
        clickText(overview.findViewById(R.id.settings_categories_content), overview.getString(R.string.settings_category_additional));
        Intent intent = shadowOf(overview).getNextStartedActivity();
        assertEquals(AddSettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(AddSettingsActivity.class, intent).setup().get().getListView().getCount() > 0);
    }

    @Test
    public void settingsButtonAppearanceIsSaved() {
        SettingsActivity alarm = openCategory(openSettings(), R.string.settings_category_alarm);
        clickPreference(alarm, "alarmbuttonappearance");
        Intent intent = shadowOf(alarm).getNextStartedActivity();
        assertEquals(AlarmButtonSettingsActivity.class.getName(), intent.getComponent().getClassName());
        AlarmButtonSettingsActivity buttons = Robolectric.buildActivity(AlarmButtonSettingsActivity.class, intent).setup().get();
        // Choosing the large stop-button size must store "1".
        assertTrue(clickText(buttons.stopSizeOptions, buttons.getString(R.string.alarm_button_size_large)));
        // The third color option (index 2) must store "2"; both values are stored as strings.
        buttons.snoozeColorOptions.getChildAt(2).performClick();
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(buttons);
        assertEquals("1", prefs.getString("keystopbuttonsize", "0"));
        assertEquals("2", prefs.getString("keysnoozebuttoncolor", "0"));
    }

    @Test
    public void settingsTransferFromTheFreeEditionConvertsItsAlarmsAndTimers() throws Exception {
        SettingsActivity help = openCategory(openSettings(), R.string.settings_category_help);
        // The free edition, installed, with its transfer provider answering the settings.
        android.content.pm.PackageInfo free = new android.content.pm.PackageInfo();
        free.packageName = "jp.cytanex.SmartAlarmFree";
        shadowOf(help.getPackageManager()).installPackage(free);
        android.content.pm.ProviderInfo provider = new android.content.pm.ProviderInfo();
        provider.packageName = free.packageName;
        provider.name = "SettingsTransferProvider";
        provider.authority = "jp.cytanex.SmartAlarmFree.settings-transfer";
        shadowOf(help.getPackageManager()).addOrUpdateProvider(provider);
        // The source data: alarms 12, 3 and 41, a label on alarm 12, and old group filter keys.
        String xml = "<smart-alarm-transfer formatVersion=\"1\" sourcePackage=\"jp.cytanex.SmartAlarmFree\" createdAtMillis=\"5\">"
                + "<entry key=\"keyID12\" type=\"string\">12</entry><entry key=\"keylabel12\" type=\"string\">Tea</entry>"
                + "<entry key=\"keyID3\" type=\"string\">3</entry><entry key=\"keyID41\" type=\"string\">41</entry>"
                + "<entry key=\"keyonlygroup\" type=\"int\">6</entry><entry key=\"keymultigroup1\" type=\"boolean\">true</entry>"
                + "<entry key=\"keymultigroup5\" type=\"boolean\">true</entry></smart-alarm-transfer>";
        shadowOf(help.getContentResolver()).registerInputStream(app.alarm.ui2.SettingsTransferUris.preferencesUri,
                new java.io.ByteArrayInputStream(xml.getBytes("UTF-8")));

        // The transfer row opens a dialog whose action button starts the copy; background work is
        // run to completion after each step.
        clickPreference(help, "transfer_from_free");
        BackgroundWork.finish();
        assertTrue(clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                help.getString(R.string.transfer_from_free_action)));
        BackgroundWork.finish();
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(help);
        // After the transfer, alarm 12 is stored as 102 with its label, alarm 3 keeps its id,
        // alarm 41 and the old keys are absent, and the group filter is rewritten as the _v2 keys
        // in multi mode.
        assertEquals("102", prefs.getString("keyID102", ""));
        assertEquals("Tea", prefs.getString("keylabel102", ""));
        assertEquals("3", prefs.getString("keyID3", ""));
        assertTrue(!prefs.contains("keyID12") && !prefs.contains("keyID41") && !prefs.contains("keymultigroup1"));
        assertEquals("multi", prefs.getString("list_group_filter_mode_v2", ""));
        assertTrue(prefs.getBoolean("list_group_filter_selected_v2_2", false));
        assertTrue(prefs.getBoolean("list_group_filter_undefined_v2", false));
    }
}
