/*
 * Paints a single-colour layer over its whole area while leaving a rounded hole where the tracked
 * view sits, so that view shows through. setOverlayTarget registers the view and its corner radius
 * and hooks a layout listener that repaints when the view's bounds change. setCutoutClipTarget can
 * limit the hole to the part overlapping a second view. onDraw maps both views' window positions
 * into local coordinates and draws one even-odd path.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class AppearanceBackgroundOverlayView extends View {
    /**
     * The paint, path, rects and location arrays are scratch objects reused on every onDraw rather
     * than allocated per frame.
     */
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path cutoutPath = new Path();
    public final RectF viewRect = new RectF();
    public final RectF cutoutRect = new RectF();
    public final int[] windowLocation = new int[2];
    public final int[] viewLocation = new int[2];
    public final int[] cutoutLocation = new int[2];
    /**
     * These two lists run in parallel: the radius at each index belongs to the view at the same
     * index, and setOverlayTarget keeps them the same length.
     */
    public final ArrayList overlaidViews = new ArrayList();
    public final ArrayList cornerRadii = new ArrayList();
    public View cutoutClipTarget;
    /**
     * The listener is kept in a field so the same instance that was added can later be removed; a
     * fresh method reference might not match it.
     */
    public final View.OnLayoutChangeListener layoutChangeListener = this::overlaySizeChanged;

    public AppearanceBackgroundOverlayView(Context context) {
        super(context);
        init();
    }

    public AppearanceBackgroundOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppearanceBackgroundOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(Color.TRANSPARENT);
        setWillNotDraw(false);
    }

    public final void setOverlayTarget(View target, float cornerRadiusPx) {
        // The previous targets are detached first, otherwise they would keep invalidating this
        // view.
        for (int index = 0, n = overlaidViews.size(); index < n; ++index)
            ((View) overlaidViews.get(index)).removeOnLayoutChangeListener(layoutChangeListener);
        overlaidViews.clear();
        cornerRadii.clear();
        if (target != null) {
            overlaidViews.add(target);
            cornerRadii.add(Float.valueOf(cornerRadiusPx));
            target.addOnLayoutChangeListener(layoutChangeListener);
        }
        invalidate();
    }

    public void setCutoutClipTarget(View target) {
        cutoutClipTarget = target;
        invalidate();
    }

    private void overlaySizeChanged(View v, int left, int top, int right, int bottom,
                                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Layout passes that leave the target's bounds unchanged do not trigger a redraw.
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom)
            return;
        invalidate();
    }

    public void setOverlayColor(int color) {
        overlayPaint.setColor(color);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A fully transparent colour, which init sets, skips drawing entirely until
        // setOverlayColor is called.
        if (Color.alpha(overlayPaint.getColor()) == 0) {
            return;
        }
        // With no target there is no hole, so the whole area is covered.
        if (overlaidViews.isEmpty()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
            return;
        }
        getLocationInWindow(windowLocation);
        boolean applyCutout = cutoutClipTarget != null && cutoutClipTarget.isShown();
        if (applyCutout) {
            cutoutClipTarget.getLocationInWindow(cutoutLocation);
            // Subtracting this view's window position gives local coordinates: with the overlay at
            // (0,100) and a 200x80 clip target at (20,300), the result is (20,200)-(220,280).
            cutoutRect.set(cutoutLocation[0] - windowLocation[0], cutoutLocation[1] - windowLocation[1],
                    cutoutLocation[0] - windowLocation[0] + cutoutClipTarget.getWidth(),
                    cutoutLocation[1] - windowLocation[1] + cutoutClipTarget.getHeight());
        }
        // Even-odd fill leaves the tracked views uncovered by the overlay.
        cutoutPath.reset();
        cutoutPath.setFillType(Path.FillType.EVEN_ODD);
        cutoutPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        for (int index = 0; index < overlaidViews.size(); ++index) {
            View view = (View) overlaidViews.get(index);
            if (!view.isShown()) continue;
            view.getLocationInWindow(viewLocation);
            viewRect.set(viewLocation[0] - windowLocation[0], viewLocation[1] - windowLocation[1],
                    viewLocation[0] - windowLocation[0] + view.getWidth(),
                    viewLocation[1] - windowLocation[1] + view.getHeight());
            // intersect shrinks viewRect to its overlap with the clip target. When the two do not
            // overlap it returns false, no hole is cut, and the view stays covered.
            if (!applyCutout || viewRect.intersect(cutoutRect)) {
                float cornerRadius = ((Float) cornerRadii.get(index)).floatValue();
                cutoutPath.addRoundRect(viewRect, cornerRadius, cornerRadius, Path.Direction.CW);
            }
        }
        canvas.drawPath(cutoutPath, overlayPaint);
    }
}
