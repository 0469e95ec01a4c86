/*
 * Preference whose summary shows the template info string resource, with each "icon" annotation of
 * value "template_apply" covered by an inline template icon span.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import app.alarm.ui2.SettingsUtils;

final class AlarmTemplateInfoPreference
extends Preference {
    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        // getText keeps the string's styling spans, which is where the Annotation objects come
        // from.
        SpannableString text = new SpannableString(getContext().getText(R.string.alarm_template_info_message));
        // Replace the icon annotations in the message with the template icon.
        for (Annotation annotation : text.getSpans(0, text.length(), Annotation.class)) {
            if ("icon".equals(annotation.getKey()) && "template_apply".equals(annotation.getValue())) {
                // The icon is mutated because the span tints it, and mutate keeps that tint from
                // reaching other users of the same drawable.
                Drawable icon = getContext().getDrawable(R.drawable.ic_template_apply).mutate();
                // The icon is 24 dp converted to pixels, and it covers exactly the annotated
                // range.
                text.setSpan(new AlarmTemplateInfoPreference$TemplateIconSpan(icon, SettingsUtils.dpToPx(getContext(), 24)),
                        text.getSpanStart(annotation), text.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        summary.setText(text);
        // The plain-text content description drops the spans, so accessibility services read the
        // underlying words instead of the icons.
        summary.setContentDescription(text.toString());
    }

    public AlarmTemplateInfoPreference(Context context) {
        super(context);
    }
}
