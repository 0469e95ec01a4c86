/*
 * The smallest rectangle around a picture's corners (as uCrop's RectUtils.trapToRect does it);
 * corners holds x, y pairs.
 */
package w1;

import android.graphics.RectF;

public final class AutoSizeHelper {
    private AutoSizeHelper() {
    }

    public static RectF cornersToRect(float[] corners) {
        RectF rect = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < corners.length; i += 2) {
            float x = Math.round(corners[i - 1] * 10) / 10f;
            float y = Math.round(corners[i] * 10) / 10f;
            rect.left = Math.min(x, rect.left);
            rect.top = Math.min(y, rect.top);
            rect.right = Math.max(x, rect.right);
            rect.bottom = Math.max(y, rect.bottom);
        }
        rect.sort();
        return rect;
    }
}
