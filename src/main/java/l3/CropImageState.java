/*
 * Where the picture stands on the crop screen when the crop is taken (uCrop's ImageState): the
 * crop rectangle and the picture's rectangle on screen, the picture's scale and its angle.
 */
package l3;

import android.graphics.RectF;

public final class CropImageState {
    public RectF cropRect;
    public RectF imageRect;
    public float scale;
    public float angle;
}
