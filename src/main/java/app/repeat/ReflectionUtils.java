/*
 * Library internals (androidx's text auto-size helper), used by TextDirectionHelper, which nothing
 * in the program builds: calls a TextView method that takes no arguments reflectively and gives
 * the default when it cannot be called.
 */
package app.repeat;

import android.widget.TextView;

import java.lang.reflect.Method;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T invoke(Object target, String methodName, T defaultValue) {
        try {
            Method method = TextView.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return (T) method.invoke(target);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
