/*
 * Holds one alarm row and, as a swipe progresses, grows it from its natural height toward 100 dp
 * while enlarging the time and AM/PM text and the gap between its two rows. setProgress only
 * stores the fraction and padding and requests layout; onMeasure does the work. onMeasure finds
 * the child views once, measures the content unscaled to get its natural height, derives a target
 * height, tries the enlarged text and falls back to the base sizes if the content would overflow.
 * The measuring flag swallows the layout requests that setLayoutParams raises during measurement,
 * so resizing children inside onMeasure does not queue another pass.
 */
package app.alarm.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.R;

/** Alarm row container that grows its child and enlarges the time text as the swipe progresses. */
public final class SwipeAlarmLayout extends FrameLayout {
    public static final int BASE_OFFSET = 0;

    public TextView timeText;
    public TextView amPmText;
    public View primaryRow;
    public View secondRow;
    public int baseTopMargin;
    public float timeTextSize;
    public float amPmTextSize;
    public float swipeFraction;
    public int contentHeight;
    public boolean useTopPadding;
    public boolean measuring;

    public SwipeAlarmLayout(Context context) {
        super(context);
    }

    /**
     * A fraction of 0 restores the base sizes. For example, 0.5 gives time text at 1.075 times
     * base, AM/PM at 1.04 times base, and a bottom margin of round(0.5 × 6 dp in px). The second
     * row's top margin is its base plus that same margin.
     */
    public final void applyScale(float fraction) {
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                timeTextSize * (1.0f + fraction * 0.15f));
        amPmText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                amPmTextSize * (1.0f + fraction * 0.08f));
        LinearLayout.LayoutParams primaryParams = (LinearLayout.LayoutParams) primaryRow.getLayoutParams();
        int primaryMargin = Math.round(fraction * SmartAlarmHelper.dpToPx(getContext(), 6));
        // setLayoutParams is called only when the margin actually changes, which avoids needless
        // layout requests.
        if (primaryParams.bottomMargin != primaryMargin) {
            primaryParams.bottomMargin = primaryMargin;
            primaryRow.setLayoutParams(primaryParams);
        }
        LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) secondRow.getLayoutParams();
        int secondMargin = baseTopMargin + primaryMargin;
        if (secondParams.topMargin != secondMargin) {
            secondParams.topMargin = secondMargin;
            secondRow.setLayoutParams(secondParams);
        }
    }

    public final void setProgress(float fraction, int scrollOffset) {
        // A tolerance of 0.0001 keeps float noise in repeated swipe updates from forcing a
        // relayout.
        boolean fractionChanged = Math.abs(swipeFraction - fraction) > 0.0001f;
        // Bottom padding always follows scrollOffset; top padding follows it only when
        // useTopPadding is set and is otherwise 0.
        int topPadding = useTopPadding ? scrollOffset : 0;
        boolean paddingChanged = getPaddingBottom() != scrollOffset
                || getPaddingTop() != topPadding;
        swipeFraction = fraction;
        if (paddingChanged) {
            setPaddingRelative(getPaddingStart(), topPadding,
                    getPaddingEnd(), scrollOffset);
        }
        if (fractionChanged || paddingChanged) {
            requestLayout();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        if (content == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Child lookup runs once, on the first measure that has content. The text sizes are
        // captured here, before any scaling, so they stay the unscaled bases. The second row is
        // found as child 1 of the label's parent.
        if (timeText == null) {
            timeText = (TextView) content.findViewById(R.id.timeDisplay);
            amPmText = (TextView) content.findViewById(R.id.am_pm);
            primaryRow = content.findViewById(R.id.alarm_primary_row);
            TextView label = (TextView) content.findViewById(R.id.label);
            secondRow = ((ViewGroup) label.getParent()).getChildAt(1);
            baseTopMargin = ((LinearLayout.LayoutParams) secondRow.getLayoutParams()).topMargin;
            timeTextSize = timeText.getTextSize();
            amPmTextSize = amPmText.getTextSize();
            View digitalClock = content.findViewById(R.id.digitalClock);
            View timeGroup = (View) digitalClock.getParent();
            View foreground = content.findViewById(R.id.swipe_foreground);
            ViewGroup.LayoutParams foregroundParams = foreground.getLayoutParams();
            // The foreground, time group and clock are forced to MATCH_PARENT height so they
            // stretch with the row as it grows.
            foregroundParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            foreground.setLayoutParams(foregroundParams);
            ViewGroup.LayoutParams timeGroupParams = timeGroup.getLayoutParams();
            timeGroupParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            timeGroup.setLayoutParams(timeGroupParams);
            ViewGroup.LayoutParams clockParams = digitalClock.getLayoutParams();
            clockParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            digitalClock.setLayoutParams(clockParams);
        }
        measuring = true;
        try {
            int widthSize = Math.max(0, MeasureSpec.getSize(widthMeasureSpec)
                    - getPaddingLeft() - getPaddingRight());
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    widthSize,
                    MeasureSpec.EXACTLY);
            // An UNSPECIFIED height lets the content report its natural height.
            int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Scale is reset first so the natural height is not inflated by a scale left over from
            // the previous pass.
            applyScale(0f);
            content.measure(childWidthSpec, childHeightSpec);
            contentHeight = content.getMeasuredHeight();
            // Example: if 100 dp is 200 px and the content measures 120 px, 80 px is available; at
            // fraction 0.5 the target is 120 + 40 = 160. If the content is already 200 px or
            // taller, nothing is added and no scaling happens.
            int availableExtra = Math.max(0,
                    SmartAlarmHelper.dpToPx(getContext(), 100) - contentHeight);
            int targetContentHeight = contentHeight
                    + (int) Math.floor((double) availableExtra * swipeFraction);
            if (targetContentHeight > contentHeight) {
                // With the example numbers, the scale is 40 / 120 ≈ 0.333.
                float extraScale = (targetContentHeight - contentHeight)
                        / (float) contentHeight;
                applyScale(extraScale);
                content.measure(childWidthSpec, childHeightSpec);
                // If the enlarged content would overflow the target, the text goes back to base
                // size; the exact measure below still fixes the height at the target.
                if (content.getMeasuredHeight() > targetContentHeight) {
                    applyScale(0f);
                }
            }
            content.measure(childWidthSpec,
                    MeasureSpec.makeMeasureSpec(targetContentHeight, MeasureSpec.EXACTLY));
            int measuredWidth = widthSize + getPaddingLeft() + getPaddingRight();
            // resolveSize clamps the desired size to the parent's measure specs.
            setMeasuredDimension(
                    resolveSize(measuredWidth, widthMeasureSpec),
                    resolveSize(targetContentHeight + getPaddingTop() + getPaddingBottom(),
                            heightMeasureSpec));
        } finally {
            measuring = false;
        }
    }

    @Override
    public final void requestLayout() {
        // Requests raised while measuring are dropped; any other request goes through as normal.
        if (!measuring) super.requestLayout();
    }
}
