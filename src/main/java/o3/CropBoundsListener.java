/*
 * Keeps the crop view's two parts in step (as uCrop's UCropView does): a new aspect ratio of the
 * picture view goes to the overlay, a crop rectangle the user drags on the overlay goes to the
 * picture view.
 */
package o3;

import android.graphics.RectF;

import com.yalantis.ucrop.callback.CropBoundsChangeListener;
import com.yalantis.ucrop.callback.OverlayViewChangeListener;
import com.yalantis.ucrop.view.UCropView;

public final class CropBoundsListener implements CropBoundsChangeListener, OverlayViewChangeListener {
    public final UCropView cropView;

    public CropBoundsListener(UCropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public final void onCropAspectRatioChanged(float cropRatio) {
        cropView.c.setTargetAspectRatio(cropRatio);
    }

    @Override
    public final void onCropRectUpdated(RectF cropRect) {
        cropView.b.setCropRect(cropRect);
    }
}
