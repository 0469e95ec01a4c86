/*
 * View helpers that the shrinker outlined into app.layout; they hand on to LayoutHelper.
 */
package app.layout;

import android.view.View;
import android.view.ViewGroup;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** Adds child to parent with LinearLayout params of the given width and height. */
    public static void addView(int width, int height, ViewGroup parent, View child) {
        LayoutHelper.addChild(width, height, parent, child);
    }

    /** Adds the child group to parent with LinearLayout params of the given width and height. */
    public static void addViewGroup(int width, int height, ViewGroup parent, ViewGroup child) {
        LayoutHelper.addChild(width, height, parent, child);
    }
}
