/*
 * Runs a two-page timer screen: a custom tab header above a ViewPager2, plus a button whose label,
 * icon and background follow the keepScreenOn flag. Its pages are fragments, hosted by the
 * served FragmentActivity. keepScreenOn is saved under
 * "quick_timer_keep_screen", restored in onCreate and applied to the window's keep-screen-on flag,
 * and updateKeepScreenUi repaints the button from it.
 */
package jp.cytanex.SmartAlarm;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.timer.TimerActionAdapter;
import app.alarm.ui2.ActivityCloseListener;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.QuickTimerPagerAdapter;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.ThemeColors;

public class QuickTimerActivity extends FragmentActivity {

    public ImageView keepScreenIcon;
    public TextView keepScreenLabel;
    /**
     * Read from the saved-state bundle in onCreate, false on a fresh start, and written back in
     * onSaveInstanceState; updateKeepScreenUi and the window flag both follow it.
     */
    public boolean keepScreenOn;
    public QuickTimerTabHeaderView tabHeader;
    public ViewPager2 pager;
    public View keepScreenButton;

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is wrapped before the superclass sees it, so every resource lookup made
        // by this activity goes through the wrapped context.
        super.attachBaseContext(SettingsUtils.wrapWithFontScale(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.app.ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.quick_timer_activity);
        SettingsUtils.applyWindowInsets(this, false);
        WindowBackgroundHelper.applyDefaultBackground(this);

        tabHeader = findViewById(R.id.quick_timer_header);
        pager = findViewById(R.id.quick_timer_pager);
        keepScreenButton = findViewById(R.id.quick_timer_keep_screen);
        keepScreenIcon = findViewById(R.id.quick_timer_keep_screen_icon);
        keepScreenLabel = findViewById(R.id.quick_timer_keep_screen_text);
        // A null bundle means a fresh start, so the flag begins false.
        keepScreenOn = savedInstanceState != null && savedInstanceState.getBoolean("quick_timer_keep_screen", false);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int textColor = SettingsUtils.getSettingsTextColor(settings);
        // The shadow contrasts with the text: translucent white (alpha 119 of 255, about 47%) when
        // the stored text colour is dark, and translucent black otherwise.
        int textShadow = SettingsUtils.isTextColorDark(settings)
                ? Color.argb(119, 255, 255, 255)
                : Color.argb(119, 0, 0, 0);
        keepScreenLabel.setTextColor(textColor);
        keepScreenLabel.setShadowLayer(2.0f, 1.0f, 1.0f, textShadow);
        keepScreenIcon.setColorFilter(textColor);
        SettingsUtils.setSingleLineText(keepScreenLabel, 10, 15);
        keepScreenButton.setOnClickListener(new ActivityCloseListener(this, 2));
        updateKeepScreenUi();
        // Both branches are explicit, so the window flag always matches the restored keepScreenOn
        // value.
        if (keepScreenOn) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        updateKeepScreenUi();

        pager.setAdapter(new QuickTimerPagerAdapter(this));
        // A limit of 2 keeps up to two pages on each side of the current one; with two pages, both
        // stay attached.
        pager.setOffscreenPageLimit(2);
        tabHeader.setOnTabSelectedListener(new TimerActionAdapter(this));
        pager.registerOnPageChangeCallback(new androidx.viewpager2.adapter.a_2(2, this));
        // Only a fresh launch reads the initial tab; after recreation the page is not reset here.
        if (savedInstanceState == null) {
            int initialPage = getIntent().getIntExtra("quick_timer_initial_tab", 0);
            // Any extra other than 1 falls back to page 0. For example, a missing extra, 5 or -1
            // all open page 0, and only 1 opens the second page.
            if (initialPage != 1) {
                initialPage = 0;
            }
            pager.setCurrentItem(initialPage, false);
        }
    }

    @Override
    public final void onDestroy() {
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("quick_timer_keep_screen", keepScreenOn);
        super.onSaveInstanceState(outState);
    }

    /**
     * Repaints the button from keepScreenOn: the release text and filled bulb when on, the keep
     * text and outline bulb when off. The content description copies whichever label was just set,
     * so screen readers follow the state.
     */
    public final void updateKeepScreenUi() {
        keepScreenLabel.setText(keepScreenOn ? R.string.timer_screen_keep_release : R.string.timer_screen_keep);
        keepScreenIcon.setImageResource(keepScreenOn ? R.drawable.ic_lightbulb : R.drawable.ic_lightbulb_outline);
        keepScreenButton.setContentDescription(keepScreenLabel.getText());
        int accentColor;
        // Palette values; only the accent colour is used here.
        if (DialogTheme.isLightTheme(this)) {
            Color.argb(Build.VERSION.SDK_INT >= 31 ? 232 : 255, 246, 246, 248);
            Color.rgb(8, 8, 10);
            Color.rgb(0, 0, 0);
            Color.argb(46, 60, 60, 67);
            Color.rgb(8, 8, 10);
            accentColor = Color.argb(128, 0, 122, 255);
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
            accentColor = Color.argb(200, 10, 132, 255);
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
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int textColor = SettingsUtils.getSettingsTextColor(settings);
        boolean darkText = ThemeColors.isDarkColor(textColor);
        if (darkText) {
            Color.argb(34, 0, 0, 0);
        } else {
            Color.argb(34, 255, 255, 255);
        }
        if (darkText) {
            Color.argb(48, 0, 0, 0);
        } else {
            Color.argb(48, 255, 255, 255);
        }
        if (darkText) {
            Color.argb(80, 255, 255, 255);
        } else {
            Color.argb(100, 0, 0, 0);
        }
        Color.argb(99, 255, 255, 255);
        // buttonColor is the off-state fill: translucent white over dark text and translucent
        // black otherwise, both at alpha 80.
        int buttonColor = darkText ? Color.argb(80, 255, 255, 255)
                : Color.argb(80, 0, 0, 0);
        int buttonStrokeColor = Color.argb(99, 255, 255, 255);
        // When on, the fill and stroke reuse the accent's RGB at alpha 64 and 90. For example, the
        // light accent (0,122,255) gives a fill of argb(64,0,122,255). The remaining colour and
        // float also differ, rgb(0,122,255) with 1.0f against gray rgb(142,142,147) with 0.5f,
        // while 15 is the same in both.
        if (keepScreenOn) {
            keepScreenButton.setBackground(SettingsUtils.createStrokedStateDrawable(
                    this,
                    Color.argb(64, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor)),
                    Color.argb(90, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor)),
                    Color.rgb(0, 122, 255),
                    1.0f,
                    15
            ));
        } else {
            keepScreenButton.setBackground(SettingsUtils.createStrokedStateDrawable(
                    this,
                    buttonColor,
                    buttonStrokeColor,
                    Color.rgb(142, 142, 147),
                    0.5f,
                    15
            ));
        }
    }
}
