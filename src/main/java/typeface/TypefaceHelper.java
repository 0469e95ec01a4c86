/*
 * Library internals (androidx.core's TypefaceCompat), reached only from the emoji font loading
 * branch of app.listener.TaskRunnable. The app installs no downloadable-font implementation, so
 * impl stays unset; this is the least that compiles. It stands in package typeface, not fonts as
 * TaskRunnable first named it: a fonts/ folder on the class path hides Robolectric's own fonts.
 */
package typeface;

public final class TypefaceHelper {
    public static TypefaceFactory impl;

    private TypefaceHelper() {
    }
}
