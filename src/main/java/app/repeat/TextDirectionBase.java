/*
 * Library internals (androidx's text auto-size helper for the oldest platform levels), extended
 * by TextDirectionHelper and TextDirectionHelperModern, which nothing in the program builds: the
 * base gives a layout builder no direction and reads the horizontal-scroll flag reflectively.
 */
package app.repeat;

import android.text.StaticLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

public class TextDirectionBase {

    public void applyDirection(StaticLayout.Builder builder, TextView textView) {
    }

    public boolean isScrollableHorizontally(TextView textView) {
        try {
            Method method = TextView.class.getDeclaredMethod("getHorizontallyScrolling");
            method.setAccessible(true);
            return (Boolean) method.invoke(textView);
        } catch (Exception e) {
            return false;
        }
    }
}
