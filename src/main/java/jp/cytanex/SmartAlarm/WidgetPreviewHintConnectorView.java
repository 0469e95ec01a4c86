/*
 * Draws an elbow-shaped connector from a source icon to a target view placed elsewhere on screen.
 * Callers assign sourceIcon and targetView. onDraw maps their screen positions into this view's
 * coordinates and runs the line horizontally to a shared vertical segment, then horizontally to
 * the target.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class WidgetPreviewHintConnectorView extends View {
    public final Paint linePaint = new Paint(1);
    public final Path linePath = new Path();
    public ImageView sourceIcon;
    public View targetView;

    public WidgetPreviewHintConnectorView(Context context) {
        this(context, (AttributeSet) null);
    }

    public WidgetPreviewHintConnectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetPreviewHintConnectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.linePaint.setColor(-7829368);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(dpToPx(1.0f));
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.linePaint.setStrokeJoin(Paint.Join.ROUND);
        // Clears the will-not-draw flag so the framework calls onDraw.
        setWillNotDraw(false);
    }

    public final float dpToPx(float f) {
        return getResources().getDisplayMetrics().density * f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View view = this.sourceIcon;
        // Nothing is drawn until both views are set and laid out with a non-zero width.
        if (view != null && this.targetView != null && view.getWidth() > 0 && this.targetView.getWidth() > 0) {
            int[] originOnScreen = new int[2];
            int[] sourceOnScreen = new int[2];
            int[] targetOnScreen = new int[2];
            // Subtracting this view's screen origin turns each location into local coordinates.
            getLocationOnScreen(originOnScreen);
            this.sourceIcon.getLocationOnScreen(sourceOnScreen);
            this.targetView.getLocationOnScreen(targetOnScreen);
            // The line starts 3 dp left of the icon at its vertical middle and ends 6 dp left of
            // the target at its middle.
            float minX = ((sourceOnScreen[0] - originOnScreen[0]) - dpToPx(3.0f)) ;
            float minY = sourceOnScreen[1] - originOnScreen[1];
            float minX2 = minY + (this.sourceIcon.getHeight() / 2.0f);
            float minX3 = ((targetOnScreen[0] - originOnScreen[0]) - dpToPx(6.0f)) ;
            float minY2 = targetOnScreen[1] - originOnScreen[1];
            float minX4 = minY2 + (this.targetView.getHeight() / 2.0f);
            // The vertical run sits 20 dp left of the further-left end, but at least 8 dp from
            // this view's left edge: at density 2 with ends at x 100 and 60, it lands at max(16,
            // 20) = 20.
            float max = Math.max(dpToPx(8.0f), Math.min(minX, minX3) - dpToPx(20.0f));
            this.linePath.reset();
            this.linePath.moveTo(minX, minX2);
            this.linePath.lineTo(max, minX2);
            this.linePath.lineTo(max, minX4);
            this.linePath.lineTo(minX3, minX4);
            canvas.drawPath(this.linePath, this.linePaint);
        }
    }

    /**
     * Invalidates so the line is redrawn in the new colour.
     */
    public void setLineColor(int color) {
        this.linePaint.setColor(color);
        invalidate();
    }
}
