/*
 * Stand-in for uCrop's callback.OverlayViewChangeListener, because uCrop
 * (com.github.yalantis:ucrop) is not served from the registries this build reaches: told when the
 * overlay's crop rectangle changes.
 */
package com.yalantis.ucrop.callback;

import android.graphics.RectF;

public interface OverlayViewChangeListener {
    void onCropRectUpdated(RectF cropRect);
}
