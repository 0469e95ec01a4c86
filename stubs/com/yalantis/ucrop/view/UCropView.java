/*
 * Stand-in for uCrop's view.UCropView, because uCrop (com.github.yalantis:ucrop) is not served
 * from the registries this build reaches. A platform FrameLayout holding the crop image view b
 * under the overlay c, wired together as uCrop wires them: a new target ratio of the image moves
 * the overlay's rectangle, and a new overlay rectangle becomes the image's crop rectangle.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UCropView extends FrameLayout {
    /** The crop image view. */
    public GestureCropImageView b;
    /** The overlay with the crop rectangle. */
    public final OverlayView c;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        b = new GestureCropImageView(context);
        c = new OverlayView(context);
        addView(b, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(c, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        b.setCropBoundsChangeListener(cropRatio -> c.setTargetAspectRatio(cropRatio));
        c.setOverlayViewChangeListener(cropRect -> b.setCropRect(cropRect));
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    public GestureCropImageView getCropImageView() {
        return b;
    }

    public OverlayView getOverlayView() {
        return c;
    }
}
