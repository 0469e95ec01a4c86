/*
 * A header layout with a title, a subtitle, a row of action buttons ending in a close button, and
 * a divider. init inflates the layout and reads the settings text color once. It stores that color
 * and a contrasting shadow color in fields, which the tintIcon and createActionButton helpers use
 * later, so they rely on init having run. There are two subtitle views, and useFullWidthSubtitle
 * chooses which one is used. setUseFullWidthSubtitle moves the current text between them.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alarm.ui.SmartAlarmHelper;

public class AppHeaderView extends LinearLayout {
    public TextView titleView;
    public TextView subtitleView;
    public TextView fullWidthSubtitleView;
    public LinearLayout actionsLayout;
    public ImageButton closeButton;
    public View dividerView;
    /**
     * These hold the colors chosen in applyCurrentThemeColors. Icons and buttons made later use
     * the same colors.
     */
    public int textColor;
    public int shadowColor;
    /**
     * Chooses which of the two subtitle views the setters write to. Change it only through
     * setUseFullWidthSubtitle so that the text moves with it.
     */
    public boolean useFullWidthSubtitle;

    public AppHeaderView(Context context) {
        super(context);
        init(context);
    }

    public AppHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    /**
     * The subtitle is hidden for null or empty text, so the header shrinks to the title alone.
     */
    public void setSubtitleText(CharSequence text) {
        TextView target = useFullWidthSubtitle ? fullWidthSubtitleView : subtitleView;
        target.setText(text);
        target.setVisibility(text != null && text.length() != 0
                ? View.VISIBLE
                : View.GONE);
    }

    /**
     * A resource id always makes the subtitle visible, even when the string is empty.
     */
    public void setSubtitleText(int resId) {
        TextView target = useFullWidthSubtitle ? fullWidthSubtitleView : subtitleView;
        target.setText(resId);
        target.setVisibility(View.VISIBLE);
    }

    /**
     * clearActions takes the close button out of the row. Here, and in addActionButton, it is put
     * back first when missing.
     */
    public final void setCloseIcon(int iconResId, int contentDescriptionResId) {
        if (closeButton.getParent() != actionsLayout) {
            actionsLayout.removeAllViews();
            actionsLayout.addView(closeButton);
        }
        tintIcon(closeButton, iconResId);
        closeButton.setContentDescription(getContext().getString(contentDescriptionResId));
    }

    public final void showTooltip(int contentDescriptionResId) {
        w1.f_2.N(titleView, contentDescriptionResId, 21, 1, 1);
    }

    public void setCloseButtonVisible(boolean visible) {
        closeButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setActionButtonVisible(boolean visible) {
        closeButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setActionButtonsVisible(boolean visible) {
        actionsLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Calling it with the current value does nothing. Otherwise the title's bottom padding becomes
     * 0 for the full-width subtitle and 4dp for the other. The old view's text and visibility are
     * copied to the new view, and the old view is hidden.
     */
    public void setUseFullWidthSubtitle(boolean useFullWidthSubtitle) {
        if (this.useFullWidthSubtitle == useFullWidthSubtitle) {
            return;
        }
        titleView.setPadding(
                titleView.getPaddingLeft(),
                titleView.getPaddingTop(),
                titleView.getPaddingRight(),
                useFullWidthSubtitle ? 0 : dpToPx(4));

        TextView fromView = this.useFullWidthSubtitle ? fullWidthSubtitleView : subtitleView;
        TextView toView = useFullWidthSubtitle ? fullWidthSubtitleView : subtitleView;
        CharSequence text = fromView.getText();
        int visibility = fromView.getVisibility();
        fromView.setVisibility(GONE);
        toView.setText(text);
        toView.setVisibility(visibility);
        this.useFullWidthSubtitle = useFullWidthSubtitle;
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setOnActionButtonClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public final void addActionButton(int iconResId, int contentDescriptionResId, View.OnClickListener listener) {
        if (closeButton.getParent() != actionsLayout) {
            actionsLayout.removeAllViews();
            actionsLayout.addView(closeButton);
        }
        ImageButton button = createActionButton(iconResId, contentDescriptionResId, listener);
        // The new button goes just before the close button, so the close button stays last.
        // Math.max uses index 0 if indexOfChild returns -1.
        actionsLayout.addView(button, Math.max(0, actionsLayout.indexOfChild(closeButton)));
    }

    public final void clearActions() {
        actionsLayout.removeAllViews();
    }

    public final void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.app_header_content, this, true);

        titleView = findViewById(R.id.app_header_title);
        subtitleView = findViewById(R.id.app_header_subtitle);
        fullWidthSubtitleView = findViewById(R.id.app_header_full_width_subtitle);
        closeButton = findViewById(R.id.app_header_close);
        actionsLayout = findViewById(R.id.app_header_actions);
        dividerView = findViewById(R.id.app_header_divider);

        applyCurrentThemeColors(context);
    }

    /**
     * Dark text gets a translucent white shadow and light text gets a translucent black one, both
     * with alpha 0x77. Subtitles use the text color at alpha 0xBE, and the divider uses it at
     * alpha 0x2E.
     */
    private void applyCurrentThemeColors(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int color = SmartAlarmHelper.getSettingsTextColor(prefs);
        boolean textColorIsDark = SmartAlarmHelper.isTextColorDark(prefs);
        int shadow = textColorIsDark
                ? Color.argb(0x77, 0xFF, 0xFF, 0xFF)
                : Color.argb(0x77, 0x00, 0x00, 0x00);
        textColor = color;
        shadowColor = shadow;
        titleView.setTextColor(color);
        titleView.setShadowLayer(2, 1, 1, shadow);
        subtitleView.setTextColor(Color.argb(
                0xBE,
                Color.red(color),
                Color.green(color),
                Color.blue(color)));
        subtitleView.setShadowLayer(2, 1, 1, shadow);
        fullWidthSubtitleView.setTextColor(Color.argb(
                0xBE,
                Color.red(color),
                Color.green(color),
                Color.blue(color)));
        fullWidthSubtitleView.setShadowLayer(2, 1, 1, shadow);
        tintIcon(closeButton, R.drawable.ic_header_close);
        closeButton.setBackground(createStateDrawable(color));

        dividerView.setBackgroundColor(Color.argb(0x2E,
                Color.red(color),
                Color.green(color),
                Color.blue(color)));
    }

    /**
     * The button is 48dp square with 11dp padding on each side. That leaves 26dp for the icon. Its
     * content description also serves as tooltip text.
     */
    public final ImageButton createActionButton(int iconResId, int contentDescriptionResId, View.OnClickListener listener) {
        ImageButton button = new ImageButton(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(48), dpToPx(48));
        button.setLayoutParams(layoutParams);
        button.setPadding(dpToPx(11), dpToPx(11), dpToPx(11), dpToPx(11));
        button.setBackground(createStateDrawable(textColor));
        button.setContentDescription(getContext().getString(contentDescriptionResId));
        CharSequence tooltipText = button.getContentDescription();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            button.setTooltipText(tooltipText);
        } else {
            i.n0_2 tooltip = i.n0_2.l;
            if (tooltip != null && tooltip.b == button) {
                i.n0_2.b(null);
            }
            // Below API 26, empty tooltip text turns off long-click and hover handling on the
            // button.
            if (TextUtils.isEmpty(tooltipText)) {
                i.n0_2 pendingTooltip = i.n0_2.m;
                if (pendingTooltip != null && pendingTooltip.b == button) {
                    pendingTooltip.a();
                }
                button.setOnLongClickListener(null);
                button.setLongClickable(false);
                button.setOnHoverListener(null);
            } else {
                new i.n0_2(button, tooltipText);
            }
        }
        button.setOnClickListener(listener);
        tintIcon(button, iconResId);
        return button;
    }

    /**
     * Two copies of the icon are stacked. The shadow-tinted copy is inset 1px from the top-left,
     * so it shows down and to the right. The text-tinted copy is inset 1px from the bottom-right.
     * mutate() keeps these tints off the shared drawable state. If either copy cannot be loaded, a
     * plain color filter with textColor is used.
     */
    public final void tintIcon(ImageButton button, int drawableResId) {
        Drawable shadowIcon = getContext().getDrawable(drawableResId);
        Drawable iconBackdrop = getContext().getDrawable(drawableResId);
        if (shadowIcon == null || iconBackdrop == null) {
            button.setColorFilter(textColor);
            return;
        }

        Drawable wrappedShadow = androidx.core.graphics.drawable.DrawableCompat.wrap(shadowIcon.mutate());
        Drawable wrappedIcon = androidx.core.graphics.drawable.DrawableCompat.wrap(iconBackdrop.mutate());
        wrappedShadow.setTint(shadowColor);
        wrappedIcon.setTint(textColor);

        LayerDrawable composed = new LayerDrawable(new Drawable[]{wrappedShadow, wrappedIcon});
        composed.setLayerInset(0, 1, 1, 0, 0);
        composed.setLayerInset(1, 0, 0, 1, 1);
        button.setImageDrawable(composed);
    }

    /**
     * When pressed, the drawable is an oval of the base color at alpha 54; otherwise it is
     * transparent. The empty state set matches every state, so it must be added after the pressed
     * state or it would hide it.
     */
    public static StateListDrawable createStateDrawable(int baseColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.OVAL);
        pressedDrawable.setColor(Color.argb(
                54,
                Color.red(baseColor),
                Color.green(baseColor),
                Color.blue(baseColor)));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.OVAL);
        normalDrawable.setColor(Color.TRANSPARENT);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * Rounds to the nearest pixel. For example, 48dp at density 2.75 gives 132px.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
