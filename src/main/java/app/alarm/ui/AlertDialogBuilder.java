/*
 * The app's own dialog: a rounded panel with a title, one content view and a row of buttons,
 * coloured from a ThemeColors. Buttons run a Runnable; unless dismissOnButtonClick is off a
 * button also closes the dialog, except a positive button whose Runnable closes the dialog
 * itself (setPositiveAction). The width is capped at maxWidthDp and keeps marginDp free on each
 * side; the older field names (contentWidthDp, widthDp, maxWidth, width; sideMarginDp, insetDp,
 * height) set the same two sizes, and gravity the soft input mode.
 */
package app.alarm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AlertDialogBuilder {

    public final Activity activity;
    public final ThemeColors colors;
    public Dialog dialog;
    /** Whether create() has filled the dialog window. */
    public boolean built;

    public String title;
    public View customTitle;
    public boolean showTitle = true;
    public float titleSize = 18f;
    public View contentView;

    public TextView positiveButton;
    public TextView negativeButton;
    public TextView neutralButton;
    public final LinearLayout buttonBar;
    public boolean stacked;
    public boolean positiveEnabled = true;
    /** Text color of the main button set by setAccentColor, or 0 for the theme's accent. */
    public int accentOverride;
    /** Run by a tap on the disabled main button; see setPositiveEnabled(boolean, Runnable). */
    public Runnable disabledAction;

    /** Closes the dialog after a button ran its action. */
    public boolean dismissOnButtonClick = true;
    /** Closes the dialog on a touch outside it. */
    public boolean dismissOnTouch = true;
    public DialogInterface.OnDismissListener dismissListener;
    public DialogInterface.OnDismissListener onDismiss;

    public int maxWidthDp = -1;
    public int contentWidthDp = -1;
    public int widthDp = -1;
    public int maxWidth = -1;
    public int width = -1;
    public int marginDp = -1;
    public int sideMarginDp = -1;
    public int insetDp = -1;
    public int height = -1;
    public int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    public int gravity = -1;

    public AlertDialogBuilder(Activity activity, ThemeColors colors) {
        this.activity = activity;
        this.colors = colors;
        this.buttonBar = new LinearLayout(activity);
        this.buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonBar.setGravity(Gravity.END);
        // The window exists from the start so callers can set it up (e.g. setCancelable) before
        // show; create() fills it.
        this.dialog = new Dialog(activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public final int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setCustomTitle(View view) {
        this.customTitle = view;
    }

    public final void setView(View view) {
        this.contentView = view;
    }

    public final void setContentView(View view) {
        setView(view);
    }

    public final TextView addButton(String text, Runnable action, boolean enabled, boolean primary, boolean keepOpen) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(15f);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(dp(44));
        button.setPadding(dp(14), dp(6), dp(14), dp(6));
        button.setTextColor(primary ? (accentOverride != 0 ? accentOverride : colors.accentColor) : colors.textColor);
        if (primary) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : 0.42f);
        button.setOnClickListener(v -> {
            if (v == positiveButton && !positiveEnabled) {
                // Only reached when setPositiveEnabled was given an action for a disabled tap.
                if (disabledAction != null) {
                    disabledAction.run();
                }
                return;
            }
            if (action != null) {
                action.run();
            }
            // Cancel-style buttons always close; dismissOnButtonClick false leaves the closing of
            // the main and accent buttons to their actions.
            if (!keepOpen && (dismissOnButtonClick || !primary)) {
                dismiss();
            }
        });
        buttonBar.addView(button, new LinearLayout.LayoutParams(stacked ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    public final void setNegativeButton(String text, Runnable action) {
        negativeButton = addButton(text, action, true, false, false);
    }

    public final void setNeutralButton(String text, Runnable action) {
        neutralButton = addButton(text, action, true, false, false);
    }

    public final void setNeutralButton(String text, Runnable action, boolean enabled, boolean primary, boolean keepOpen) {
        neutralButton = addButton(text, action, enabled, primary, keepOpen);
    }

    /** The main button; the dialog closes after its action. */
    public final void setPositiveButton(String text, Runnable action) {
        positiveButton = addButton(text, action, true, true, false);
        setPositiveEnabled(positiveEnabled);
    }

    /** The main button; the dialog closes after its action (same as setPositiveButton). */
    public final void setPositiveAction(String text, Runnable action) {
        setPositiveButton(text, action);
    }

    /**
     * The main button of a dialog whose action checks the input and closes the dialog itself
     * (dismiss()) only when it is valid; otherwise the dialog stays open.
     */
    public final void setValidatedPositiveButton(String text, Runnable action) {
        positiveButton = addButton(text, action, true, true, true);
        setPositiveEnabled(positiveEnabled);
    }

    /** The cancel button; the dialog closes after its action (same as setNegativeButton). */
    public final void setNegativeAction(String text, Runnable action) {
        setNegativeButton(text, action);
    }

    /** Colors the text of the main button, e.g. for a delete confirmation. */
    public final void setAccentColor(int color) {
        accentOverride = color;
        if (positiveButton != null) {
            positiveButton.setTextColor(color);
        }
    }

    public final void setConfirmButton(String text, Runnable action) {
        setPositiveButton(text, action);
    }

    /** A main button drawn as a warning, for actions that cannot be undone. */
    public final void setAccentButton(String text, Runnable action) {
        positiveButton = addButton(text, action, true, true, false);
        positiveButton.setTextColor(colors.warningColor);
    }

    /** A second, plain button next to the main one. */
    public final void setAlternateButton(String text, Runnable action) {
        neutralButton = addButton(text, action, true, false, false);
    }

    /** The only button of a message dialog. */
    public final void setSingleButton(String text, Runnable action) {
        positiveButton = addButton(text, action, true, true, false);
    }

    public final void setPositiveEnabled(boolean enabled) {
        positiveEnabled = enabled;
        if (positiveButton != null) {
            positiveButton.setEnabled(enabled || disabledAction != null);
            positiveButton.setAlpha(enabled ? 1f : 0.42f);
        }
    }

    /**
     * Enables or disables the main button; while disabled it stays tappable and a tap runs
     * whenDisabled instead (e.g. a toast telling what is still needed).
     */
    public final void setPositiveEnabled(boolean enabled, Runnable whenDisabled) {
        disabledAction = whenDisabled;
        setPositiveEnabled(enabled);
    }

    /** Three buttons do not fit in a row: they are stacked, the neutral one included. */
    public final void setNeutralEnabled() {
        stackButtons();
    }

    public final void stackButtons() {
        stacked = true;
        buttonBar.setOrientation(LinearLayout.VERTICAL);
    }

    /** The dialog cannot be closed by a touch outside it, only by its buttons. */
    public final void lockDialog() {
        dismissOnTouch = false;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /** Builds the dialog window without showing it. */
    public final Dialog create() {
        if (built) {
            return dialog;
        }
        built = true;
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(colors.backgroundColor);
        background.setCornerRadius(dp(18));
        panel.setBackground(background);
        panel.setPadding(0, dp(4), 0, dp(8));
        if (customTitle != null) {
            panel.addView(customTitle);
        } else if (showTitle && title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(titleSize);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(colors.textColor);
            titleView.setPadding(dp(22), dp(18), dp(22), dp(6));
            panel.addView(titleView);
        }
        if (contentView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
            panel.addView(contentView, params);
        }
        buttonBar.setPadding(dp(10), dp(4), dp(10), 0);
        panel.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Dialog created = dialog;
        created.setContentView(panel);
        created.setCanceledOnTouchOutside(dismissOnTouch);
        created.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(d);
            }
            if (onDismiss != null) {
                onDismiss.onDismiss(d);
            }
        });
        return created;
    }

    public final void show() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Dialog shown = create();
        shown.setCanceledOnTouchOutside(dismissOnTouch);
        shown.show();
        Window window = shown.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attrs = new WindowManager.LayoutParams();
        attrs.copyFrom(window.getAttributes());
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int capDp = firstSet(320, maxWidthDp, contentWidthDp, widthDp, maxWidth, width);
        int marginValue = firstSet(64, marginDp, sideMarginDp, insetDp, height);
        attrs.width = Math.max(dp(120), Math.min(screenWidth - dp(marginValue), dp(capDp)));
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.softInputMode = gravity >= 0 ? gravity : softInputMode;
        attrs.dimAmount = colors.light ? 0.24f : 0.34f;
        window.setAttributes(attrs);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public static int firstSet(int fallback, int... values) {
        for (int value : values) {
            if (value > 0) {
                return value;
            }
        }
        return fallback;
    }

    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
