/*
 * A frame layout that leaves a fixed 60 by 30 dp area in its bottom-right corner free of child
 * drawing, for example 120 by 60 pixels at density 2.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import compat.NotificationChannelHelper;

public class QuickMenuListContainer extends FrameLayout {

    public final int cornerWidth;
    public final int cornerHeight;

    public QuickMenuListContainer(Context context) {
        this(context, null);
    }

    public QuickMenuListContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickMenuListContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cornerWidth = Math.round(60 * context.getResources().getDisplayMetrics().density);
        cornerHeight = Math.round(30 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        int stateSaveId = canvas.save();
        // Clamped at 0, so when the container is narrower or shorter than the corner area the
        // cut-out spans its whole width or height.
        int cutoutLeft = Math.max(0, getWidth() - cornerWidth);
        int cutoutTop = Math.max(0, getHeight() - cornerHeight);
        // Children are not drawn in the bottom-right corner
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannelHelper.clipOutRect(
                    canvas,
                    cutoutLeft,
                    cutoutTop,
                    getWidth(),
                    getHeight());
        } else {
            canvas.clipRect(
                    cutoutLeft,
                    cutoutTop,
                    getWidth(),
                    getHeight(),
                    Region.Op.DIFFERENCE);
        }
        super.dispatchDraw(canvas);
        // Restoring the saved state keeps the clip from affecting anything drawn after the
        // children.
        canvas.restoreToCount(stateSaveId);
    }
}
