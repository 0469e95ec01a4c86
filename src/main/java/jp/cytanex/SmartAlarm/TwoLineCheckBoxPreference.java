/*
 * CheckBoxPreference whose title and summary wrap over as many lines as they need, instead of
 * being cut to one line with an ellipsis.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TwoLineCheckBoxPreference extends CheckBoxPreference {
    public TwoLineCheckBoxPreference(Context context) {
        super(context);
    }

    public TwoLineCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoLineCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onBindView(View view) {
        // Runs after the base class has bound the row, so these settings override the layout's
        // single-line behaviour each time the row is bound again.
        super.onBindView(view);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        // Either view may be absent from a custom layout, hence the null checks.
        if (title != null) {
            title.setSingleLine(false);
            title.setHorizontallyScrolling(false);
            title.setMaxLines(Integer.MAX_VALUE);
            title.setEllipsize(null);
        }
        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        if (summary != null) {
            summary.setSingleLine(false);
            summary.setHorizontallyScrolling(false);
            summary.setMaxLines(Integer.MAX_VALUE);
            summary.setEllipsize(null);
        }
    }
}
