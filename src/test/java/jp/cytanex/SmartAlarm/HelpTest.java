/*
 * Opens the help screen, the privacy policy and the device settings guide the way a user reaches
 * them: from the main menu, from the app-info settings category and from the missed-alarm warning.
 * Each test clicks a visible text and builds the started activity from the intent that click
 * produced. It then checks the texts on screen through texts. The last test reads the main
 * activity's dialog fields directly, to see that the guide is the current, showing dialog.
 */
package jp.cytanex.SmartAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/* Help, the privacy policy and the device settings guide. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Runs after each test so work the activities left with BackgroundWork is settled before the
     * next test starts.
     */
    @After
    public void finishBackgroundWork() {
        BackgroundWork.finish();
    }

    /** The visible texts under view, joined by new lines. */
    static String texts(View view) {
        // A view that is not VISIBLE (GONE or INVISIBLE) adds nothing, and neither do its
        // children, so hidden text never counts as shown.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        // Each TextView, Buttons included since they are TextViews, adds its text and a newline,
        // so contains can search the whole tree at once.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            // Depth-first, children in index order, so texts come out in the order the layout
            // holds them.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void helpOpensFromTheMainMenuAndShowsAnAnswer() {
        SmartAlarmActivity main = Robolectric.buildActivity(SmartAlarmActivity.class).setup().get();
        main.findViewById(R.id.menu_button).performClick();
        // The menu opens as a dialog, and its Help entry is found by its localized text.
        assertTrue(SettingsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.help)));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Robolectric only records a started activity, so the recorded intent is replayed into a
        // new HelpActivity.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        String[] titles = help.getResources().getStringArray(R.array.help_faq_titles);
        String[] answers = help.getResources().getStringArray(R.array.help_faq_texts);
        assertTrue(texts(help.getWindow().getDecorView()).contains(titles[0]));
        // The first question's title is on screen; after it is clicked, its answer text must be
        // among the visible texts too.
        assertTrue(SettingsTest.clickText(help.getWindow().getDecorView(), titles[0]));
        assertTrue(texts(help.getWindow().getDecorView()).contains(answers[0]));
    }

    @Test
    public void helpPrivacyPolicyOpensFromSettingsAndShowsItsText() {
        // Opens settings and then its app-info category, both through SettingsTest helpers.
        SettingsActivity appInfo = SettingsTest.openCategory(SettingsTest.openSettings(), R.string.settings_category_app_info);
        SettingsTest.clickPreference(appInfo, "privacy_policy");
        Intent intent = shadowOf(appInfo).getNextStartedActivity();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        String shown = texts(policy.getWindow().getDecorView());
        // Both the storage section's body and the contact address string must be visible.
        assertTrue(shown.contains(policy.getString(R.string.privacy_policy_storage_body)));
        assertTrue(shown.contains(policy.getString(R.string.privacy_policy_contact_email)));
    }

    @Test
    public void helpDeviceSettingsGuideOpensFromTheMissedAlarmWarning() {
        // The warning joins the startup dialogs, which wait for the window's focus (Robolectric
        // gives it only when asked).
        org.robolectric.android.controller.ActivityController<SmartAlarmActivity> controller =
                Robolectric.buildActivity(SmartAlarmActivity.class).setup();
        SmartAlarmActivity main = controller.get();
        // The warning is queued before the window has focus, so it waits as the comment above
        // describes.
        main.showMissedAlarmWarning(new SmartAlarmActivity$MissedAlarmWarningData(4, 0, "Morning"));
        controller.windowFocusChanged(true);
        // Runs the main looper's pending work, so the queued warning dialog is really shown before
        // it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.alarm_warning_check_device_settings)));
        // Idles again, so whatever the button click posted, including opening the guide, has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.deviceSettingsDialog != null);
        // The guide's sheet must be the activity's current dialog, must be showing, and must hold
        // at least one row.
        assertEquals(main.deviceSettingsDialog.sheet, main.currentDialog);
        assertTrue(main.deviceSettingsDialog.sheet.dialog.isShowing());
        assertTrue(main.deviceSettingsDialog.rows.size() > 0);
    }
}
