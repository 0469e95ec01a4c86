package text;

import android.content.Context;

/**
 * Puts a value into a string resource with one placeholder (for example "after %s").
 */
public final class TemplateFormatter {
    private TemplateFormatter() {
    }

    public static String fillTemplate(Context context, int templateResId, String value) {
        return context.getString(templateResId, value);
    }
}
