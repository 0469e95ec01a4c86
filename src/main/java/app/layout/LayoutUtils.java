/*
 * View helpers that the shrinker outlined into app.layout.
 */
package app.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** Adds child to parent with LinearLayout params of the given width and height. */
    public static void addView(int width, int height, ViewGroup parent, View child) {
        parent.addView(child, new LinearLayout.LayoutParams(width, height));
    }

    /** Adds the child group to parent with LinearLayout params of the given width and height. */
    public static void addViewGroup(int width, int height, ViewGroup parent, ViewGroup child) {
        parent.addView(child, new LinearLayout.LayoutParams(width, height));
    }
}
