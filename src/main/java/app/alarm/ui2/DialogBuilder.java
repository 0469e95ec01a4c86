/*
 * Builds and shows a themed Android dialog: a vertical root layout holds a weighted content column
 * (title, header, body) above a button bar. Callers create the builder, add a title, body and
 * buttons, set flags such as fullHeight or listMode, and then call show, which sizes the window
 * from screen metrics and applies dim and blur. Every button comes from createButton, whose click
 * listener receives this builder together with the button's enabled, primary and dismiss flags.
 * setPrimaryAction keeps an enabled flag and a callback in public fields rather than rebuilding
 * the button. show stores the task returned by the blur helper in pendingTask and runs it at the
 * start of the next show.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;

import jp.cytanex.SmartAlarm.R;
import app.layout.LayoutHelper;

public final class DialogBuilder {
    // Collects every visible scrolling view in the hierarchy below the given view
    public static void collectScrollViews(View view, ArrayList list) {
        // A GONE view is skipped together with its whole subtree, but INVISIBLE views are still
        // searched; nested scroll views are all added, the outer one before the inner one, in
        // depth-first order.
        if (view.getVisibility() == View.GONE) return;
        if (view instanceof ScrollView || view instanceof NestedScrollView) {
            list.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                collectScrollViews(viewGroup.getChildAt(i), list);
            }
        }
    }

    public final Activity activity;
    public final Dialog dialog;
    public final DialogTheme config;
    public final LinearLayout rootLayout;
    public final LinearLayout contentLayout;
    public final LinearLayout buttonBar;

    /**
     * Set together with actionCallback by setPrimaryAction; the primary button's alpha follows
     * this flag while the view itself stays enabled.
     */
    public boolean actionEnabled = true;
    public Runnable actionCallback;
    public TextView actionButton;
    /**
     * The post in show happens only when autoPost is true and ignoreAutoPost is false, and only
     * for a dialog that is not full height and has a body.
     */
    public boolean autoPost = true;
    public boolean ignoreAutoPost;
    public boolean listMode;
    public boolean fullHeight;
    /**
     * A positive value is a button height in dp; -1 or any non-positive value means wrap content,
     * both in createButton and in stackButtonsVertically.
     */
    public int itemHeight = -1;
    public TextView titleView;
    public View headerView;
    public View bodyView;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnShowListener showListener;
    /**
     * Field initializers run before the constructor body, so the dialog is made cancelable on
     * outside touch from this true value; changing the field later has no effect unless
     * disableCancelOnTouchOutside is used.
     */
    public boolean cancelableOnTouch = true;
    /**
     * show applies this mode twice, once in the copied window attributes and once through
     * setSoftInputMode.
     */
    public int softInputMode = android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    /**
     * show sets the window width to min(screen width - margin, max width); at 1080 px and density
     * 3 that is min(1080 - 192, 960) = 888 px.
     */
    public int maxWidthDp = 320;
    public int horizontalMarginDp = 64;
    public View extraView;
    public ActionCallback pendingTask;

    public DialogBuilder(Activity activity, DialogTheme config) {
        this.activity = activity;
        this.config = config;
        Dialog dialog = new Dialog(activity, R.style.AppDialogWindowTheme);
        this.dialog = dialog;
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelableOnTouch);
        dialog.setOnDismissListener(new DismissHandler(1, this));

        LinearLayout rootLayout = new LinearLayout(activity);
        this.rootLayout = rootLayout;
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setClickable(true);
        rootLayout.setBackground(UiHelper.createDialogBackground(activity, config, false));

        LinearLayout contentLayout = new LinearLayout(activity);
        this.contentLayout = contentLayout;
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the content column take whatever height the button bar
        // leaves; this matters once show gives the window a fixed height.
        rootLayout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttonBar = new LinearLayout(activity);
        this.buttonBar = buttonBar;
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setGravity(android.view.Gravity.CENTER);
        buttonBar.setPadding(UiHelper.dpToPixels(activity, 22), UiHelper.dpToPixels(activity, 10), UiHelper.dpToPixels(activity, 22), UiHelper.dpToPixels(activity, 22));
        LayoutHelper.addView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, rootLayout, buttonBar);

        dialog.setContentView(rootLayout);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded drawable on rootLayout
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * Creates a chip-styled button, attaches the shared click listener and appends it to the bar.
     * In list mode buttons fill the width and stack with an 8 dp top gap; otherwise they share the
     * row with weight 1 and an 8 dp left gap. The first button gets no gap because the bar is
     * still empty when it is added.
     */
    public final TextView createButton(String text, Runnable action, boolean enabled, boolean primary, boolean dismissAfter) {
        Activity context = this.activity;
        DialogTheme theme = this.config;
        TextView button = UiHelper.createChipView(context, theme, text, false);
        button.setBackground(UiHelper.createSelectedStateDrawable(context, theme, primary));
        // Single-line centering and the 46 dp minimum height apply only outside list mode;
        // applyCompactButtonStyle repeats the same steps for buttons that already exist.
        if (!listMode) {
            button.setMaxLines(1);
            button.setGravity(android.view.Gravity.CENTER);
            w1.f_2.N(button, 10, 16, 1, 2);
            button.setMinHeight(UiHelper.dpToPixels(context, 46));
        }
        button.setOnClickListener(new DialogButtonClickListener(this, primary, dismissAfter, action, enabled));

        LinearLayout.LayoutParams params;
        ViewGroup buttons = this.buttonBar;
        if (listMode) {
            int height = itemHeight > 0 ? UiHelper.dpToPixels(context, itemHeight) : ViewGroup.LayoutParams.WRAP_CONTENT;
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            if (buttons.getChildCount() > 0) {
                params.topMargin = UiHelper.dpToPixels(context, 8);
            }
        } else {
            int height = itemHeight > 0 ? UiHelper.dpToPixels(context, itemHeight) : ViewGroup.LayoutParams.WRAP_CONTENT;
            params = new LinearLayout.LayoutParams(0, height, 1f);
            if (buttons.getChildCount() > 0) {
                params.leftMargin = UiHelper.dpToPixels(context, 8);
            }
        }
        buttons.addView(button, params);
        return button;
    }

    public final void dismiss() {
        dialog.dismiss();
    }

    public final int getVisibleHeight() {
        Rect rect = new Rect();
        Activity context = this.activity;
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Falls back to the full display height whenever the visible frame reports zero height.
        return rect.height() > 0 ? rect.height() : context.getResources().getDisplayMetrics().heightPixels;
    }

    public final void hideButtons() {
        buttonBar.setVisibility(View.GONE);
    }

    public final void applyCompactButtonStyle() {
        for (int i = 0; i < buttonBar.getChildCount(); i++) {
            // Every child is cast to TextView, so the button bar may hold only TextViews.
            TextView button = (TextView) buttonBar.getChildAt(i);
            button.setMaxLines(1);
            button.setGravity(android.view.Gravity.CENTER);
            w1.f_2.N(button, 10, 16, 1, 2);
            button.setMinHeight(UiHelper.dpToPixels(activity, 46));
        }
    }

    public final void stackButtonsVertically() {
        // Buttons added after this call also follow list mode, because createButton reads the
        // flag.
        listMode = true;
        buttonBar.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < buttonBar.getChildCount(); i++) {
            View button = buttonBar.getChildAt(i);
            int height = itemHeight > 0 ? UiHelper.dpToPixels(activity, itemHeight) : ViewGroup.LayoutParams.WRAP_CONTENT;
            // New params replace the old ones, which drops the weight and left margin that row
            // mode used.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            if (i > 0) {
                params.topMargin = UiHelper.dpToPixels(activity, 8);
            }
            button.setLayoutParams(params);
        }
    }

    public final void disableCancelOnTouchOutside() {
        cancelableOnTouch = false;
        // The dialog is updated directly because the constructor has already applied the field's
        // earlier value.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The body is appended after any title and header. If this is called twice, both views stay in
     * the layout, but bodyView tracks only the last one, which is what show stretches and checks.
     */
    public final void setBody(View view) {
        bodyView = view;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(view, params);
    }

    public final void addViewAboveButtons(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Activity context = activity;
        params.setMargins(UiHelper.dpToPixels(context, left), UiHelper.dpToPixels(context, top), UiHelper.dpToPixels(context, right), UiHelper.dpToPixels(context, bottom));
        // Inserting at the button bar's index places the view between the content column and the
        // buttons.
        int index = rootLayout.indexOfChild(buttonBar);
        rootLayout.addView(view, index, params);
    }

    /**
     * A previous header is removed before the new one is added, so only one header exists at a
     * time. Both this method and setTitle insert at index 0, so whichever runs last ends up on
     * top.
     */
    public final void setHeader(View view) {
        View oldView = headerView;
        ViewGroup group = contentLayout;
        if (oldView != null) {
            group.removeView(oldView);
        }
        headerView = view;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        group.addView(view, 0, params);
    }

    public final void addButton(String text, Runnable action) {
        createButton(text, action, true, false, false);
    }

    public final void addDismissingButton(String text, Runnable action) {
        createButton(text, action, true, false, true);
    }

    public final void addSmallButton(String text) {
        // A button with no action; size, padding, background and layout params are all overridden
        // after createButton, and the new params replace the weighted ones so the button wraps its
        // text.
        TextView button = createButton(text, null, true, false, false);
        button.setTextSize(14f);
        button.setMinHeight(UiHelper.dpToPixels(activity, 40));
        button.setMinWidth(UiHelper.dpToPixels(activity, 64));
        button.setPadding(UiHelper.dpToPixels(activity, 12), UiHelper.dpToPixels(activity, 4), UiHelper.dpToPixels(activity, 12), UiHelper.dpToPixels(activity, 4));
        button.setBackground(UiHelper.createPressableDrawable(activity, 0, config.mutedStrongColor, 15));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        params.topMargin = UiHelper.dpToPixels(activity, 4);
        button.setLayoutParams(params);
    }

    public final void setPrimaryButton(String text, Runnable action) {
        actionButton = createButton(text, action, true, true, false);
    }

    public final void setDismissingPrimaryButton(String text, Runnable action) {
        actionButton = createButton(text, action, true, true, true);
    }

    public final void setPrimaryEnabled(boolean enabled) {
        // Unlike setPrimaryAction, this disables the view, so taps no longer reach its listener.
        if (actionButton != null) {
            actionButton.setEnabled(enabled);
            actionButton.setAlpha(enabled ? 1f : 0.42f);
        }
    }

    public final void setPrimaryAction(boolean enabled, Runnable callback) {
        actionEnabled = enabled;
        actionCallback = callback;
        if (actionButton != null) {
            // The view stays enabled, so taps still reach the listener, and only the alpha of 0.42
            // marks it as inactive.
            actionButton.setEnabled(true);
            actionButton.setAlpha(enabled ? 1f : 0.42f);
        }
    }

    public final void setPrimaryTextColor(int color) {
        if (actionButton != null) {
            actionButton.setTextColor(color);
        }
    }

    public final void setInactivePrimaryButton(String text, Runnable action) {
        // Passes enabled = false to the listener at creation, while the view itself stays enabled.
        actionButton = createButton(text, action, false, true, false);
    }

    public final void setTitle(String title) {
        // The title view is created once, at the top of the content column; later calls only
        // replace its text.
        if (titleView == null) {
            titleView = UiHelper.createHeaderView(activity, config);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(titleView, 0, params);
        }
        titleView.setText(title);
    }

    public final void show() {
        Activity activity = this.activity;
        // Nothing is shown when there is no activity or it is finishing or destroyed, because a
        // dialog cannot be attached to such a window.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        if (fullHeight && bodyView != null) {
            // In full-height mode the body takes the weighted remainder of the content column
            // instead of wrapping.
            bodyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        Dialog dialog = this.dialog;
        dialog.setOnShowListener(showListener);
        dialog.show();
        Window window = dialog.getWindow();
        LinearLayout rootLayout = this.rootLayout;
        if (window != null) {
            ActionCallback task = this.pendingTask;
            // The task left by the previous show's blur call runs once and is cleared before the
            // new blur is applied.
            if (task != null) {
                task.perform();
                this.pendingTask = null;
            }
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams attrs = new android.view.WindowManager.LayoutParams();
            // The current attributes are copied so that gravity and flags survive; only width,
            // height, dim and input mode are overwritten.
            attrs.copyFrom(window.getAttributes());
            int widthPx = activity.getResources().getDisplayMetrics().widthPixels;
            int paddingPx = UiHelper.dpToPixels(activity, horizontalMarginDp);
            int maxWidthPx = UiHelper.dpToPixels(activity, maxWidthDp);
            attrs.width = Math.min(widthPx - paddingPx, maxWidthPx);
            if (fullHeight) {
                // Fills the visible height, limited to the area between the system bars
                int height = getVisibleHeight();
                int systemBarsHeight;
                if (android.os.Build.VERSION.SDK_INT >= 30) {
                    WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
                    Insets insets = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
                    // Example: visible height 2000, bounds 2400, top inset 100 and bottom inset
                    // 150 give min(2000, 2150) = 2000 px.
                    systemBarsHeight = Math.min(height, metrics.getBounds().height() - insets.top - insets.bottom);
                } else {
                    int screenHeight = activity.getResources().getConfiguration().screenHeightDp;
                    systemBarsHeight = Math.min(height, (int) (screenHeight * activity.getResources().getDisplayMetrics().density));
                }
                // With 16 dp = 48 px at density 3, 2000 px becomes 1952; Math.max keeps the height
                // at least 1 on very small screens.
                attrs.height = Math.max(1, systemBarsHeight - UiHelper.dpToPixels(activity, 16));
            } else {
                attrs.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            DialogTheme theme = this.config;
            // Light themes dim the background less (0.24) than dark ones (0.34).
            attrs.dimAmount = theme.light ? 0.24f : 0.34f;
            attrs.softInputMode = softInputMode;
            window.setAttributes(attrs);
            window.setSoftInputMode(softInputMode);
            // Whatever the blur helper returns is kept for the next call to show.
            this.pendingTask = UiHelper.applyDialogBlur(activity, window, rootLayout, theme);
        }

        if (!fullHeight && autoPost && bodyView != null && !ignoreAutoPost) {
            rootLayout.post(new app.log.ImageLoadTask(9, this));
        }
    }
}
