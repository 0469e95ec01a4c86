/*
 * Builds a header view entirely in code: one row holds two equal-width text tabs, each above a 3
 * dp indicator bar, followed by a 48 dp close button, and a 1 dp divider runs beneath the row.
 * Colours come from the stored text colour and a light or dark DialogTheme palette. setSelectedTab
 * repaints the indicators and label alpha for index 0 or 1, and each label's TabClickListener
 * carries this view and its tab index.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import compat.PermissionCompat;
import app.alarm.ui2.ActivityCloseListener;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.MarkerInterface;
import app.alarm.ui2.SettingsUtils;
import app.alarm.ui2.TabClickListener;

public class QuickTimerTabHeaderView extends LinearLayout {

    /**
     * Tab 0 is the quick timer label, created with index 0.
     */
    public static final int DEFAULT_SELECTED_TAB = 0;

    public final TextView quickTabView;
    public final TextView stopwatchTabView;
    public final View quickIndicator;
    public final View stopwatchIndicator;
    public final DialogTheme palette;
    public final int textColor;
    /**
     * Translucent white when the stored text colour is dark and translucent black otherwise; used
     * for the label shadows and the close icon's shadow layer.
     */
    public final int shadowColor;
    public MarkerInterface tabSelectionListener;

    public QuickTimerTabHeaderView(Context context) {
        this(context, null);
    }

    public QuickTimerTabHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * textColor, shadowColor and palette are assigned before any child is built, because
     * createTabLabel and setSelectedTab read them during construction.
     */
    public QuickTimerTabHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        textColor = SettingsUtils.getSettingsTextColor(settings);
        shadowColor = SettingsUtils.isTextColorDark(settings)
                ? Color.argb(119, 255, 255, 255)
                : Color.argb(119, 0, 0, 0);
        palette = new DialogTheme(DialogTheme.isLightTheme(context));

        setOrientation(VERTICAL);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int paddingLeft = dpToPx(8);
        int paddingRight = dpToPx(4);
        int paddingBottom = dpToPx(5);
        row.setPadding(paddingLeft, dpToPx(6), paddingRight, paddingBottom);
        // Height 0 with weight 1 lets the row take all the vertical space left after the 1 dp
        // divider.
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        LinearLayout tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
        // Width 0 with weight 1 gives the tab strip the row's width minus the 48 dp close button.
        row.addView(tabs, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

        quickTabView = createTabLabel(
                context,
                R.string.quick_timer_tab,
                0
        );
        stopwatchTabView = createTabLabel(
                context,
                R.string.stopwatch_tab,
                1
        );
        quickIndicator = new View(context);
        stopwatchIndicator = new View(context);
        addTabWithIndicator(tabs, quickTabView, quickIndicator);
        addTabWithIndicator(tabs, stopwatchTabView, stopwatchIndicator);

        ImageButton closeButton = new ImageButton(context);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setContentDescription(context.getString(R.string.close_screen));
        int padding = dpToPx(11);
        closeButton.setPadding(padding, padding, padding, padding);
        // The icon is loaded twice so each copy can be mutated and tinted separately; mutate()
        // keeps the tint from reaching other users of the same resource.
        Drawable closeShadowSource = context.getDrawable(R.drawable.ic_header_close);
        Drawable closeDrawable = context.getDrawable(R.drawable.ic_header_close);
        // Layer a tinted shadow copy under the icon when both drawables are available.
        if (closeShadowSource != null && closeDrawable != null) {
            Drawable closeShadow = PermissionCompat.wrapDrawable(closeShadowSource.mutate());
            Drawable closeIcon = PermissionCompat.wrapDrawable(closeDrawable.mutate());
            closeShadow.setTint(shadowColor);
            closeIcon.setTint(textColor);
            LayerDrawable layers = new LayerDrawable(new Drawable[]{closeShadow, closeIcon});
            // The insets shift the two layers by one pixel in opposite directions: the shadow is
            // inset left and top by 1 and the icon right and bottom by 1, so the shadow sits down
            // and to the right of the icon.
            layers.setLayerInset(0, 1, 1, 0, 0);
            layers.setLayerInset(1, 0, 0, 1, 1);
            closeDrawable = layers;
        }
        // If either load returned null, closeDrawable is used untinted and without a shadow, and
        // it may itself be null.
        closeButton.setImageDrawable(closeDrawable);
        row.addView(closeButton, new LayoutParams(dpToPx(48), dpToPx(48)));
        closeButton.setOnClickListener(new ActivityCloseListener(context, 3));

        View divider = new View(context);
        // The divider uses the text colour's RGB at alpha 46, about 18%.
        divider.setBackgroundColor(Color.argb(46, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1)));

        setSelectedTab(0);
    }

    /**
     * Stacks a label over its indicator in a vertical tab. The label takes the leftover height and
     * the indicator is 3 dp tall with 8 dp side margins. Each tab gets weight 1 with 3 dp margins,
     * so the two tabs split the strip evenly.
     */
    public final void addTabWithIndicator(LinearLayout tabs, TextView view, View indicator) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER_HORIZONTAL);
        tab.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(3));
        indicatorParams.setMargins(dpToPx(8), 0, dpToPx(8), 0);
        tab.addView(indicator, indicatorParams);

        LayoutParams tabParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        tabParams.setMargins(dpToPx(3), 0, dpToPx(3), 0);
        tabs.addView(tab, tabParams);
    }

    public final int dpToPx(int dp) {
        return SettingsUtils.dpToPixels(getContext(), dp);
    }

    /**
     * Builds a centred one-line label in textColor with the shadowColor shadow; its click listener
     * holds the index given here, 0 or 1.
     */
    public final TextView createTabLabel(Context context, int stringId, int index) {
        TextView view = new TextView(context);
        view.setText(stringId);
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setIncludeFontPadding(false);
        view.setMaxLines(1);
        view.setPadding(dpToPx(7), 0, dpToPx(7), 0);
        view.setShadowLayer(2.0f, 1.0f, 1.0f, shadowColor);
        SettingsUtils.setSingleLineText(view, 10, 18);
        view.setOnClickListener(new TabClickListener(this, index, 1));
        return view;
    }

    public void setOnTabSelectedListener(MarkerInterface listener) {
        tabSelectionListener = listener;
    }

    /**
     * Only indexes 0 and 1 light a tab; any other value leaves both indicators transparent and
     * both labels at 0.68 alpha. The highlight is the palette accent at alpha 230, about 90%.
     */
    public void setSelectedTab(int tabIndex) {
        int highlight = Color.argb(230, Color.red(palette.accentColor), Color.green(palette.accentColor), Color.blue(palette.accentColor));
        quickTabView.setBackgroundColor(Color.TRANSPARENT);
        stopwatchTabView.setBackgroundColor(Color.TRANSPARENT);
        quickIndicator.setBackgroundColor(tabIndex == 0 ? highlight : Color.TRANSPARENT);
        stopwatchIndicator.setBackgroundColor(tabIndex == 1 ? highlight : Color.TRANSPARENT);
        quickTabView.setAlpha(tabIndex == 0 ? 1.0f : 0.68f);
        stopwatchTabView.setAlpha(tabIndex == 1 ? 1.0f : 0.68f);
        quickTabView.setSelected(tabIndex == 0);
        stopwatchTabView.setSelected(tabIndex == 1);
    }
}
