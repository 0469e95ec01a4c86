/*
 * Shows a preference's summary in full on every bind: the standard summary view, when present, is
 * switched to wrap over unlimited lines with no ellipsis.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MultilineSummaryPreference extends Preference {

    public MultilineSummaryPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onBindView(final View view) {
        super.onBindView(view);

        final TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        // Layouts without an android.R.id.summary view are left unchanged.
        if (summaryView != null) {
            summaryView.setSingleLine(false);
            summaryView.setHorizontallyScrolling(false);
            summaryView.setMaxLines(Integer.MAX_VALUE);
            summaryView.setEllipsize(null);
        }
    }
}
