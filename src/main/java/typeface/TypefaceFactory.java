/*
 * Library internals (androidx.core's TypefaceCompat implementation), reached only from the emoji
 * font loading branch of app.listener.TaskRunnable.
 */
package typeface;

import android.content.Context;
import android.graphics.Typeface;

import fontfetch.FontResult;

public interface TypefaceFactory {
    Typeface createFromFontInfo(Context context, FontResult[] fonts, int style);
}
