/*
 * Switches off the platform's own text auto-sizing (API 27 and later), so a size set by the app
 * stays as set.
 */
package textview;

import android.widget.TextView;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void disableAutoSize(TextView textView) {
        textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
    }
}
