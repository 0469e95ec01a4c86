/*
 * Runs one of two actions for LocalMusicPickerActivity, chosen by mode. Each acts only while the
 * activity is in search mode and is neither finishing nor destroyed. A nonzero mode opens the soft
 * keyboard for the search field through an insets controller picked by API level. Mode 0 cancels
 * the activity's pending updates and, if a scroll was pending, shows a dialog listing every
 * LocalMusicSearchField with the current scope selected.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import insets.WindowInsetsControllerApi23;
import insets.WindowInsetsControllerApi26;
import insets.WindowInsetsControllerApi30;
import insets.WindowInsetsControllerApi35;
import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;
import jp.cytanex.SmartAlarm.R;

public final class MusicPickerRunnable implements Runnable {
    public final int mode;
    public final LocalMusicPickerActivity activity;

    public MusicPickerRunnable(LocalMusicPickerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.mode != 0) {
            if (this.activity.searchMode && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
                Window window = this.activity.getWindow();
                EditText editText = this.activity.searchQuery;
                androidx.fragment.app.v_2 keyboardTarget = new androidx.fragment.app.v_2((View) editText);
                // Controllers are picked from API 35, 30, 26 and 23 downward, and below 23 the API
                // 30 class is used. The last argument is 1 only for API 30 and up.
                int sdkInt = Build.VERSION.SDK_INT;
                (sdkInt >= 35 ? new WindowInsetsControllerApi35(window, keyboardTarget, 1)
                        : sdkInt >= 30 ? new WindowInsetsControllerApi30(window, keyboardTarget, 1)
                        : sdkInt >= 26 ? new WindowInsetsControllerApi26(window, keyboardTarget, 0)
                        : sdkInt >= 23 ? new WindowInsetsControllerApi23(window, keyboardTarget, 0)
                        : new WindowInsetsControllerApi30(window, keyboardTarget, 0)).showKeyboard();
            }
        } else {
            // The condition is read before cancelPendingUpdates, so it reflects the activity's
            // state before that call.
            boolean showPicker = this.activity.scrollPending && this.activity.searchMode && !this.activity.isFinishing() && !this.activity.isDestroyed();
            this.activity.cancelPendingUpdates();
            if (showPicker) {
                final LocalMusicPickerActivity activity = this.activity;
                final DialogTheme windowHelper = activity.createThemeStyle();
                final DialogBuilder builder = new DialogBuilder(activity, windowHelper);
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(1);
                linearLayout.setPadding(UiHelper.dpToPixels(activity, 20), UiHelper.dpToPixels(activity, 4), UiHelper.dpToPixels(activity, 20), UiHelper.dpToPixels(activity, 8));

                // Adds one row per enum constant in declaration order, each labelled from its
                // labelRes.
                for (LocalMusicSearchField localMusicSearchField : LocalMusicSearchField.values()) {
                    TextView textView = UiHelper.createMultilineLabel(activity, windowHelper, activity.getString(localMusicSearchField.labelRes), localMusicSearchField == activity.searchScope);
                    textView.setSelected(localMusicSearchField == activity.searchScope);
                    // 8388627 is Gravity.START | Gravity.CENTER_VERTICAL; unlimited lines with no
                    // ellipsis show long labels in full.
                    textView.setGravity(8388627);
                    textView.setMaxLines(Integer.MAX_VALUE);
                    textView.setEllipsize(null);
                    // Each row's click goes to ClickDispatcher2 along with that row's field and
                    // the dialog builder.
                    textView.setOnClickListener(new ClickDispatcher2(activity, localMusicSearchField, builder, 0));
                    linearLayout.addView(textView, UiHelper.createFullWidthParams(activity));
                }

                // The list sits in a ScrollView so a long list still fits a short screen; the
                // ScrollView is also stored as the builder's extraView.
                ScrollView scrollView = new ScrollView(activity);
                scrollView.addView(linearLayout);
                builder.setTitle(activity.getString(R.string.alarm_search_scope_title));
                builder.setBody(scrollView);
                builder.extraView = scrollView;
                // Only a cancel button is added; a choice is made by tapping a row.
                builder.addButton(activity.getString(R.string.setting_cancel_button), null);
                builder.maxWidthDp = 320;
                builder.horizontalMarginDp = 64;
                builder.show();
            }
        }
    }
}
