/*
 * Keeps two RemoteViews templates, small and large, in step and pushes them to a home-screen
 * widget. Each setter writes the same change to both templates. When widgetState is set, the
 * setters also record text, visibility or timer end there, so whichever layout is chosen later
 * shows current content. updateWidget must run after the setters: it either sends the templates as
 * they are or, when sizeListener is set, builds size-specific views through buildViews.
 */
package app.alarm.ui2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.SizeF;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.HashMap;

import jp.cytanex.SmartAlarm.R;
import text.TemplateFormatter;
import util.PathUtils;

public final class WidgetViewUpdater {
    public final RemoteViews smallViews;
    public final RemoteViews largeViews;
    /**
     * defaultWidth is used when the host reports no width, and as the small entry's key width on
     * Android 12 and later.
     */
    public final float defaultWidth;
    public final float widthThreshold;
    /**
     * singleLayout makes every path in buildViews and updateWidget use smallViews only.
     */
    public final boolean singleLayout;
    /**
     * When a size listener is set, legacySizing forces the landscape/portrait pair even on Android
     * 12 and later.
     */
    public final boolean legacySizing;

    public WidgetViewUpdater(RemoteViews s, RemoteViews l, float width, float threshold, boolean single, boolean legacy) {
        smallViews = s;
        largeViews = l;
        defaultWidth = width;
        widthThreshold = threshold;
        singleLayout = single;
        legacySizing = legacy;
    }

    /**
     * A null sizeListener makes updateWidget send the templates without per-size building; a null
     * widgetState makes the setters touch only the templates.
     */
    public WidgetSizeUpdater sizeListener;
    public WidgetTextLayoutUpdater widgetState;

    public RemoteViews buildViews(Context context, SizeF size) {
        // 幅に応じてレイアウトを選ぶ
        RemoteViews views;
        final RemoteViews v;
	// E.g. with a threshold of 250, a size 180 wide gets smallViews and one 300 wide gets
	// largeViews.
	v = singleLayout || size.getWidth() < widthThreshold ? smallViews : largeViews;
        // The size listener gets the result of b_2.n on API 28 and later, or a clone() of the
        // template below that, so below API 28 its edits never reach the shared template.
        views =
            Build.VERSION.SDK_INT >= 28 ? androidx.emoji2.text.b_2.n(v)
                                        : v.clone();
        // 指定サイズに合わせてビューを更新する（高さは最低70）
        if (sizeListener != null) {
            // Height is clamped, e.g. 50 becomes 70 and 120 stays 120; the width is passed through
            // unchanged.
            sizeListener.updateSizedViews(context, views, new SizeF(size.getWidth(), Math.max(70f, size.getHeight())));
        }
        return views;
    }

    /**
     * タイマー表示を消す
     */
    public void clearTimer() {
        // The timer text is also emptied and marked GONE in widgetState, matching the changes made
        // to both templates.
        if (widgetState != null) { widgetState.setText(R.id.timertext, ""); widgetState.visibilities.put(R.id.timertext, View.GONE); }
        WidgetHelper.stopCountdown(smallViews, ""); smallViews.setViewVisibility(R.id.timertext, View.GONE);
        WidgetHelper.stopCountdown(largeViews, ""); largeViews.setViewVisibility(R.id.timertext, View.GONE);
    }
    public void setDescription(String description, int id) {
        smallViews.setContentDescription(id, description);
        largeViews.setContentDescription(id, description);
    }
    public void setIcon(int image) {
        smallViews.setImageViewResource(R.id.icon, image);
        largeViews.setImageViewResource(R.id.icon, image);
    }
    public void setClickIntent(int button, PendingIntent pendingIntent) {
        smallViews.setOnClickPendingIntent(button, pendingIntent);
        largeViews.setOnClickPendingIntent(button, pendingIntent);
    }
    public void showCountdown(Context context, long end, long now) {
        // 残り時間を分・日単位の文字列にする
        String fromNow;
        // Long.MAX_VALUE means there is no end, and shows the "none" string.
        if (end == Long.MAX_VALUE) {
            fromNow = context.getString(R.string.none);
        } else {
            final long remaining = end - now;
            long days = 0L;
            // Negative remaining time is clamped to zero, so an end that has already passed shows
            // the less-than-a-minute text.
            final long minutes = Math.max(0L, remaining) / 60000L;
            if (minutes < 1L) {
                fromNow = context.getString(R.string.less_than_one_minute);
            } else if (minutes >= 1440L) {
                if (end != Long.MAX_VALUE) {
                    days = Math.max(0L, remaining) / 86400000L;
                }
                fromNow = TemplateFormatter.fillTemplate(context, R.string.after,
                        PathUtils.normalize(days == 1L ? context.getString(R.string.day)
                                : context.getString(R.string.days, String.valueOf(days))));
            } else {
                // E.g. 125 minutes gives hours 2 and restMinutes 5; 45 minutes gives hours 0 and
                // uses the minute-only string.
                final int hours = (int) (minutes / 60L);
                final int restMinutes = (int) (minutes % 60L);
                fromNow = hours == 0
                        ? context.getString(R.string.custom_timer_time_minute, restMinutes) + context.getString(R.string.after)
                        : context.getString(R.string.custom_timer_time, hours, restMinutes) + context.getString(R.string.after);
            }
        }
        // Goes through setText, so widgetState also records the detail text.
        setText(R.id.countdown_detail, fromNow);
        if (widgetState != null) {
            final String text = SettingsUtils.formatRemainingTime(context, end, now, false);
            final String longText = SettingsUtils.formatRemainingTime(context, end, now, true);
            // widgetState keeps both the short and the long form from formatRemainingTime.
            widgetState.textPrimary = text;
            widgetState.textSecondary = longText;
        }
    }
    public void setTextColor(int button, int color) {
        smallViews.setTextColor(button, color);
        largeViews.setTextColor(button, color);
    }
    public void setMaxLines(int id, int lines) {
        smallViews.setInt(id, "setMaxLines", lines);
        largeViews.setInt(id, "setMaxLines", lines);
    }
    public void setText(int button, CharSequence text) {
        // Text is recorded in widgetState before both templates are updated, so all three stay the
        // same.
        if (widgetState != null) widgetState.setText(button, text);
        smallViews.setTextViewText(button, text);
        largeViews.setTextViewText(button, text);
    }
    public void setPadding(int id, int top, int bottom) {
        smallViews.setViewPadding(id, 0, top, 0, bottom);
        largeViews.setViewPadding(id, 0, top, 0, bottom);
    }
    public void setVisibility(int id, int state) {
        if (widgetState != null) widgetState.visibilities.put(id, state);
        smallViews.setViewVisibility(id, state);
        largeViews.setViewVisibility(id, state);
    }
    public void setTimerEnd(long end) {
        // The end time is also stored in widgetState before both templates get it.
        if (widgetState != null) widgetState.timerEndMillis = end;
        WidgetHelper.startCountdown(smallViews, end);
        WidgetHelper.startCountdown(largeViews, end);
    }
    public void setTimerText(String end) {
        if (widgetState != null) widgetState.setText(R.id.timertext, end);
        WidgetHelper.stopCountdown(smallViews, end);
        WidgetHelper.stopCountdown(largeViews, end);
    }
    // ウィジェットの表示を更新する
    public final void updateWidget(Context context, ComponentName widget) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (sizeListener == null) {
            // サイズ別の更新処理がない場合は用意済みのビューをそのまま使う
            if (singleLayout) {
                manager.updateAppWidget(widget, smallViews);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                HashMap<SizeF, RemoteViews> sizeViews = new HashMap<>();
                // Both entries are keyed at height 37: the small one at defaultWidth and the large
                // one at widthThreshold.
                sizeViews.put(new SizeF(defaultWidth, 37f), androidx.emoji2.text.b_2.n(smallViews));
                sizeViews.put(new SizeF(widthThreshold, 37f), androidx.emoji2.text.b_2.n(largeViews));
                manager.updateAppWidget(widget, ApiCompat.createRemoteViews(sizeViews));
            } else for (int appWidgetId : manager.getAppWidgetIds(widget)) {
                // 各ウィジェットの幅から小・大どちらのレイアウトを使うか決める
                Bundle options = manager.getAppWidgetOptions(appWidgetId);
                // Landscape reads the widget's max width and portrait its min width, and missing
                // options or a missing value fall back to defaultWidth. E.g. a portrait min width
                // of 180 against a threshold of 250 picks smallViews.
                manager.updateAppWidget(appWidgetId, (options == null ? (int) defaultWidth : options.getInt(
                    context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ?
                    AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH :
                    AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, (int) defaultWidth)) >= widthThreshold ? largeViews : smallViews);
	    }
        }
        else {
            for (int appWidgetId : manager.getAppWidgetIds(widget)) {
                Bundle options = manager.getAppWidgetOptions(appWidgetId);
                final ArrayList<SizeF> sizes;
                // The per-size map is used only with legacySizing off, on Android 12 or later, and
                // when the host reported at least one size.
                if (!legacySizing && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && (sizes = options.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES)) != null
                        && !sizes.isEmpty()) {
                   // ホームアプリから渡された各サイズごとにビューを作る
                   HashMap<SizeF, RemoteViews> sizeViews = new HashMap<>();
                   // Each reported size gets its own buildViews result, so the layout choice and
                   // the sizeListener update happen once per size.
                   for (SizeF size : sizes) sizeViews.put(size, buildViews(context, size));
                   manager.updateAppWidget(appWidgetId, ApiCompat.createRemoteViews(sizeViews));
                } else {
                    // 横向き用と縦向き用のビューを作る
                    float width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, (int) defaultWidth);
                    float height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 37);
                    SizeF minSize = new SizeF(width, height);
                    width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, (int) defaultWidth);
                    height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 37);
                    RemoteViews maxLayout = buildViews(context, new SizeF(width, height));
                    RemoteViews minLayout = buildViews(context, minSize);
                    // RemoteViews(landscape, portrait) takes the landscape views first, so
                    // maxLayout serves landscape and minLayout serves portrait.
                    manager.updateAppWidget(appWidgetId, new RemoteViews(maxLayout, minLayout));
                }
            }
        }
    }
}
