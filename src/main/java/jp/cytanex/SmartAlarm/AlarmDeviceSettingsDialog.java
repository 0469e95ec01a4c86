/*
 * Builds an accordion dialog of device-settings guide items. Each item becomes a card with a
 * tappable header and a collapsible details area holding the instructions and, when an Intent can
 * be resolved, a button that opens a system settings screen. The constructor restores the open
 * item and the scroll offset from a saved Bundle and records a Row per card. It then hands the
 * scroll view to a DialogBuilder kept in sheet. At most one row is open at a time, named by
 * expandedKey. toggle changes that key, and updateRows reapplies visibility, selection,
 * accessibility state and chevron rotation to every row.
 */
package jp.cytanex.SmartAlarm;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.core.view.ViewCompat;
import app.alarm.ui2.ClickDispatcher;
import app.alarm.ui2.DeviceGuideConsumer;
import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.SettingsUtils;
import app.layout.LayoutHelper;

public final class AlarmDeviceSettingsDialog {

    public final SmartAlarmActivity activity;
    public final DialogBuilder sheet;
    public final ScrollView scrollView;
    /**
     * Filled in the same order as guide.items, and walked in full by every updateRows call.
     */
    public final ArrayList<Row> rows = new ArrayList<>();
    /**
     * Key of the single open row, or null when every row is collapsed. It is matched with equals
     * against Row.key, so a key that matches no row also leaves all rows collapsed.
     */
    public String expandedKey;

    /**
     * Holds just the views that updateRows must change when the open row moves.
     */
    static final class Row {
        final String key;
        final LinearLayout header;
        final LinearLayout details;
        final ImageView chevron;

        Row(String key, LinearLayout header, LinearLayout details, ImageView chevron) {
            this.key = key;
            this.header = header;
            this.details = details;
            this.chevron = chevron;
        }
    }

    public AlarmDeviceSettingsDialog(final SmartAlarmActivity activity,
                                     AlarmDeviceSettingsGuide guide,
                                     Bundle state,
                                     final DeviceGuideConsumer events) {
        this.activity = activity;
        DialogTheme theme = new DialogTheme(DialogTheme.isLightTheme(activity));

        // By default the first item starts open, so guide.items must not be empty or get(0)
        // throws.
        this.expandedKey = ((List<AlarmDeviceSettingsGuide$Item>) guide.items).get(0).key;
        // Saved state only counts when it has the "expanded" key. A saved key that matches no
        // current item keeps the first item open; for example, a stored "x" with no item "x" falls
        // back to guide.items.get(0).key.
        if (state != null && state.containsKey("expanded")) {
            String selected = state.getString("expanded");
            // The trailing else belongs to the selected != null check, so a stored null restores
            // the all-collapsed state.
            if (selected != null) for (AlarmDeviceSettingsGuide$Item item : (List<AlarmDeviceSettingsGuide$Item>) guide.items) {
                if (item.key.equals(selected)) {
                    expandedKey = selected;
                    break;
                }
            }
            else expandedKey = null;
        }

        LinearLayout stack = LayoutHelper.newLinearLayout(activity, LinearLayout.VERTICAL);
        stack.setPadding(SettingsUtils.dpToPixels(activity, 18), SettingsUtils.dpToPixels(activity, 6),
                SettingsUtils.dpToPixels(activity, 18), SettingsUtils.dpToPixels(activity, 4));

        TextView intro = SettingsUtils.createMessageView(activity, theme);
        intro.setText(guide.introResId);
        intro.setPadding(0, 0, 0, SettingsUtils.dpToPixels(activity, 10));
        stack.addView(intro, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        // Shared by the dialog body, toggle's anchoring and the scroll restore at the end of the
        // constructor.
        scrollView = new ScrollView(activity);
        scrollView.setTag("device_guide_scroll");
        scrollView.setFillViewport(false);
        // 開封時にまず本文 ScrollView へフォーカスを合わせる。
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
        scrollView.addView(stack, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        // Every card is built whole up front; only the visibility of its details changes later.
        for (final AlarmDeviceSettingsGuide$Item item : (List<AlarmDeviceSettingsGuide$Item>) guide.items) {
            LinearLayout card = new LinearLayout(activity);
            card.setTag("device_guide_item_" + item.key);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setBackground(SettingsUtils.createRoundedDrawable(activity,
                    theme.neutralSubtle, theme.titleColor, 0.15f));

            LinearLayout header = new LinearLayout(activity);
            header.setTag("device_guide_header_" + item.key);
            header.setGravity(Gravity.CENTER_VERTICAL);
            header.setMinimumHeight(SettingsUtils.dpToPixels(activity, 48));
            header.setPadding(SettingsUtils.dpToPixels(activity, 12), SettingsUtils.dpToPixels(activity, 8),
                    SettingsUtils.dpToPixels(activity, 8), SettingsUtils.dpToPixels(activity, 8));
            header.setBackground(SettingsUtils.createPressableDrawable(activity,
                    Color.TRANSPARENT, theme.mutedStrongColor, 15));
            header.setClickable(true);
            header.setFocusable(true);

            TextView title = new TextView(activity);
            title.setText(item.title);
            title.setTextColor(theme.titleColor);
            title.setTextSize(15);
            title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            ViewCompat.setAccessibilityHeading(title, true);
            header.addView(title, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));

            ImageView chevron = new ImageView(activity);
            chevron.setImageResource(R.drawable.ic_calendar_chevron_down);
            chevron.setColorFilter(theme.titleColor);
            chevron.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LinearLayout.LayoutParams chevronParams =
                    new LinearLayout.LayoutParams(SettingsUtils.dpToPixels(activity, 24), SettingsUtils.dpToPixels(activity, 24));
            chevronParams.setMarginStart(SettingsUtils.dpToPixels(activity, 6));
            header.addView(chevron, chevronParams);
            card.addView(header, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

            LinearLayout details = new LinearLayout(activity);
            details.setTag("device_guide_details_" + item.key);
            details.setOrientation(LinearLayout.VERTICAL);
            details.setPadding(SettingsUtils.dpToPixels(activity, 12), 0,
                    SettingsUtils.dpToPixels(activity, 12), SettingsUtils.dpToPixels(activity, 12));
            TextView body = SettingsUtils.createMessageView(activity, theme);
            // 手順とデバイス固有の前提条件を1つの読み上げ単位に保つ。
            body.setText(item.noteRes == 0
                    ? activity.getString(item.descriptionResId)
                    : activity.getString(item.noteRes) + "\n\n" + activity.getString(item.descriptionResId));
            body.setPadding(0, SettingsUtils.dpToPixels(activity, 4), 0, 0);
            LayoutHelper.addChild(MATCH_PARENT, WRAP_CONTENT, details, body);

            // A null Intent means this item gets no button, only its text.
            Intent launch = resolveAction(activity, item.action);
            if (launch != null) {
                // The app-info hint also appears for notification items on SDKs below O, because
                // resolveAction falls back to app info there.
                if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(launch.getAction())) {
                    TextView hint = SettingsUtils.createMessageView(activity, theme);
                    hint.setText(R.string.device_guide_app_info_hint);
                    hint.setTextSize(12);
                    hint.setPadding(0, SettingsUtils.dpToPixels(activity, 8), 0, 0);
                    LayoutHelper.addChild(MATCH_PARENT, WRAP_CONTENT, details, hint);
                }
                View open = SettingsUtils.createChipView(activity, theme, activity.getString(R.string.open_settings), true);
                open.setTag("device_guide_open_" + item.key);
                open.setFocusable(true);
                // The Intent is not started here; it is handed to the dispatcher along with the
                // events consumer.
                open.setOnClickListener(new ClickDispatcher(events, 0, launch));
                LinearLayout.LayoutParams openParams =
                        new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                openParams.topMargin = SettingsUtils.dpToPixels(activity, 10);
                details.addView(open, openParams);
            }
            card.addView(details, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

            LinearLayout.LayoutParams cardParams =
                    new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            cardParams.bottomMargin = SettingsUtils.dpToPixels(activity, 6);
            stack.addView(card, cardParams);
            // Rows are added right after their cards, so rows and cards share guide.items order.
            rows.add(new Row(item.key, header, details, chevron));

            // The card, not the header, is passed as the anchor, so toggle keeps the whole card
            // steady on screen.
            header.setOnClickListener(new GuideItemClickListener(this, card, item));
        }

        TextView note = SettingsUtils.createMessageView(activity, theme);
        note.setText(R.string.device_guide_availability);
        note.setTextSize(12);
        note.setPadding(0, SettingsUtils.dpToPixels(activity, 4), 0, SettingsUtils.dpToPixels(activity, 2));
        stack.addView(note, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        DialogBuilder builder = new DialogBuilder(activity, theme);
        builder.setTitle(activity.getString(R.string.alarm_warning_check_device_settings));
        builder.setBody(scrollView);
        // Both the body and extraView refer to the same ScrollView instance.
        builder.extraView = scrollView;
        builder.stackButtonsVertically();
        builder.addSmallButton(activity.getString(R.string.close_screen));
        builder.maxWidthDp = 380;
        builder.horizontalMarginDp = 38;
        this.sheet = builder;
        // The first pass runs without animation so restored chevrons appear already rotated
        // instead of turning on open.
        updateRows(false);
        // A missing "scroll" key reads as 0, and a negative value is clamped to 0. The scroll is
        // posted so it runs after layout, once the content is tall enough to scroll that far.
        final int savedScroll = state == null ? 0 : Math.max(0, state.getInt("scroll"));
        scrollView.post(() -> scrollView.scrollTo(0, savedScroll));
    }

    public static void toggle(AlarmDeviceSettingsDialog dialog, LinearLayout selected,
                              AlarmDeviceSettingsGuide$Item item) {
        // 展開・折りたたみにかかわらず、トグルした行の画面上の位置を保存し、
        // 再レイアウト後に同じ位置へ戻す。
        final int anchorBefore = selected.getTop() - dialog.scrollView.getScrollY();

        // Tapping the open row collapses everything; tapping any other row opens it and closes the
        // previous one.
        dialog.expandedKey = item.key.equals(dialog.expandedKey) ? null : item.key;
        dialog.updateRows(true);

        // Posted so getTop reads the card's position after the visibility changes have been laid
        // out.
        dialog.scrollView.post(() -> dialog.scrollView.scrollTo(0, selected.getTop() - anchorBefore));
    }

    private void updateRows(boolean animate) {
        for (Row row : rows) {
            // Only the row whose key equals expandedKey is open, so a null key closes them all.
            boolean open = row.key.equals(expandedKey);
            row.details.setVisibility(open ? View.VISIBLE : View.GONE);
            row.header.setSelected(open);
            ViewCompat.setStateDescription(row.header, activity.getString(open
                    ? R.string.device_guide_expanded : R.string.device_guide_collapsed));
            // Cancelling first stops an earlier rotation from still running, which after quick
            // taps could otherwise overwrite the new target or the direct setRotation below.
            row.chevron.animate().cancel();
            // 180 degrees flips the down chevron to point up for the open row.
            if (animate) row.chevron.animate().rotation(open ? 180f : 0f).setDuration(140).start();
            else row.chevron.setRotation(open ? 180f : 0f);
        }
    }

    /**
     * Maps an Action by its ordinal, so the mapping depends on the order of the Action constants.
     * Ordinal 0 and anything past 4 return null and get no button.
     */
    private static Intent resolveAction(Context context,
                                        AlarmDeviceSettingsGuide$Action action) {
        String pkg = context.getPackageName();
        int sdk = Build.VERSION.SDK_INT;
        switch (action.ordinal()) {
            case 1:
                return appInfo(pkg);
            case 2:
                // Below O there is no per-app notification screen, so the app details page is used
                // instead.
                if (sdk >= Build.VERSION_CODES.O) {
                    return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                }
                return appInfo(pkg);
            case 3:
                if (sdk >= Build.VERSION_CODES.O) {
                    // Opens the settings for the notification channel with id "ALARM_NOTIFICATION"
                    // in this app.
                    return new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, pkg)
                            .putExtra(Settings.EXTRA_CHANNEL_ID, "ALARM_NOTIFICATION");
                }
                return appInfo(pkg);
            case 4:
                // Uses the literal API level 34 for the full-screen intent permission screen.
                // Older devices get null, so this item shows no button rather than falling back to
                // app info.
                if (sdk >= 34) {
                    return new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT",
                            Uri.parse("package:" + pkg));
                }
                return null;
            default:
                return null;
        }
    }

    private static Intent appInfo(String pkg) {
        // The "package:" URI picks this app's own details page.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg));
    }
}
