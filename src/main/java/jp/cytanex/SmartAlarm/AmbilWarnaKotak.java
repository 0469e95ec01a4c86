/*
 * The colour picker's saturation and brightness square (ambilwarna_viewSatBri in
 * ambilwarna_dialog). It paints every saturation of the current hue from left to right and every
 * brightness from top to bottom, so a point (x, y) on it is the colour
 * HSV(hue, x / width, 1 - y / height) that ColorPickerDialog reads back from a touch. setHue
 * repaints the square for a new hue.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class AmbilWarnaKotak extends View {
    public final Paint paint = new Paint();
    /**
     * Hue, full saturation and full value; only the hue changes, through setHue.
     */
    public final float[] hsv = {0f, 1f, 1f};
    /**
     * White at the top to black at the bottom; rebuilt when the height changes.
     */
    public Shader brightnessShader;

    public AmbilWarnaKotak(Context context) {
        super(context);
    }

    public AmbilWarnaKotak(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmbilWarnaKotak(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHue(float hue) {
        hsv[0] = hue;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        brightnessShader = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (brightnessShader == null) {
            brightnessShader = new LinearGradient(0f, 0f, 0f, height, Color.WHITE, Color.BLACK,
                    Shader.TileMode.CLAMP);
        }
        // White on the left to the pure hue on the right, darkened by the vertical gradient.
        Shader saturationShader = new LinearGradient(0f, 0f, width, 0f, Color.WHITE,
                Color.HSVToColor(hsv), Shader.TileMode.CLAMP);
        paint.setShader(new ComposeShader(brightnessShader, saturationShader, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0f, 0f, width, height, paint);
    }
}
