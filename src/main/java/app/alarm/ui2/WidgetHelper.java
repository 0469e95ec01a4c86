/*
 * Sizes widget text, maps icon strings to resource IDs, schedules a minute-aligned alarm and
 * drives a RemoteViews countdown. The sizing methods step a size down by 0.5 from a maximum toward
 * a floor, asking a fitter or check whether the text fits a line count, and settle on the floor
 * when nothing fits. computeLayout chains them: it reserves the head's minimum one-line height and
 * splits the rest between footer and body by size ratio. It then fits the body with fitTwoLevel
 * and gives the head what is left, laying out again without a head if that is too little.
 */
package app.alarm.ui2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;
import android.os.SystemClock;
import android.widget.RemoteViews;

import app.alarm.layout.LayoutResult;
import jp.cytanex.SmartAlarm.R;

/**
 * Utility methods shared by the widget code.
 */
public abstract class WidgetHelper {

    // -----------------------------------------------------------------------
    // findFittingScale
    // -----------------------------------------------------------------------

    /**
     * Searches for the largest scale that renders in one line, then descends
     * to allow up to two lines.
     */
    public static FloatIntPair findFittingScale(float scaleMax, float absoluteMax, float scaleMax2,
                                  boolean withinHeight, LineFitCheck check) {
        float start = Math.max(1.0f, scaleMax);
        // scaleMax3 is the lowest size tried and absoluteMax2 the size where one-line attempts
        // stop, kept so that 1 <= scaleMax3 <= absoluteMax2 <= start; e.g. 20, 14, 10 give start
        // 20, threshold 14 and floor 10.
        float scaleMax3 = Math.max(1.0f, Math.min(scaleMax2, start));
        float absoluteMax2 = Math.max(scaleMax3, Math.min(absoluteMax, start));
        for (float s = start; s > absoluteMax2; s -= 0.5f) {
            if (check.fits(s, 1)) return new FloatIntPair(s, 1);
        }
        // The loop stops above the threshold and may step past it, e.g. from 20.3 it tries 14.3
        // and stops, so the threshold itself is tested here.
        if (check.fits(absoluteMax2, 1)) return new FloatIntPair(absoluteMax2, 1);
        int maxLines = withinHeight ? 2 : 1;
        float minValue = absoluteMax2;
        // Restarts at the threshold with two lines when withinHeight is set, so in the example 14,
        // 13.5 and so on down to 10.5 are tried on two lines.
        for (float size = minValue; size > scaleMax3; size -= 0.5f) {
            if (check.fits(size, maxLines)) return new FloatIntPair(size, maxLines);
        }
        // The floor is returned without a check, so callers get a size even when nothing fits.
        return new FloatIntPair(scaleMax3, maxLines);
    }

    // -----------------------------------------------------------------------
    // computeLayout
    // -----------------------------------------------------------------------

    /**
     * Greedy budget-based block layout.
     */
    public static LayoutResult computeLayout(int totalLines, float headSize, float headMinSize,
                               TextFitter textFitter, float bodySize, float bodyMinSize, float bodySmallSize,
                               int maxHeadLines,
                               TextFitter textFitter2,
                               float footerSize, TextFitter textFitter3, float bodySmallMinSize, float footerMinSize) {
        // Budget and remaining lines are clamped to at least 1, so a zero or negative totalLines
        // still yields a layout.
        int budget = Math.max(1, totalLines);
        int topLines = 0;
        if (textFitter != null) {
            topLines = textFitter.measureHeight(headMinSize, 1);
        }
        int remaining = budget - topLines;
        int maxLines = Math.max(1, remaining);
        TextLayoutResult topResult = null;
        if (textFitter3 != null) {
            // The footer's share of the lines after the head is proportional to its size,
            // truncated and at least 1: footerSize 12, bodySize 24 and 9 lines give 108 / 36 = 3.
            int footerBudget = Math.max(1, (int) ((footerSize * maxLines) / (footerSize + bodySize)));
            topResult = fitSize(footerSize, footerMinSize, 1, footerBudget, textFitter3);
        }
        int footerLines = topResult != null ? topResult.height : 0;
        // The body gets whatever the footer's measured height did not take, and never less than 1
        // line.
        int bodyBudget = Math.max(1, maxLines - footerLines);
        TextLayoutResult cached = fitTwoLevel(bodySize, bodyMinSize, bodySmallSize, bodySmallMinSize, maxHeadLines, bodyBudget, textFitter2);
        // Head lines are what the full budget leaves after body and footer, so the lines reserved
        // earlier for the head return to it here.
        int headLines = budget - cached.height - footerLines;
        // The recursive call passes a null head fitter, so it reserves nothing, reaches neither
        // this branch nor the head fitting below, and recurses at most once.
        if (textFitter != null && headLines < topLines) {
            // Not enough room for the head block: lay out again without it
            return computeLayout(budget, headSize, headMinSize, null, bodySize, bodyMinSize, bodySmallSize,
                    maxHeadLines, textFitter2, footerSize, textFitter3, bodySmallMinSize, footerMinSize);
        }
        TextLayoutResult topResult2 = null;
        if (textFitter != null) {
            int minimumHeight = textFitter.measureHeight(headMinSize, 2);
            // Two head lines are allowed only if the head at its minimum size on two lines still
            // fits the lines left.
            boolean applyTopFallback = minimumHeight <= headLines;
            FloatIntPair bestTopLineResult = fitSingleLine(headSize, headMinSize, applyTopFallback, new ThresholdFilter(textFitter, headLines));
            // The head result is marked as fitting even when fitSingleLine fell back to its floor.
            topResult2 = new TextLayoutResult(bestTopLineResult.weight, bestTopLineResult.count,
                    textFitter.measureHeight(bestTopLineResult.weight, bestTopLineResult.count), true);
        }
        return new LayoutResult(topResult2, cached, topResult, 8);
    }

    // -----------------------------------------------------------------------
    // fitSingleLine
    // -----------------------------------------------------------------------

    public static FloatIntPair fitSingleLine(float maxSize, float minSize, boolean allowTwoLines, LineFitCheck lineFitCheck) {
        float start = Math.max(1.0f, maxSize);
        // When minSize exceeds maxSize the floor equals the start, so the loops do not run and
        // only that one size is checked.
        float floor = Math.max(1.0f, Math.min(minSize, start));
        for (float s = start; s > floor; s -= 0.5f) {
            if (lineFitCheck.fits(s, 1)) return new FloatIntPair(s, 1);
        }
        if (lineFitCheck.fits(floor, 1)) return new FloatIntPair(floor, 1);
        // The two-line search starts again from the largest size, e.g. 18 down to 12 with minSize
        // 12, after all one-line sizes down to 12 failed.
        if (allowTwoLines) {
            for (float s2 = start; s2 > floor; s2 -= 0.5f) {
                if (lineFitCheck.fits(s2, 2)) return new FloatIntPair(s2, 2);
            }
            if (lineFitCheck.fits(floor, 2)) return new FloatIntPair(floor, 2);
        }
        // Nothing fit, so the floor is returned with the widest line count allowed, unchecked.
        return new FloatIntPair(floor, allowTwoLines ? 2 : 1);
    }

    // -----------------------------------------------------------------------
    // fitSize
    // -----------------------------------------------------------------------

    public static TextLayoutResult fitSize(float maxSize, float minSize, int lines, int budgetLines, TextFitter textFitter) {
        float start = Math.max(1.0f, maxSize);
        float floor = Math.max(1.0f, Math.min(minSize, start));
        for (float s = start; s > floor; s -= 0.5f) {
            // The first size whose text fits budgetLines in the given line count wins, reported as
            // fitting with its measured height.
            if (textFitter.fitsWithin(lines, s, budgetLines)) {
                return new TextLayoutResult(s, lines, textFitter.measureHeight(s, lines), true);
            }
        }
        // At the floor the fit flag comes from a real check, which fitTwoLevel reads to decide
        // whether to try more lines.
        return new TextLayoutResult(floor, lines, textFitter.measureHeight(floor, lines),
                textFitter.fitsWithin(lines, floor, budgetLines));
    }

    // -----------------------------------------------------------------------
    // fitTwoLevel
    // -----------------------------------------------------------------------

    public static TextLayoutResult fitTwoLevel(float preferredLargeSize, float minLargeSize, float minSmallSize, float secondSmall,
                                 int maxLines, int budgetLines, TextFitter textFitter) {
        TextLayoutResult oneLineResult = fitSize(preferredLargeSize, minLargeSize, 1, budgetLines, textFitter);
        // One line at sizes from preferredLargeSize to minLargeSize is tried first; with maxLines
        // 1 that result is final even when it does not fit.
        if (oneLineResult.fits || maxLines == 1) return oneLineResult;
        float twoLineStart = Math.min(minLargeSize, preferredLargeSize);
        // For example, 24, 18, 14 and 10 with maxLines 3 try one line from 24 to 18, two lines
        // from 18 to 14, three lines at 14, then two lines from 14 to 10.
        float smallStart = Math.min(twoLineStart, minSmallSize);
        TextLayoutResult twoLineResult = fitSize(twoLineStart, minSmallSize, 2, budgetLines, textFitter);
        if (twoLineResult.fits) return twoLineResult;
        if (maxLines >= 3) {
            // Start and floor are equal, so only the single size smallStart is checked on three
            // lines.
            TextLayoutResult threeLineResult = fitSize(smallStart, smallStart, 3, budgetLines, textFitter);
            if (threeLineResult.fits) return threeLineResult;
        }
        // The last attempt goes below minSmallSize down to secondSmall and is returned whether or
        // not it fits.
        return fitSize(smallStart, secondSmall, 2, budgetLines, textFitter);
    }

    // -----------------------------------------------------------------------
    // getWidgetIconId
    // -----------------------------------------------------------------------

    /**
     * Resolves a widget icon string to its drawable resource ID.
     * Returns {@code defaultId} when no specific mapping applies.
     */
    public static int getWidgetIconId(String iconString, int defaultId) {
        // Unknown strings, including null, fall through to defaultId, since equals on a literal
        // returns false for null.
        if ("ACTION_LAUNCH_BLUE".equals(iconString))             return 2131230950;
        if ("WIDGET_ICON_TYPE_A_GOLD".equals(iconString))        return 2131231121;
        if ("WIDGET_ICON_TYPE_A_LAVENDER".equals(iconString))    return 2131231123;
        if ("WIDGET_ICON_TYPE_A_NAVY".equals(iconString))        return 2131231125;
        if ("WIDGET_ICON_TYPE_A_ROSE".equals(iconString))        return 2131231127;
        if ("WIDGET_ICON_TYPE_A_SILVER".equals(iconString))      return 2131231129;
        if ("WIDGET_ICON_TYPE_A_TEAL".equals(iconString))        return 2131231131;
        if ("ACTION_LAUNCH".equals(iconString))                  return 2131230953;
        if ("ACTION_LAUNCH_PLANE_BLUE".equals(iconString))       return 2131230956;
        if ("ACTION_LAUNCH_PLANE_PINK".equals(iconString))       return 2131230961;
        if ("ACTION_LAUNCH_PLANE_MONO".equals(iconString))       return 2131230958;
        if ("ACTION_LAUNCH_SIMPLE_GREEN".equals(iconString))     return 2131230966;
        if ("ACTION_LAUNCH_SIMPLE_RED".equals(iconString))       return 2131230970;
        if ("ACTION_LAUNCH_SIMPLE_NONBACK".equals(iconString))   return 2131230965;
        return defaultId;
    }

    /**
     * Resolves a widget icon string to its alternative drawable resource ID.
     * Returns {@code defaultId} when no specific mapping applies.
     */
    public static int getWidgetIconAltId(String iconString, int defaultId) {
        // Covers the same 14 strings in the same order as getWidgetIconId, each with a different
        // ID.
        if ("ACTION_LAUNCH_BLUE".equals(iconString))             return 2131230974;
        if ("WIDGET_ICON_TYPE_A_GOLD".equals(iconString))        return 2131231122;
        if ("WIDGET_ICON_TYPE_A_LAVENDER".equals(iconString))    return 2131231124;
        if ("WIDGET_ICON_TYPE_A_NAVY".equals(iconString))        return 2131231126;
        if ("WIDGET_ICON_TYPE_A_ROSE".equals(iconString))        return 2131231128;
        if ("WIDGET_ICON_TYPE_A_SILVER".equals(iconString))      return 2131231130;
        if ("WIDGET_ICON_TYPE_A_TEAL".equals(iconString))        return 2131231132;
        if ("ACTION_LAUNCH".equals(iconString))                  return 2131230955;
        if ("ACTION_LAUNCH_PLANE_BLUE".equals(iconString))       return 2131230964;
        if ("ACTION_LAUNCH_PLANE_PINK".equals(iconString))       return 2131230963;
        if ("ACTION_LAUNCH_PLANE_MONO".equals(iconString))       return 2131230960;
        if ("ACTION_LAUNCH_SIMPLE_GREEN".equals(iconString))     return 2131230968;
        if ("ACTION_LAUNCH_SIMPLE_RED".equals(iconString))       return 2131230972;
        if ("ACTION_LAUNCH_SIMPLE_NONBACK".equals(iconString))   return 2131230973;
        return defaultId;
    }

    // -----------------------------------------------------------------------
    // isAnyIcon / isWidgetIcon
    // -----------------------------------------------------------------------

    /**
     * Returns true if the string denotes a widget icon (any type).
     */
    public static boolean isAnyIcon(String iconString) {
        // True for the empty string and all 14 strings mapped by getWidgetIconId; false for null.
        return isWidgetIcon(iconString)
                || "ACTION_LAUNCH".equals(iconString)
                || "ACTION_LAUNCH_PLANE_BLUE".equals(iconString)
                || "ACTION_LAUNCH_PLANE_PINK".equals(iconString)
                || "ACTION_LAUNCH_PLANE_MONO".equals(iconString)
                || "ACTION_LAUNCH_SIMPLE_GREEN".equals(iconString)
                || "ACTION_LAUNCH_SIMPLE_RED".equals(iconString)
                || "ACTION_LAUNCH_SIMPLE_NONBACK".equals(iconString);
    }

    /** Returns true if the given string is empty or denotes one of the main widget icons. */
    public static boolean isWidgetIcon(String iconString) {
        // The empty string passes this test but has no entry in the icon ID lookups, which map it
        // to defaultId.
        return "".equals(iconString)
                || "ACTION_LAUNCH_BLUE".equals(iconString)
                || "WIDGET_ICON_TYPE_A_GOLD".equals(iconString)
                || "WIDGET_ICON_TYPE_A_LAVENDER".equals(iconString)
                || "WIDGET_ICON_TYPE_A_NAVY".equals(iconString)
                || "WIDGET_ICON_TYPE_A_ROSE".equals(iconString)
                || "WIDGET_ICON_TYPE_A_SILVER".equals(iconString)
                || "WIDGET_ICON_TYPE_A_TEAL".equals(iconString);
    }

    /** Returns true when running on Android N or later. */
    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Schedules a one-shot exact RTC alarm at the next whole minute.
     */
    public static void scheduleExactAlarm(AlarmManager am, PendingIntent pi) {
        long nowMs = System.currentTimeMillis();
        // Rounds up to the next whole minute of epoch time: nowMs 125000 gives 180000, and an
        // exact minute such as 120000 also gives 180000, never now.
        long triggerMs = nowMs + 60000 - (nowMs % 60000);
        try {
            // The SDK check runs first, so canScheduleExactAlarms, an API 31 method, is only
            // called where it exists; without permission an inexact set is used.
            if (Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) {
                // Exact alarms not permitted — fall back to set()
                am.set(AlarmManager.RTC, triggerMs, pi);
            } else {
                // Uses RTC rather than RTC_WAKEUP, so the alarm does not wake a sleeping device.
                am.setExact(AlarmManager.RTC, triggerMs, pi);
            }
        } catch (SecurityException e) {
            // A SecurityException from setExact falls back to the inexact set at the same time.
            am.set(AlarmManager.RTC, triggerMs, pi);
        }
    }

    // -----------------------------------------------------------------------
    // startCountdown / stopCountdown
    // -----------------------------------------------------------------------

    /**
     * Starts a live countdown on R.id.timertext using the platform Chronometer (API 24+).
     * On API < 24 this is a no-op.
     */
    public static void startCountdown(RemoteViews view, long endTimeEpochMs) {
        if (!isNougatOrLater()) return;

        long remainingMs = endTimeEpochMs - System.currentTimeMillis();
        // An end time now or in the past shows the placeholder instead of starting a chronometer.
        if (remainingMs <= 0) {
            stopCountdown(view, "--:--:--");
            return;
        }

        // Converts the wall-clock end to the elapsedRealtime clock the chronometer base uses, e.g.
        // 90000 ms left at elapsedRealtime 1000000 gives 1090000; later wall-clock changes then do
        // not move it.
        long expiryRealtime = SystemClock.elapsedRealtime() + remainingMs;
        androidx.emoji2.text.b0.q(view);
        view.setChronometer(R.id.timertext, expiryRealtime, null, true);
    }

    /**
     * Stops the live countdown and resets R.id.timertext to the given static string.
     */
    public static void stopCountdown(RemoteViews view, String str) {
        if (isNougatOrLater()) {
            view.setChronometer(R.id.timertext, SystemClock.elapsedRealtime(), null, false);
            androidx.emoji2.text.b0.q(view);
        }
        // The text is set on every API level, so versions before N, where startCountdown never
        // started a chronometer, still show the string.
        view.setTextViewText(R.id.timertext, str);
    }
}
