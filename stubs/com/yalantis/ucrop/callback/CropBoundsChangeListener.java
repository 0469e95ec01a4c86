/*
 * Stand-in for uCrop's callback.CropBoundsChangeListener, because uCrop
 * (com.github.yalantis:ucrop) is not served from the registries this build reaches: told when the
 * crop image view's target aspect ratio changes.
 */
package com.yalantis.ucrop.callback;

public interface CropBoundsChangeListener {
    void onCropAspectRatioChanged(float cropRatio);
}
