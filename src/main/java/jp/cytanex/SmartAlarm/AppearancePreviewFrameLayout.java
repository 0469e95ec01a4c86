/*
 * Sizes a frame to a height-to-width ratio derived from the width it is offered;
 * setHeightToWidthRatio changes the ratio and requests a new layout.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AppearancePreviewFrameLayout extends FrameLayout {
    public float heightToWidthRatio = 1.8f;

    public AppearancePreviewFrameLayout(Context context) {
        super(context);
    }

    public AppearancePreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppearancePreviewFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // A zero width gives nothing to scale from, so normal measurement is used.
        if (width <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = Math.round(width * heightToWidthRatio);
        // Height is capped at 1.8 times the width; the width shrinks to keep the ratio.
        int maxHeight = Math.round(width * 1.8f);
        // For example, width 400 and ratio 2.0 give height 800, above the cap of 720, so the
        // height becomes 720 and the width 360.
        if (height > maxHeight) {
            height = maxHeight;
            width = Math.round(height / heightToWidthRatio);
        }
        // The incoming measure mode is ignored, and children are measured against exact sizes.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    public void setHeightToWidthRatio(float ratio) {
        // A non-positive ratio would make the width division meaningless, and a change under 0.001
        // would only cause a needless relayout.
        if (ratio <= 0 || Math.abs(heightToWidthRatio - ratio) < 0.001f) return;
        heightToWidthRatio = ratio;
        requestLayout();
    }
}
