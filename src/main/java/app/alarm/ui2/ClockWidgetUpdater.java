/*
 * Sizes the texts of a resizable clock/timer widget. From the widget size in dp it derives pixel
 * widths and heights for each view, searches for text sizes that fit, and writes max line counts
 * and pixel text sizes into the RemoteViews. Callers set the public label and timer fields before
 * updateSizedViews runs, because the layout depends on whether dayLabel and ampmText are empty and
 * on the timer flags. Fitting is done by WidgetHelper with callback objects that measure text
 * through textFits, a StaticLayout check of width, height and line count.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.util.SizeF;
import android.widget.RemoteViews;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import scheduling.AlarmScheduler;
import jp.cytanex.SmartAlarm.R;

// 위젯의 새 크기(SizeF)가 주어졌을 때 그 크기에 맞는 글씨 크기와 줄 수를 계산하여 RemoteViews에 적용하는 클래스
public final class ClockWidgetUpdater implements WidgetSizeUpdater {

    public final float                baseTextSize; // 기본 텍스트 크기
    public final String startStopLabel;

    /**
     * State read by updateSizedViews; an empty dayLabel removes the day row from the height split.
     */
    public String alarmLabel = "";
    public String timeText   = "";
    public String ampmText   = "";
    public String dayLabel   = "";
    public long   timerMillis;
    public boolean showElapsed;
    public boolean timerActive;

    public ClockWidgetUpdater(String startStopLabel, float baseTextSize) {
        this.baseTextSize  = baseTextSize;
        this.startStopLabel = startStopLabel;
    }

    @Override
    public final void updateSizedViews(Context ctx, RemoteViews out, SizeF size) {
        float density = ctx.getResources().getDisplayMetrics().density;
        float contentInsetPx = scaleByDensity(density, 4);
        // Usable width in px is the width capped at 320 dp, minus 8 dp on each side and a 4 dp
        // inset. At density 2 and 200 dp wide this is 400 - 32 - 8 = 360.
        float previewWidth = Math.min(size.getWidth(), 320) * density - scaleByDensity(density, 8) * 2 - contentInsetPx;
        int padding = scaleByDensity(density, 3);
        // Column widths are fixed fractions of that width out of 300. With 360 px and a 3 dp (6
        // px) padding, each start/set button gets (168 - 24) / 2 = 72 px.
        float twoThirdsWidth = previewWidth * 140 / 300;
        int buttonWidth = (int) ((twoThirdsWidth - padding * 4) / 2);
        int spacerHeight = UiHelper.getSixDpPixels(ctx);
        // The two stacked buttons share the content height less one spacer, each getting half.
        int contentHeight = (int) (size.getHeight() * density) - padding * 2 - spacerHeight * 2;
        int stackedRowHeight = (contentHeight - spacerHeight) / 2;
        // Start/stop and set use the full content height; the two change buttons each use one
        // stacked row.
        setFittedText(ctx, out, R.id.start_stop, this.startStopLabel, buttonWidth, contentHeight, true);
        setFittedText(ctx, out, R.id.set, ctx.getString(R.string.time_set), buttonWidth, contentHeight, true);
        String timerChangeLabel = ctx.getString(R.string.timer_change);
        int dialButtonWidth = (int) (70 * previewWidth / 300);
        setFittedText(ctx, out, R.id.timerchange, timerChangeLabel, dialButtonWidth, stackedRowHeight, false);
        setFittedText(ctx, out, R.id.display_change, ctx.getString(R.string.display_change), dialButtonWidth, stackedRowHeight, false);
        int clockHeight = (int) (size.getHeight() * density) - padding * 2 - 2;
        // The clock column is 90/300 of the width less 1 px, which is 107 px in the example. Both
        // clock sizes are kept at least 1 so the fit checks never get zero.
        int clockWidth = Math.max(1, (int) (previewWidth * 90 / 300) - 1);
        int clockBlockHeight = Math.max(1, clockHeight);
        float baseSize = this.baseTextSize;
        // Row weights in sp: with base 12 the alarm, time and day rows weigh 12, 16 and 10;
        // otherwise they weigh base, 20 and 12.
        float timeSizeSp = baseSize == 12.0f ? 16.0f : 20.0f;
        float daySizeSp = baseSize == 12.0f ? 10.0f : 12.0f;
        // 알람, 시간, 요일 텍스트가 높이를 나누는 비율의 합
        float totalWeight = baseSize + timeSizeSp + (this.dayLabel.isEmpty() ? 0.0f : daySizeSp);
        float blockHeight = clockBlockHeight;
        // With base 12, a day label and a 186 px block, the one-line alarm row gets 186 * 12 / 38
        // = 58 px.
        int oneLineAlarmHeight = Math.max(1, (int) (blockHeight * baseSize / totalWeight));
        TextPaint textPaint = new TextPaint(1);
        textPaint.setTypeface(Typeface.create("sans-serif", 0));
        float alarmMinSize = UiHelper.scaleFontSizeCapped(ctx, baseSize == 12.0f ? 9.0f : 12.0f);
        // A second alarm line adds another base weight, so 2 * 12 * 186 / 50 gives 89 px, taken
        // from the other rows.
        float twoLineWeight = totalWeight + baseSize;
        int twoLineAlarmHeight = Math.max(1, (int) (2.0f * baseSize * blockHeight / twoLineWeight));
        // Measures a two-line layout with no visible text at the minimum alarm size, to learn
        // whether a second line can fit at all.
        boolean twoLinesFit = textFits("\n", textPaint, alarmMinSize, clockWidth, twoLineAlarmHeight, 2);
        FloatIntPair alarmResult = WidgetHelper.fitSingleLine(UiHelper.scaleFontSizeCapped(ctx, baseSize), alarmMinSize, twoLinesFit, new TextFitCallback(this, textPaint, clockWidth, twoLineAlarmHeight, oneLineAlarmHeight));
        int alarmMaxLines = alarmResult.count;
        int alarmHeight;
        // When two lines are chosen, the larger weight total must also be used for the day row
        // below, or the rows would overflow the block.
        if (alarmMaxLines == 2) {
            totalWeight = twoLineWeight;
            alarmHeight = twoLineAlarmHeight;
        } else {
            alarmHeight = oneLineAlarmHeight;
        }
        out.setInt(R.id.alarmText, "setMaxLines", alarmMaxLines);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so sizes from the fitters are applied as pixels.
        out.setTextViewTextSize(R.id.alarmText, 0, alarmResult.weight);
        int dayHeight;
        if (this.dayLabel.isEmpty()) {
            dayHeight = 0;
        } else {
            dayHeight = Math.max(1, (int) (blockHeight * daySizeSp / totalWeight));
        }
        // The time row takes whatever the alarm and day rows leave, never less than 1 px.
        int timeBlockHeight = Math.max(1, clockBlockHeight - alarmHeight - dayHeight);
        String timeDisplay = this.timeText;
        // A running timer may show elapsed time from timerMillis, with negative values clamped to
        // 0 seconds. The text is then swapped for its widest-digit form so the fitted size doesn't
        // jump as the digits change.
        if (this.timerActive) {
            if (this.showElapsed) {
                timeDisplay = DateUtils.formatElapsedTime(Math.max(0L, this.timerMillis) / 1000L);
            }
            textPaint.setTextSize(UiHelper.scaleFontSizeCapped(ctx, timeSizeSp));
            timeDisplay = padWithWidestDigits(textPaint, timeDisplay, this.showElapsed);
        }
        float timeInitialSize = UiHelper.scaleFontSizeCapped(ctx, timeSizeSp);
        // The ratio is 0.5 for both base sizes (8/16 and 10/20); it scales the AM/PM text from the
        // time size.
        float timeMinRatio = (baseSize == 12.0f ? 8.0f : 10.0f) / timeSizeSp;
        float timeMinSize = UiHelper.scaleFontSizeCapped(ctx, 9.0f);
        float timeMinPx = UiHelper.scaleFontSizeCapped(ctx, 7.0f);
        // One dp of padding is reserved only when an AM/PM label is shown.
        int textPaddingPx = this.ampmText.isEmpty() ? 0 : scaleByDensity(ctx.getResources().getDisplayMetrics().density, 1);
        FloatIntPair timeResult = WidgetHelper.findFittingScale(timeInitialSize, timeMinSize, timeMinSize, false, new TextSizeFitter(this, timeMinRatio, timeMinPx, textPaint, textPaddingPx, clockWidth, timeDisplay, timeBlockHeight));
        out.setInt(R.id.timeDisplay, "setMaxLines", 1);
        out.setTextViewTextSize(R.id.timeDisplay, 0, timeResult.weight);
        out.setInt(R.id.timertext, "setMaxLines", 1);
        // The clock and timer views get the same size, so switching between them keeps the layout.
        out.setTextViewTextSize(R.id.timertext, 0, timeResult.weight);
        // For example, a 40 px time size gives 20 px AM/PM, unless the 7 sp floor is larger.
        float amPmSize = Math.max(timeResult.weight * timeMinRatio, timeMinPx);
        out.setInt(R.id.am_pm, "setMaxLines", 1);
        out.setTextViewTextSize(R.id.am_pm, 0, amPmSize);
        // The day row is sized only when there is a day label, matching the zero height given to
        // it above.
        if (!this.dayLabel.isEmpty()) {
            String dayString = this.dayLabel;
            float dayMinSize = UiHelper.scaleFontSizeCapped(ctx, 9.0f);
            FloatIntPair dayResult = WidgetHelper.findFittingScale(UiHelper.scaleFontSizeCapped(ctx, daySizeSp), dayMinSize, dayMinSize, false, new TextLineFitter(this, dayString, textPaint, clockWidth, dayHeight, 1));
            out.setInt(R.id.day, "setMaxLines", 1);
            out.setTextViewTextSize(R.id.day, 0, dayResult.weight);
        }
    }

    /**
     * Fits a button label into width by height px with a bold sans-serif paint, starting at the
     * base size with the 9 sp and 7 sp values as limits. The bold flag is passed to the fitter as
     * its single-line choice, and the line count it returns becomes the view's max lines.
     */
    public final void setFittedText(Context ctx, RemoteViews out, int viewId, String text, int width, int height, boolean bold) {
        float densityPx = ctx.getResources().getDisplayMetrics().density;
        int totalPadding = scaleByDensity(densityPx, 2);
        // Leaves 2 dp on each side plus 1 px of slack: a 72 px button at density 2 allows 72 - 8 -
        // 1 = 63 px.
        int maxTextWidth = Math.max(1, width - totalPadding * 2 - 1);
        int totalPaddingV = Math.max(1, height - 1);
        TextPaint paint = new TextPaint(1);
        paint.setTypeface(Typeface.create("sans-serif", 1));
        float startFontSize = UiHelper.scaleFontSizeCapped(ctx, this.baseTextSize);
        float minFontSize = UiHelper.scaleFontSizeCapped(ctx, 9.0f);
        float fittingDecrement = UiHelper.scaleFontSizeCapped(ctx, 7.0f);
        boolean oneLine = bold;
        FloatIntPair result = WidgetHelper.findFittingScale(startFontSize, minFontSize, fittingDecrement, oneLine,
                new TextLineFitter(this, text, paint, maxTextWidth, totalPaddingV, 0));
        out.setInt(viewId, "setMaxLines", result.count);
        out.setTextViewTextSize(viewId, 0, result.weight);
    }

    // 주어진 글씨 크기에서 텍스트가 폭, 높이, 줄 수 제한 안에 들어가는지 확인한다.
    public static boolean textFits(String text, TextPaint paint, float textSizePx,
                                   int widthPx, int maxHeightPx, int maxLines) {
        paint.setTextSize(textSizePx);
        StaticLayout layout;
        // API 23 and later build the layout through the AlarmScheduler helpers. Older levels use
        // the deprecated constructor with centered text, normal spacing and no font padding.
        if (Build.VERSION.SDK_INT >= 23) {
            StaticLayout.Builder builder = AlarmScheduler.obtainBuilder(text, text.length(), paint, widthPx);
            Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
            layout = AlarmScheduler.applyDefaults(AlarmScheduler.applyIncludePad(AlarmScheduler.applyLineSpacing(AlarmScheduler.applyAlignment(builder)))).build();
        } else {
            layout = new StaticLayout(text, paint, widthPx, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        }
        // Besides the line count and total height, every line's width must also stay within
        // widthPx.
        if (layout.getLineCount() <= maxLines && layout.getHeight() <= maxHeightPx) {
            for (int i = 0; i < layout.getLineCount(); i++) {
                if (layout.getLineWidth(i) > widthPx) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the widest-rendering string of the text's shape, not the text itself. Each digit
     * 0-9, from both ASCII and the locale's zero-digit range, replaces every digit in text, and
     * the widest result wins; for example '1:05' tried with 8 becomes '8:88'. The starting
     * candidate is '-00:00' when includeDays is set, else '--:--:--', so text narrower than that
     * returns the starting string. Ties keep the earlier candidate.
     */
    public static String padWithWidestDigits(TextPaint paint, String text, boolean includeDays) {
        String widestText = includeDays ? "-00:00" : "--:--:--";
        float widestWidth = paint.measureText(widestText);
        char[] zeroDigits = new char[]{'0', DecimalFormatSymbols.getInstance(Locale.getDefault()).getZeroDigit()};
        for (char zeroDigit : zeroDigits) {
            for (int digitOffset = 0; digitOffset <= 9; digitOffset++) {
                // A Unicode decimal digit set runs consecutively from its zero digit, so adding
                // the offset gives each digit.
                char digitChar = (char) (zeroDigit + digitOffset);
                StringBuilder sb = new StringBuilder(text.length());
                for (int i = 0; i < text.length(); i++) {
                    char ch = text.charAt(i);
                    if (Character.isDigit(ch)) {
                        ch = digitChar;
                    }
                    sb.append(ch);
                }
                String replaced = sb.toString();
                float width = paint.measureText(replaced);
                if (width > widestWidth) {
                    widestWidth = width;
                    widestText = replaced;
                }
            }
        }
        return widestText;
    }

    /**
     * Converts dp to px, rounded to the nearest pixel: 3 dp at density 2.625 is 7.875, which gives
     * 8.
     */
    public static int scaleByDensity(float densityPx, int px) {
        return Math.round((float) px * densityPx);
    }
}
