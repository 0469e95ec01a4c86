/*
 * A view helper that the shrinker outlined into layouts.
 */
package layouts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** Adds the view with its params, then gives new LinearLayout params for the next view. */
    public static LinearLayout.LayoutParams addViewWithParams(ViewGroup parent, View view, ViewGroup.LayoutParams params, int nextWidth, int nextHeight) {
        parent.addView(view, params);
        return new LinearLayout.LayoutParams(nextWidth, nextHeight);
    }
}
