/*
 * Keeps a single-line text fitted to its width: whenever the view's width changes, the text size
 * is worked out again between the minimum and maximum sizes given (in sp).
 */
package ui;

import android.view.View;
import android.widget.TextView;

public final class AutoSizeLayoutListener implements View.OnLayoutChangeListener {
    public final TextView textView;
    public final int minSize;
    public final int maxSize;

    public AutoSizeLayoutListener(TextView textView, int minSize, int maxSize) {
        this.textView = textView;
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft) {
            UiHelper.autoSizeText(textView, minSize, maxSize);
        }
    }
}
