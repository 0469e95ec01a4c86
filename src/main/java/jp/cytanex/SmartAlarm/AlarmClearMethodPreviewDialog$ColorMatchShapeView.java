/*
 * Custom View that paints one filled shape, with the current color, centred in its bounds, with a
 * soft shadow below it. The shape string picks circle, square, up or down triangle or diamond, and
 * any other value draws a five-pointed star. Size follows the smaller side of the view and the
 * compact flag. Both fields are public and read on every draw.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.view.View;

import app.alarm.ui.SmartAlarmHelper;

final class AlarmClearMethodPreviewDialog$ColorMatchShapeView extends View {
    public final AlarmClearMethodPreviewDialog val$dialog;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, so shape edges are smoothed.
     */
    public final Paint paint = new Paint(1);
    public String shape = "●";
    /**
     * -1 is the ARGB int for opaque white.
     */
    public int color = -1;
    public final boolean val$compact;

    public AlarmClearMethodPreviewDialog$ColorMatchShapeView(AlarmClearMethodPreviewDialog dialog, Context context,
                                                      boolean compact) {
        super(context);
        this.val$dialog = dialog;
        val$compact = compact;
        this.paint.setStyle(Paint.Style.FILL);
        // A software layer is used because the shadow layer set in onDraw is not drawn for shapes
        // under hardware acceleration on older Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before layout, the size is zero and nothing is drawn.
        if (width <= 0 || height <= 0) {
            return;
        }
        float centerX = width / 2F;
        float centerY = height / 2F;
        // Side is a fraction of the smaller dimension; for a 200x100 view not compact it is 100 *
        // 0.43 = 43 px.
        float side = Math.min(width, height) * (val$compact ? 0.50F : 0.43F);
        if (TextUtils.equals(shape, "◆") || TextUtils.equals(shape, "★")) {
            // Diamond and star cover less of their square than the other shapes, so they get 30%
            // more size; 43 becomes 55.9.
            side *= 1.30F;
        }
        paint.setColor(color);
        float shadowRadius = val$compact ? 1.5F : 1.2F;
        float shadowYOffset = SmartAlarmHelper.dpToPx(val$dialog.context, 1);
        // Black shadow at alpha 46 of 255, shifted down by 1 dp with no horizontal offset.
        paint.setShadowLayer(shadowRadius, 0F, shadowYOffset, Color.argb(46, 0, 0, 0));
        if (TextUtils.equals(shape, "●")) {
            canvas.drawCircle(centerX, centerY, side / 2F, paint);
        } else if (TextUtils.equals(shape, "■")) {
            canvas.drawRect(centerX - side / 2F, centerY - side / 2F,
                    centerX + side / 2F, centerY + side / 2F, paint);
        } else if (TextUtils.equals(shape, "▲")) {
            Path path = new Path();
            path.moveTo(centerX, centerY - side / 2F);
            path.lineTo(centerX - side / 2F, centerY + side / 2F);
            path.lineTo(centerX + side / 2F, centerY + side / 2F);
            path.close();
            canvas.drawPath(path, paint);
        } else if (TextUtils.equals(shape, "▼")) {
            Path path = new Path();
            path.moveTo(centerX - side / 2F, centerY - side / 2F);
            path.lineTo(centerX + side / 2F, centerY - side / 2F);
            path.lineTo(centerX, centerY + side / 2F);
            path.close();
            canvas.drawPath(path, paint);
        } else if (TextUtils.equals(shape, "◆")) {
            Path path = new Path();
            path.moveTo(centerX, centerY - side / 2F);
            path.lineTo(centerX + side / 2F, centerY);
            path.lineTo(centerX, centerY + side / 2F);
            path.lineTo(centerX - side / 2F, centerY);
            path.close();
            canvas.drawPath(path, paint);
        } else {
            float outerRadius = side / 2F;
            float innerRadius = outerRadius * 0.45F;
            Path path = new Path();
            // Ten vertices 36 degrees apart, starting at -90 degrees (straight up), alternate
            // between outer and inner radius to form five points.
            for (int point = 0; point < 10; point++) {
                double angle = Math.toRadians(-90 + point * 36);
                float radius = point % 2 == 0 ? outerRadius : innerRadius;
                float x = centerX + (float) Math.cos(angle) * radius;
                float y = centerY + (float) Math.sin(angle) * radius;
                if (point == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
