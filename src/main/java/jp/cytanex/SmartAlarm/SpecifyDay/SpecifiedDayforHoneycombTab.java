/*
 * Shows ten tabs of specified-day settings in a horizontally scrolling bar, with one settings
 * fragment in a shared content container. onCreate builds the header and styles the tab TextViews
 * from preferences and the light or dark theme. It then restores the saved tab index, clamped to
 * the valid range, and passes it to selectTab. selectTab marks the chosen view as selected,
 * replaces the fragment and posts a MainThreadTask for that tab to the scroll view. The selected
 * index is saved across recreation under the key "specified_day_selected_tab".
 */
package jp.cytanex.SmartAlarm.SpecifyDay;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.AppHeaderView;
import jp.cytanex.SmartAlarm.R;

import jp.cytanex.SmartAlarm.WindowBackgroundHelper;

import app.alarm.ui2.ActivityCloseListener;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.MainThreadTask;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.TabClickListener;

import app.alarm.settings.SpecifiedDayFragment;
import app.alarm.settings.SpecifiedDay2Fragment;
import app.alarm.settings.SpecifiedDay3Fragment;
import app.alarm.settings.SpecifiedDay4Fragment;
import app.alarm.settings.SpecifiedDay5Fragment;
import app.alarm.settings.SpecifiedDay6Fragment;
import app.alarm.settings.SpecifiedDay7Fragment;
import app.alarm.settings.SpecifiedDay8Fragment;
import app.alarm.settings.SpecifiedDay9Fragment;
import app.alarm.settings.SpecifiedDay10Fragment;

public class SpecifiedDayforHoneycombTab extends Activity {
    /**
     * Tab index used when there is no saved state or the bundle lacks the key.
     */
    public static final int defaultTab = 0;
    public TextView[] tabViews;
    /**
     * The value -1 matches no tab, so the first selectTab call, even for tab 0, takes the full
     * path and installs a fragment.
     */
    public int selectedTab = -1;

    /**
     * Takes ten entries from the name array and skips index 2. Tab i shows names[i] for i below 2
     * and names[i + 1] from then on, so tab 2 shows names[3] and tab 9 shows names[10]. The array
     * must therefore hold at least 11 entries.
     */
    public final CharSequence[] getVisibleTabNames() {
        CharSequence[] names = Alarm.getSPNameCharSeq(getApplicationContext());
        return new CharSequence[]{
                names[0], names[1], names[3], names[4], names[5],
                names[6], names[7], names[8], names[9], names[10]
        };
    }

    public HorizontalScrollView tabScroll;
    public LinearLayout tabBar;

    @Override
    public final void attachBaseContext(Context base) {
        // The wrapped context is handed to super, so the activity's resources come from the
        // context returned by SettingsUtils.wrapWithFontScale.
        super.attachBaseContext(SettingsUtils.wrapWithFontScale(base));
    }

    public final void selectTab(int tab, boolean animate) {
        // Reselecting the current tab only posts the scroll task again. Selection states are
        // unchanged and no fragment transaction is made.
        if (tab == selectedTab) {
            final TextView tabView = tabViews[tab];
            tabScroll.post(new MainThreadTask(this, tabView, animate, 4));
            return;
        }
        selectedTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            boolean selected = i == selectedTab;
            tabViews[i].setSelected(selected);
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Tabs 1 to 9 map to SpecifiedDay2Fragment through SpecifiedDay10Fragment, created with
        // argument 0. Tab 0, and any other value, gets SpecifiedDayFragment. The tag is
        // "specified_day_" plus the index, for example "specified_day_3".
        switch (tab) {
            case 1:
                transaction.replace(R.id.specified_day_content, new SpecifiedDay2Fragment(0), "specified_day_" + tab);
                break;
            case 2:
                transaction.replace(R.id.specified_day_content, new SpecifiedDay3Fragment(0), "specified_day_" + tab);
                break;
            case 3:
                transaction.replace(R.id.specified_day_content, new SpecifiedDay4Fragment(0), "specified_day_" + tab);
                break;
            case 4:
                transaction.replace(R.id.specified_day_content, new SpecifiedDay5Fragment(0), "specified_day_" + tab);
                break;
            case 5:
                transaction.replace(R.id.specified_day_content, new SpecifiedDay6Fragment(0), "specified_day_" + tab);
                break;
            case 6:
                transaction.replace(R.id.specified_day_content, new SpecifiedDay7Fragment(0), "specified_day_" + tab);
                break;
            case 7:
                transaction.replace(R.id.specified_day_content, new SpecifiedDay8Fragment(0), "specified_day_" + tab);
                break;
            case 8:
                transaction.replace(R.id.specified_day_content, new SpecifiedDay9Fragment(0), "specified_day_" + tab);
                break;
            case 9:
                transaction.replace(R.id.specified_day_content, new SpecifiedDay10Fragment(0), "specified_day_" + tab);
                break;
            default:
                transaction.replace(R.id.specified_day_content, new SpecifiedDayFragment(), "specified_day_" + tab);
                break;
        }
        // commit only schedules the transaction on the main thread, so the new fragment is not
        // attached when this line returns.
        transaction.commit();
        // tab must be 0 to 9, or this lookup throws. onCreate clamps the index it passes, and the
        // click listeners are created with loop indices in that range.
        final TextView tabView = tabViews[tab];
        tabScroll.post(new MainThreadTask(this, tabView, animate, 4));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tablayout_for_honeycomb);
        SettingsUtils.applyWindowInsets(this, false);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        WindowBackgroundHelper.applyDefaultBackground(this);
        ActionBar actionBar = getActionBar();
        // The action bar is hidden because the AppHeaderView below provides the title, subtitle
        // and close button.
        if (actionBar != null) {
            actionBar.hide();
        }

        AppHeaderView header = (AppHeaderView) findViewById(R.id.specified_day_header);
        header.setTitleText(R.string.specified_day_settings);
        header.setSubtitleText(R.string.specified_day_header_subtitle);
        header.setCloseButtonVisible(true);
        header.setOnCloseClickListener(new ActivityCloseListener(this, 6));

        tabScroll = (HorizontalScrollView) findViewById(R.id.specified_day_tab_scroll);

        tabBar = (LinearLayout) findViewById(R.id.specified_day_tab_bar);
        CharSequence[] names = getVisibleTabNames();
        int tabTextColor = SettingsUtils.getSettingsTextColor(pref);
        // The text shadow contrasts with the text: translucent white (alpha 0x77) when the
        // settings text colour is dark, translucent black otherwise.
        int tabTextHaloColor = SettingsUtils.isTextColorDark(pref)
                ? Color.argb(0x77, 0xFF, 0xFF, 0xFF)
                : Color.argb(0x77, 0x00, 0x00, 0x00);
        boolean tabLight = DialogTheme.isLightTheme(this);
        // On API 31 and above the selected fill is partly transparent (alpha 0xE8 light, 0xB9
        // dark). Below that it is fully opaque.
        int tabSelFill = tabLight
                ? (Build.VERSION.SDK_INT >= 31 ? Color.argb(0xE8, 0xF6, 0xF6, 0xF8) : Color.argb(0xFF, 0xF6, 0xF6, 0xF8))
                : (Build.VERSION.SDK_INT >= 31 ? Color.argb(0xB9, 0x0A, 0x14, 0x14) : Color.argb(0xFF, 0x0A, 0x14, 0x14));
        int tabSelText = tabLight ? Color.rgb(8, 8, 10) : Color.rgb(250, 250, 252);
        int tabUnselText = tabLight ? Color.rgb(0, 0, 0) : Color.rgb(210, 210, 216);
        int tabUnselFill = tabLight ? Color.argb(0x2E, 0x3C, 0x3C, 0x43) : Color.argb(0x3C, 0xEB, 0xEB, 0xF5);
        int pingText = tabLight ? Color.rgb(8, 8, 10) : Color.rgb(250, 250, 252);
        int tabSelAccent = tabLight ? Color.argb(0x80, 0x00, 0x7A, 0xFF) : Color.argb(0xC8, 0x0A, 0x84, 0xFF);
        int tabSelAccentSoft = tabLight ? Color.argb(0xB4, 0x64, 0xC8, 0xFA) : Color.argb(0xAF, 0x32, 0x91, 0xE1);
        int tabFill = tabLight ? Color.argb(0x76, 0x96, 0x96, 0xA7) : Color.argb(0x50, 0x78, 0x78, 0x78);
        int tabBorder = tabLight ? Color.argb(0xAA, 0xC8, 0xC8, 0xD0) : Color.argb(0xAF, 0x96, 0x96, 0x96);
        int tabUnselBorder = tabLight ? Color.argb(0xD2, 0xC8, 0xC8, 0xC8) : Color.argb(0xD2, 0x32, 0x32, 0x36);
        int tabPingFill = tabLight ? Color.argb(0x28, 0x3C, 0x3C, 0x43) : Color.argb(0x36, 0xEB, 0xEB, 0xF5);
        int tabPingBorder = tabLight ? Color.argb(0x78, 0x96, 0xAA, 0xD8) : Color.argb(0x69, 0x44, 0x62, 0xAE);
        int tabPingStroke = tabLight ? Color.argb(0x96, 0xB9, 0xB9, 0xC1) : Color.argb(0x87, 0x52, 0x52, 0x58);
        int tabPingText = tabLight ? Color.argb(0x78, 0xB9, 0xB9, 0xC1) : Color.argb(0x32, 0x98, 0x98, 0x9E);
        int tabSelLabelText = tabLight ? Color.rgb(255, 59, 48) : Color.rgb(255, 95, 87);
        int tabScrim = tabLight ? Color.argb(0x73, 0x00, 0x00, 0x00) : Color.argb(0x91, 0x00, 0x00, 0x00);
        // Both glow colours reuse the RGB of tabSelAccent with their own alpha: 0x40 for tabGlow
        // and 0x5A for tabGlow2.
        int tabGlow = Color.argb(0x40, Color.red(tabSelAccent), Color.green(tabSelAccent), Color.blue(tabSelAccent));
        int tabGlow2 = Color.argb(0x5A, Color.red(tabSelAccent), Color.green(tabSelAccent), Color.blue(tabSelAccent));
        // The ten views match the ten visible names and the ten fragment cases in selectTab.
        tabViews = new TextView[10];
        for (int i = 0; i < tabViews.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(names[i]);
            tab.setTextColor(tabTextColor);
            tab.setShadowLayer(2f, 1f, 1f, tabTextHaloColor);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setIncludeFontPadding(false);
            tab.setEllipsize(TextUtils.TruncateAt.END);
            // The size is given in pixels: 15 × display density × the factor from
            // getClampedFontScale called with bounds 1.0 and 1.4. For example, density 3.0 with a
            // factor of 1.0 gives 45 px.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    15 * getResources().getDisplayMetrics().density
                            * SettingsUtils.getClampedFontScale(this, 1.0f, 1.4f));
            tab.setMinWidth(SettingsUtils.dpToPixels(this, 96));
            tab.setPadding(SettingsUtils.dpToPixels(this, 16), 0,
                    SettingsUtils.dpToPixels(this, 16), 0);
            tab.setBackground(SettingsUtils.createTimerButtonDrawable(
                    this,
                    tabFill,
                    tabBorder,
                    tabGlow,
                    tabGlow2,
                    tabSelAccent,
                    15
            ));
            tab.setClickable(true);
            tab.setFocusable(true);
            // Each listener gets its loop index i, which is the index of the tab it belongs to in
            // tabViews.
            tab.setOnClickListener(new TabClickListener(this, i, 2));

            // Every tab is 46 dp tall with wrap-content width, at least 96 dp from setMinWidth,
            // and has 3 dp margins left and right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    SettingsUtils.dpToPixels(this, 46)
            );
            params.setMargins(
                    SettingsUtils.dpToPixels(this, 3),
                    0,
                    SettingsUtils.dpToPixels(this, 3),
                    0
            );
            tabBar.addView(tab, params);
            tabViews[i] = tab;
        }
        // The saved index is clamped to 0 through 9 before use. A stored 12 becomes 9 and a stored
        // -3 becomes 0.
        int restoredTab = savedInstanceState == null ? defaultTab : savedInstanceState.getInt("specified_day_selected_tab", defaultTab);
        restoredTab = Math.max(0, Math.min(restoredTab, tabViews.length - 1));
        // No animation is used for the initial selection.
        selectTab(restoredTab, false);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Math.max stores 0 if no tab has been selected yet, so -1 is never written.
        outState.putInt("specified_day_selected_tab", Math.max(selectedTab, 0));
        super.onSaveInstanceState(outState);
    }
}
