/*
 * Builds a privacy policy screen in code as a column of rounded cards, each with a bold heading
 * and body text, under a header with a close button. onCreate first stores the text, shadow and
 * theme colors in fields and finds the content column, and only then adds sections, because
 * createTextView and addSection read those fields. addSection replaces sectionLayout with a new
 * card, and addParagraph and addLinkParagraph append to that latest card, so extra paragraphs must
 * follow the addSection they belong to.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alarm.ui2.ActivityCloseListener;
import app.alarm.ui2.ThemeColors;
import ui.UiHelper;
import app.layout.LayoutHelper;

public class PrivacyPolicyActivity extends Activity {

    public static final int NO_OFFSET = 0;

    public int textColor;
    public int shadowColor;
    public LinearLayout contentLayout;
    public LinearLayout sectionLayout;
    public ThemeColors colorHelper;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(UiHelper.wrapWithFontScale(newBase));
    }

    /**
     * Each call starts a new card and makes it the target of later paragraph calls; the body goes
     * 12dp below the heading.
     */
    public final void addSection(int headingId, int bodyId) {
        sectionLayout = new LinearLayout(this);
        sectionLayout.setOrientation(LinearLayout.VERTICAL);
        sectionLayout.setPadding(
                UiHelper.dpToPixels(this, 16),
                UiHelper.dpToPixels(this, 16),
                UiHelper.dpToPixels(this, 16),
                UiHelper.dpToPixels(this, 18));
        sectionLayout.setBackground(UiHelper.createRoundedDrawable(
                this,
                colorHelper.highlightColor,
                Color.rgb(142, 142, 147),
                0.5f));
        LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only cards after the first get a 12dp gap, so the list starts flush at the top of the
        // column.
        if (contentLayout.getChildCount() > 0) {
            sectionParams.topMargin = UiHelper.dpToPixels(this, 12);
        }
        contentLayout.addView(sectionLayout, sectionParams);

        TextView heading = createTextView(20);
        heading.setText(headingId);
        heading.setTypeface(null, android.graphics.Typeface.BOLD);
        LayoutHelper.addWithSize(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                sectionLayout,
                heading);
        addParagraph(bodyId, 12);
    }

    /**
     * Appends a plain 16sp paragraph to the current card, spaced topSpacing dp below the previous
     * view; sectionLayout must already be set by addSection.
     */
    public final void addParagraph(int textId, int topSpacing) {
        TextView view = createTextView(16);
        view.setText(textId);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        viewParams.topMargin = UiHelper.dpToPixels(this, topSpacing);
        sectionLayout.addView(view, viewParams);
    }

    public final void addLinkParagraph(int textId, int autoLinkMask) {
        TextView view = createTextView(16);
        view.setText(textId);
        // The mask turns matching text, such as an email address, into links, and
        // LinkMovementMethod is what lets those links react to taps.
        view.setAutoLinkMask(autoLinkMask);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        viewParams.topMargin = UiHelper.dpToPixels(this, 4);
        sectionLayout.addView(view, viewParams);
    }

    /**
     * Shared styling for each text on the screen: size in sp, the stored text color, a shadow with
     * radius 2 offset by 1,1 and 3dp of extra line spacing.
     */
    public final TextView createTextView(int textSizeSp) {
        TextView view = new TextView(this);
        view.setTextColor(textColor);
        view.setShadowLayer(2, 1, 1, shadowColor);
        view.setTextSize(textSizeSp);
        view.setLineSpacing(UiHelper.dpToPixels(this, 3), 1f);
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden so the custom header below is the only title bar.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setContentView(R.layout.privacy_policy_activity);
        UiHelper.applyWindowInsets(this, false);
        WindowBackgroundHelper.applyDefaultBackground(this);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        textColor = UiHelper.getSettingsTextColor(preferences);
        // The shadow contrasts with the text: semi-transparent white behind dark text,
        // semi-transparent black otherwise.
        shadowColor = UiHelper.isTextColorDark(preferences)
                ? Color.argb(119, 255, 255, 255)
                : Color.argb(119, 0, 0, 0);
        colorHelper = new ThemeColors(this);

        AppHeaderView header = (AppHeaderView) findViewById(R.id.privacy_policy_header);
        header.setTitleText(R.string.privacy_policy);
        header.setSubtitleText("");
        header.setCloseButtonVisible(true);
        header.setOnCloseClickListener(new ActivityCloseListener(this, 1));
        contentLayout = (LinearLayout) findViewById(R.id.privacy_policy_content);
        addSection(R.string.privacy_policy_in_app_data_heading,
                R.string.privacy_policy_in_app_data_body);
        addSection(R.string.privacy_policy_storage_heading,
                R.string.privacy_policy_storage_body);
        addSection(R.string.privacy_policy_reports_heading,
                R.string.privacy_policy_reports_body);
        addSection(R.string.privacy_policy_contact_heading,
                R.string.privacy_policy_contact_company);
        // The contact card continues after its company line with labelled email and web entries,
        // each label followed by a tappable link.
        addParagraph(R.string.privacy_policy_contact_email_label, 20);
        addLinkParagraph(R.string.privacy_policy_contact_email,
                android.text.util.Linkify.EMAIL_ADDRESSES);
        addParagraph(R.string.privacy_policy_contact_web_label, 16);
        addLinkParagraph(R.string.privacy_policy_contact_web,
                android.text.util.Linkify.WEB_URLS);
    }
}
