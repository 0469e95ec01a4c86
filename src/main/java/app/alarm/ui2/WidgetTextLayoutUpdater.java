package app.alarm.ui2;
import ui.UiHelper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.util.HashMap;

import jp.cytanex.SmartAlarm.R;
import app.timer.TimerActionAdapter;
import app.alarm.layout.LayoutResult;

/**
 * Fits the alarm, timer, AM/PM and day texts of a widget to the widget's
 * current size, based on the texts, sizes and visibilities recorded for its views.
 */
public final class WidgetTextLayoutUpdater implements WidgetSizeUpdater {

    /** True for the compact layout (countdown views instead of alarmText). */
    public final boolean compact;

    /** Selects the smaller minimum size for the target text. */
    public final boolean narrow;

    /** Per-id last-set text. */
    public final HashMap<Integer, String> texts = new HashMap<>();

    /** Per-id text sizes in px. Absent id ⇒ the caller's default size is used. */
    public final HashMap<Integer, Float> textSizes = new HashMap<>();

    /** Per-id visibility. Absent id ⇒ treat as VISIBLE. */
    public final HashMap<Integer, Integer> visibilities = new HashMap<>();

    /** True while a countdown timer is active. */
    public boolean timerActive;

    /**
     * Epoch millis at which the running countdown ends. Reset to zero when the
     * timertext text is set.
     */
    public long timerEndMillis;

    /**
     * Alternative timer texts for one line and for two lines. Cleared when the
     * countdown_detail text is set.
     */
    public String textPrimary;
    public String textSecondary;

    public WidgetTextLayoutUpdater(boolean compact, boolean narrow) {
        this.compact = compact;
        this.narrow = narrow;
        // Both timer views start hidden until a visibility is recorded.
        visibilities.put(R.id.timertext, View.GONE);
        visibilities.put(R.id.countdown_detail, View.GONE);
    }

    /** Applies a fit result: max width, max lines and text size in px. */
    public static void applyTextLayout(RemoteViews views, int id,
            TextLayoutResult r, int availableWidth) {
        views.setInt(id, "setMaxWidth", availableWidth);
        views.setInt(id, "setMaxLines", r.lines);
        views.setTextViewTextSize(id, TypedValue.COMPLEX_UNIT_PX, r.size);
    }

    @Override
    public final void updateSizedViews(Context context, RemoteViews views, SizeF size) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Content width = layout width minus the horizontal paddings, minus 2px slack.
        final float sidePaddingTotal = compact ? 4f : 66f;
        final int maxWidthPx = Math.max(1,
                (int) ((size.getWidth() - sidePaddingTotal) * density) - 2);

        final int targetViewId = compact ? R.id.countdown : R.id.alarmText;

        final boolean timerTextVisible = isVisible(R.id.timertext);
        final boolean showDetail = !timerTextVisible
                && (compact ? isVisible(R.id.countdown_detail) : timerActive);
        final int timerCellId = timerTextVisible
                ? R.id.timertext
                : (showDetail && compact ? R.id.countdown_detail : R.id.timeDisplay);

        final float timerFontSizePx = getTextSize(context, timerCellId, 20f);
        final float timerSizePx = timerActive
                ? UiHelper.scaleFontSizeCapped(context, 16f)
                : timerFontSizePx;
        String timerLabel = getText(timerCellId);

        TextFitter targetFitter;
        if (isVisible(targetViewId)) {
            String targetText = getText(targetViewId);
            float targetScale = textScale(targetViewId);
            int trailingPad = compact ? Math.round(2f * density) : 0;
            targetFitter = new TextFitter(targetText, maxWidthPx, targetScale,
                    "", 0f, 0f, 0, trailingPad);
        } else {
            targetFitter = null;
        }
        final float targetSizePx = getTextSize(context, targetViewId, 15f);
        final float targetMinPx = UiHelper.scaleFontSizeCapped(context, narrow ? 9f : 12f);

        // The alternative timer texts are only used by the compact detail layout.
        final boolean useTexts = compact && showDetail && textPrimary != null;
        TextLayoutResult singleLineTargetResult = null;
        if (useTexts && targetFitter != null) {
            FloatIntPair fit = WidgetHelper.fitSingleLine(targetSizePx, targetMinPx, true,
                    new TimerActionAdapter(targetFitter));
            float fitSize = fit.weight;
            int fitLines = fit.count;
            int fitHeight = targetFitter.measureHeight(fitSize, fitLines);
            singleLineTargetResult = new TextLayoutResult(fitSize, fitLines, fitHeight, true);
        }

        // Lines the timer text may use next to the target text.
        int textLines;
        if (useTexts) {
            boolean iconVisible = isVisible(R.id.icon);
            int targetLines = singleLineTargetResult == null ? 0 : singleLineTargetResult.lines;
            textLines = (!iconVisible && targetLines < 2) ? 2 : 1;
        } else {
            textLines = 3;
        }

        // Non-compact detail: show a multi-line timer label on one line if it fits.
        boolean joinedLabel = false;
        if (!compact && showDetail) {
            String singleLineLabel = timerLabel.indexOf('\n') < 0
                    ? null : timerLabel.replace("\n", "");
            if (singleLineLabel != null) {
                float singleLineScale = textScale(timerCellId);
                if (new TextFitter(singleLineLabel, maxWidthPx, singleLineScale,
                        "", 0f, 0f, 0, 0).fitsWithin(1, timerSizePx, Integer.MAX_VALUE)) {
                    views.setTextViewText(timerCellId, singleLineLabel);
                    timerLabel = singleLineLabel;
                    joinedLabel = true;
                }
            }
        }

        // 1: primary text fits on one line, 2: secondary text fits on two lines, 0: neither.
        int textChoice = 0;
        if (useTexts) {
            TextFitter primaryFitter = new TextFitter(textPrimary, maxWidthPx,
                    textScale(timerCellId), "", 0f, 0f, 0, 0);
            TextFitter secondaryFitter = new TextFitter(textSecondary, maxWidthPx,
                    textScale(timerCellId), "", 0f, 0f, 0, 0);
            if (primaryFitter.fitsWithin(1, timerSizePx, Integer.MAX_VALUE)) {
                textChoice = 1;
            } else if (textLines >= 2 && secondaryFitter.fitsWithin(2, timerSizePx, Integer.MAX_VALUE)) {
                textChoice = 2;
            } else {
                textChoice = 0;
            }
            if (textChoice > 0) {
                timerLabel = textChoice == 1 ? textPrimary : textSecondary;
                views.setTextViewText(timerCellId, timerLabel);
            }
        }

        if (timerTextVisible) {
            // While a countdown runs, measure its remaining time instead of the stored text.
            final boolean timerRunning = timerEndMillis > System.currentTimeMillis();
            if (timerRunning) {
                timerLabel = DateUtils.formatElapsedTime(
                        Math.max(0L, timerEndMillis - System.currentTimeMillis()) / 1000L);
            }
            final float timerScaleX = textScale(timerCellId);
            final TextPaint timerPadPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            timerPadPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            timerPadPaint.setTextScaleX(timerScaleX);
            timerPadPaint.setTextSize(timerSizePx);
            timerLabel = ClockWidgetUpdater.padWithWidestDigits(
                    timerPadPaint, timerLabel, timerRunning);
        }

        final String amPmText = (!timerTextVisible && !showDetail && isVisible(R.id.am_pm))
                ? getText(R.id.am_pm) : "";
        // AM/PM keeps its size ratio to the timer text, floored at 7sp.
        final float amPmRatio = getTextSize(context, R.id.am_pm, 10f) / timerSizePx;
        final float amPmMinPx = UiHelper.scaleFontSizeCapped(context, 7f);
        final float timerScale = textScale(timerCellId);
        final int amPmGap = amPmText.isEmpty() ? 0 : Math.round(density);
        final TextFitter timerFitter = new TextFitter(timerLabel, maxWidthPx, timerScale,
                amPmText, amPmRatio, amPmMinPx, amPmGap, 0);

        TextFitter dayFitter;
        if (isVisible(R.id.day) && !getText(R.id.day).isEmpty()) {
            String full = getText(R.id.day);
            dayFitter = new TextFitter(full, maxWidthPx, 0.9f, "", 0f, 0f, 0, 0);
        } else {
            dayFitter = null;
        }

        final float daySizePx = getTextSize(context, R.id.day, 12f);
        final float dayMinPx = UiHelper.scaleFontSizeCapped(context, 9f);
        final float detailMinPx = showDetail
                ? UiHelper.scaleFontSizeCapped(context, 8f) : dayMinPx;

        LayoutResult layout;
        if (compact) {
            if (useTexts) {
                targetFitter = null;
            }
            float timerMinPx = textChoice > 0 ? timerSizePx
                    : (useTexts && textLines == 1) ? detailMinPx
                    : showDetail ? UiHelper.scaleFontSizeCapped(context, 13f) : dayMinPx;
            float timerSecondMinPx = textChoice > 0 ? timerSizePx : dayMinPx;
            int timerLines = textChoice > 0 ? textChoice : showDetail ? textLines : 1;
            float timerThirdMinPx = textChoice > 0 ? timerSizePx : detailMinPx;
            TextLayoutResult targetResult;
            if (targetFitter == null) {
                targetResult = null;
            } else {
                FloatIntPair fit = WidgetHelper.fitSingleLine(targetSizePx, targetMinPx, true,
                        new TimerActionAdapter(targetFitter));
                float fitSize = fit.weight;
                int fitLines = fit.count;
                int fitHeight = targetFitter.measureHeight(fitSize, fitLines);
                targetResult = new TextLayoutResult(fitSize, fitLines, fitHeight, true);
            }
            TextLayoutResult timerResult = WidgetHelper.fitTwoLevel(timerSizePx, timerMinPx,
                    timerSecondMinPx, timerThirdMinPx, timerLines, Integer.MAX_VALUE, timerFitter);
            TextLayoutResult dayResult = dayFitter != null
                    ? WidgetHelper.fitSize(daySizePx, dayMinPx, 1, Integer.MAX_VALUE, dayFitter)
                    : null;
            layout = new LayoutResult(targetResult, timerResult, dayResult, 8);
            if (useTexts) {
                layout = new LayoutResult(singleLineTargetResult, timerResult, dayResult, 8);
            }
        } else {
            layout = WidgetHelper.computeLayout(
                    Math.max(1, (int) ((size.getHeight() - 6f) * density) - 2),
                    targetSizePx,
                    targetMinPx,
                    targetFitter,
                    timerSizePx,
                    showDetail ? UiHelper.scaleFontSizeCapped(context, 13f) : dayMinPx,
                    dayMinPx,
                    joinedLabel || !showDetail ? 1 : 3,
                    timerFitter,
                    daySizePx,
                    dayFitter,
                    detailMinPx,
                    dayMinPx);
        }

        TextLayoutResult alarmTextResult = (TextLayoutResult) layout.target;
        TextLayoutResult alarmTimeResult = (TextLayoutResult) layout.time;
        views.setViewVisibility(targetViewId, alarmTextResult == null ? View.GONE : View.VISIBLE);
        if (alarmTextResult != null) {
            applyTextLayout(views, targetViewId, alarmTextResult, maxWidthPx);
        }
        applyTextLayout(views, timerCellId, alarmTimeResult, maxWidthPx);
        if (!amPmText.isEmpty()) {
            views.setTextViewTextSize(R.id.am_pm, TypedValue.COMPLEX_UNIT_PX,
                    Math.max(alarmTimeResult.size * amPmRatio, amPmMinPx));
            views.setInt(R.id.am_pm, "setMaxLines", 1);
        }
        TextLayoutResult dayResult = (TextLayoutResult) layout.day;
        if (dayResult != null) {
            applyTextLayout(views, R.id.day, dayResult, maxWidthPx);
        }
    }

    /** Horizontal text scale: 0.9 for the day and, in compact mode, the timer views; else 1.0. */
    public final float textScale(int id) {
        return (id == R.id.day
                || (compact && (id == R.id.countdown || id == R.id.countdown_detail
                        || id == R.id.timertext)))
            ? 0.9f : 1.0f;
    }

    /** Records text for [id] (null↦""). Clears the state that depends on the old text. */
    public final void setText(int id, CharSequence text) {
        String s = (text == null) ? "" : text.toString();
        texts.put(id, s);
        if (id == R.id.countdown_detail) {
            textPrimary = null;
            textSecondary = null;
        }

        if (id == R.id.timertext) {
            timerEndMillis = 0L;
        }
    }

    /** Recorded size for [id], else [def] sp scaled to px. */
    public final float getTextSize(Context context, int id, float def) {
        if (textSizes.containsKey(id)) {
            return textSizes.get(id);
        }
        return UiHelper.scaleFontSizeCapped(context, def);
    }

    /** Recorded text for [id], else "". */
    public final String getText(int id) {
        if (texts.containsKey(id)) {
            return texts.get(id);
        }
        return "";
    }

    /** True if no visibility was recorded for [id] or it is VISIBLE. */
    public final boolean isVisible(int id) {
        return !visibilities.containsKey(id) || visibilities.get(id).intValue() == View.VISIBLE;
    }
}
