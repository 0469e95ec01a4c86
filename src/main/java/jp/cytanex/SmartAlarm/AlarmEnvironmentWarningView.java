/*
 * Lays out a warning banner made of a text block at child index 0 and a settings button. On
 * screens under 480dp tall the two sit side by side in a row; otherwise they stack in a column.
 * onMeasure rebuilds the children's layout params only when that choice changes. It then caps the
 * height passed to LinearLayout using a one-line estimate of title, message and button, kept
 * between a share of the available height and the available height itself.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alarm.ui2.SettingsUtils;

/**
 * This custom view manages relative position between its two child
 * View. It uses {@link LinearLayout.LayoutParams} from Android SDK
 * framework to manage the relative position.
 *
 */
public final class AlarmEnvironmentWarningView extends LinearLayout {

    /**
     * Null until the first measure, so the first pass always applies layout params; after that it
     * records which form is in place, so params are rebuilt only when the screen height crosses
     * 480dp.
     */
    public Boolean compactLayout;

    public AlarmEnvironmentWarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final boolean compact = getResources().getConfiguration().screenHeightDp < 480;
        final TextView actionButton = (TextView) findViewById(R.id.alarm_environment_warning_settings);
        if(compactLayout == null || compactLayout.booleanValue() != compact) {
            compactLayout = Boolean.valueOf(compact);

            // Adjust the main linear layout.
            setOrientation(compact ? HORIZONTAL : VERTICAL);

            // Adjust child view layout.
            final View warningLabel = getChildAt(0);
            {
                // In the row form the text block gets width 0 and weight 1, taking whatever width
                // the button leaves; in the column form it spans the full width.
                final LayoutParams layoutParams = new LayoutParams(
                        compact ? 0 : LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT, 1);
                warningLabel.setLayoutParams(layoutParams);
            }
            {
                // In the row form the button is fixed at 136dp with an 8dp start gap; in the
                // column form it fills the width with 6dp above it.
                final LayoutParams layoutParams = new LayoutParams(
                        compact ? SettingsUtils.dpToPixels(getContext(), 136) : LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = compact ? 0 : SettingsUtils.dpToPixels(getContext(), 6);
                layoutParams.setMarginStart(compact ? SettingsUtils.dpToPixels(getContext(), 8) : 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                actionButton.setLayoutParams(layoutParams);
            }
        }
        // With an UNSPECIFIED height there is nothing to cap, so the parent's spec passes through
        // unchanged.
        if(MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Limit height
            final int givenHeight = MeasureSpec.getSize(heightMeasureSpec);
            // The preferred height is a third of the given height, clamped to 100–240dp. At
            // density 1, 900px gives 300, which is cut to 240; 240px gives 80, which is raised to
            // 100.
            final int preferredHeight =
                    Math.min(SettingsUtils.dpToPixels(getContext(), 240), Math.max(SettingsUtils.dpToPixels(getContext(), 100), givenHeight / 3));
            final TextView alarmEnvironmentWarningLabel =
                    (TextView) findViewById(R.id.alarm_environment_warning_title);
            final TextView alarmEnvironmentWarningMessage =
                    (TextView) findViewById(R.id.alarm_environment_warning_message);
            // Measure the action button with unconstrained height
            measureChildWithMargins(actionButton, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            final int alarmEnvironmentWarningLabelWantedHeight;
            {
                final int labelLineHeight = alarmEnvironmentWarningLabel.getLineHeight();
                final int minHeight = SettingsUtils.dpToPixels(getContext(), 24);
                final int textHeight = Math.max(labelLineHeight, minHeight);
                final int frame = alarmEnvironmentWarningLabel.getCompoundPaddingTop()
                        + alarmEnvironmentWarningLabel.getCompoundPaddingBottom();
                // The title estimate is a single line, at least 24dp, plus its compound padding
                // top and bottom.
                alarmEnvironmentWarningLabelWantedHeight = textHeight + frame;
            }
            final int alarmEnvironmentWarningMessageWantedHeight;
            {
                final int labelLineHeight = alarmEnvironmentWarningMessage.getLineHeight();
                final int frame = alarmEnvironmentWarningMessage.getCompoundPaddingTop()
                        + alarmEnvironmentWarningMessage.getCompoundPaddingBottom();
                final int margin = ((LayoutParams) alarmEnvironmentWarningMessage.getLayoutParams()).topMargin;
                // The message estimate is also a single line plus its padding and top margin, so
                // longer messages do not raise wantedHeight.
                alarmEnvironmentWarningMessageWantedHeight = labelLineHeight + frame + margin;
            }
            final int actionButtonWanted;
            {
                // Read after the unconstrained measure above, so this is the button's natural
                // height, including any wrapped text.
                final int actionButtonHeight = actionButton.getMeasuredHeight();
                final LayoutParams layoutParams =
                        (LayoutParams) actionButton.getLayoutParams();
                final int margin = layoutParams.topMargin + layoutParams.bottomMargin;
                actionButtonWanted =  actionButtonHeight + margin;
            }
            // The row form takes the taller of text and button, and the column form stacks them.
            // The result plus padding is raised to the preferred height and capped at the given
            // height as AT_MOST; for example, wanted 150, preferred 240 and given 900 allow up to
            // 240.
            final int textWantedHeight = alarmEnvironmentWarningLabelWantedHeight
                    + alarmEnvironmentWarningMessageWantedHeight;
            // Measure wanted height
            final int wantedHeight = getPaddingTop() + getPaddingBottom() + (compact ?
                    Math.max(textWantedHeight, actionButtonWanted) :
                    textWantedHeight + actionButtonWanted);
            // Constrain into [preferredHeight, givenHeight]
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.min(givenHeight, Math.max(preferredHeight, wantedHeight)),
                    MeasureSpec.AT_MOST);
        }
        // LinearLayout then measures the children within the adjusted spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
