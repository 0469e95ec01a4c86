/*
 * Library internals (androidx.core's TypefaceCompat), reached only from the emoji font loading
 * branch of app.listener.TaskRunnable. The app installs no downloadable-font implementation, so
 * impl stays unset; this is the least that compiles.
 */
package fonts;

import typeface.TypefaceFactory;

public final class TypefaceHelper {
    public static TypefaceFactory impl;

    private TypefaceHelper() {
    }
}
