/*
 * View helpers that the shrinker outlined into viewutil.
 */
package viewutil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** Adds child to parent with LinearLayout params of the given width and height. */
    public static void addChild(int width, int height, ViewGroup parent, View child) {
        parent.addView(child, new LinearLayout.LayoutParams(width, height));
    }

    /** Adds the view with its params, then gives new LinearLayout params for the next view. */
    public static LinearLayout.LayoutParams applyLabelParams(ViewGroup parent, View view, ViewGroup.LayoutParams params, int nextWidth, int nextHeight) {
        parent.addView(view, params);
        return new LinearLayout.LayoutParams(nextWidth, nextHeight);
    }
}
