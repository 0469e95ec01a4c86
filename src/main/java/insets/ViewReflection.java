/*
 * Library internals (androidx.core's ViewCompat reflection cache), read and dropped by
 * LocalMusicPickerActivity before it sets its insets listener. Nothing fills it; the least that
 * compiles.
 */
package insets;

import java.lang.reflect.Field;

public final class ViewReflection {
    public static Field cachedField;

    private ViewReflection() {
    }
}
