/*
 * Wraps a context so that its resources and styles resolve through the given theme resource.
 */
package app.alarm.ui2;

import android.content.Context;
import android.view.ContextThemeWrapper;

public final class ThemedContext extends ContextThemeWrapper {
        public ThemedContext(Context context, int themeResId) {
            super(context, themeResId);
        }
    }
