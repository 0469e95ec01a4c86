/*
 * Draws a scaled-down mock of the alarm list screen using the colors and text size from the
 * current appearance settings: a header, an optional add card, three sample alarm rows, a footer
 * with time, next button and icons, a quick-menu tab and an optional floating add button.
 * setAppearance stores its own settings instance, derives the palette, the header line color and
 * the card background, then invalidates. onDraw lays everything out in a fixed 360-unit-wide
 * design space and draws nothing until setAppearance has run. The drawDrawable, drawTintedDrawable
 * and drawText helpers map design units onto the scaled canvas.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.alarm.ui2.AppearanceSettings;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeApplier;

public class AppearanceAlarmListPreviewView extends View {
    /**
     * Layout width and height in design units; every coordinate in onDraw and drawAlarmRow is
     * given in this space and scaled to the view.
     */
    private static final int DESIGN_WIDTH = 360;
    private static final int DESIGN_HEIGHT = 600;

    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public GradientDrawable cardBackground;
    /**
     * Field initializers run after the View constructor's super call, so getContext() is already
     * available to loadDrawable here.
     */
    public final Drawable addIcon = loadDrawable(R.drawable.ic_alarm_add);
    public final Drawable timerIcon = loadDrawable(R.drawable.ic_footer_timer);
    public final Drawable menuIcon = loadDrawable(R.drawable.ic_footer_menu);
    public final Drawable settingsIcon = loadDrawable(R.drawable.ic_footer_settings);
    public final Drawable expandIcon = loadDrawable(R.drawable.ic_quick_menu_expand);
    /**
     * Drawn without a tint by drawAlarmRow, chosen by each row's enabled flag.
     */
    public final Drawable toggleOnIcon = loadDrawable(2131230945);
    public final Drawable toggleOffIcon = loadDrawable(2131230943);
    public final Drawable floatingBackground = loadDrawable(R.drawable.alarm_add_floating_list_background);

    /**
     * Null until setAppearance runs; onDraw treats a non-null value as meaning palette, lineColor
     * and cardBackground are also set.
     */
    public AppearanceSettings appearance;
    public ThemeApplier palette;
    public int lineColor;

    public AppearanceAlarmListPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Keeps accessibility services from treating the drawing as content.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (appearance == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // Uniform scale that fits the design size inside the view, e.g. a 1080x1200 view gives
        // min(3, 2) = 2. The design height is then recomputed from the real height, so a taller
        // view (360x900 gives scale 1, height 900) extends the layout downward instead of leaving
        // a gap.
        float scale = Math.min(getWidth() / (float) DESIGN_WIDTH, getHeight() / (float) DESIGN_HEIGHT);
        float designHeight = getHeight() / scale;

        int saved = canvas.save();
        // Centers the scaled 360-unit width horizontally: at 1080 px wide and scale 2, the offset
        // is (1080 - 720) / 2 = 180 px.
        canvas.translate((getWidth() - DESIGN_WIDTH * scale) / 2f, 0);
        canvas.scale(scale, scale);
        // Keeps all drawing inside the design area, expressed in design units after the translate
        // and scale.
        canvas.clipRect(0, 0, DESIGN_WIDTH, designHeight);

        int textColor = SmartAlarmHelper.textColorFromSetting(appearance.textColorKey, appearance.customColor);

        drawText(canvas, getContext().getString(R.string.app_name), 16, 50, 30, 328);

        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(0.8f);
        canvas.drawLine(0, 79, DESIGN_WIDTH, 79, linePaint);

        // The footer occupies the bottom 88 units, and the list, quick tab and floating button are
        // all positioned from its top.
        float footerTop = designHeight - 88;
        float listTop = 84;
        // When the floating add button is hidden, an inline add-alarm card takes the top of the
        // list and pushes the rows down by its 80-unit height plus an 8-unit gap.
        if (!appearance.floatingAddButton) {
            drawDrawable(canvas, cardBackground, 8, listTop, 352, listTop + 80);
            drawTintedDrawable(canvas, addIcon, 22, listTop + 18, 44, textColor);
            drawText(canvas, getContext().getString(R.string.add_alarm), 82, listTop + 52, 32, 258);
            listTop += 88;
        }

        // Rows end 132 units above the footer when the floating button needs room, otherwise 38.
        // With designHeight 600 and the button visible: footerTop 512, listTop 84, listBottom 380,
        // rowHeight (380 - 84 - 16) / 3 ≈ 93.3; the 16 covers the two 8-unit gaps between rows.
        float listBottom = footerTop - (appearance.floatingAddButton ? 132 : 38);
        float rowHeight = (listBottom - listTop - 16) / 3f;
        drawAlarmRow(canvas, listTop, rowHeight, "07:00", true);
        drawAlarmRow(canvas, listTop + rowHeight + 8, rowHeight, "08:30", false);
        drawAlarmRow(canvas, listTop + 2 * (rowHeight + 8), rowHeight, "09:00", true);

        linePaint.setColor(palette.backgroundColor);
        rect.set(0, footerTop, DESIGN_WIDTH, designHeight);
        canvas.drawRoundRect(rect, 0, 0, linePaint);
        drawText(canvas, "23:30", 12, footerTop + 50, 38, 140);

        linePaint.setColor(palette.buttonColor);
        rect.set(168, footerTop + 15, 352, footerTop + 60);
        canvas.drawRoundRect(rect, 5, 5, linePaint);
        drawText(canvas, "Next", 174, footerTop + 44, 13, 36);

        float iconTop = footerTop + 27;
        drawTintedDrawable(canvas, menuIcon, 220, iconTop, 22, textColor);
        drawTintedDrawable(canvas, timerIcon, 266, iconTop, 22, textColor);
        drawTintedDrawable(canvas, settingsIcon, 312, iconTop, 22, textColor);

        // Draws dividers at x = 214, 260 and 306, each just left of one of the three footer icons
        // spaced 46 units apart.
        for (int x = 214; x < 352; x += 46) {
            linePaint.setColor(palette.dividerColor);
            linePaint.setStrokeWidth(0.8f);
            canvas.drawLine(x, footerTop + 19, x, footerTop + 56, linePaint);
        }

        // The quick-menu tab sits directly on the footer, with its bottom edge at footerTop.
        float quickTop = footerTop - 30;
        linePaint.setColor(palette.buttonColor);
        rect.set(300, quickTop, 356, footerTop);
        canvas.drawRoundRect(rect, 5, 5, linePaint);
        drawTintedDrawable(canvas, expandIcon, 312, quickTop, 30, textColor);

        // Drawn last, so the floating button overlays the rows and the quick tab.
        if (appearance.floatingAddButton) {
            drawDrawable(canvas, floatingBackground, 264, footerTop - 122, 344, footerTop - 42);
            drawTintedDrawable(canvas, addIcon, 282, footerTop - 104, 44, Color.WHITE);
        }

        // Undoes the translate, scale and clip so they don't affect later drawing on this canvas.
        canvas.restoreToCount(saved);
    }

    public void setAppearance(AppearanceSettings appearance) {
        // Builds a new AppearanceSettings from the argument's fields, so the preview holds its own
        // instance rather than the caller's.
        this.appearance = new AppearanceSettings(
                appearance.backgroundKey,
                appearance.backgroundIndex,
                appearance.transmittanceKey,
                appearance.textColorKey,
                appearance.customColor,
                appearance.backgroundSource,
                appearance.dialogTheme,
                appearance.dialogBlur,
                appearance.floatingAddButton,
                appearance.fontScaleStep);
        this.palette = new ThemeApplier(SmartAlarmHelper.textColorFromSetting(
                this.appearance.textColorKey,
                this.appearance.customColor));
        // Divider color with its alpha forced to 80 of 255, used for the line under the title.
        int stroke = palette.dividerColor;
        this.lineColor = Color.argb(80, Color.red(stroke), Color.green(stroke), Color.blue(stroke));
        this.cardBackground = SmartAlarmHelper.createRoundedBackground(
                getContext(),
                palette.backgroundColor,
                Color.rgb(142, 142, 147),
                0.5f);
        // Requests a redraw so onDraw picks up the new colors.
        invalidate();
    }

    /**
     * Draws one sample alarm card from top to top + height, placing the toggle, time, name and
     * repeat text around its vertical center.
     */
    public final void drawAlarmRow(Canvas canvas, float top, float height, String time, boolean enabled) {
        drawDrawable(canvas, cardBackground, 8, top, 352, top + height);

        float centerY = top + height / 2f;
        drawDrawable(canvas, enabled ? toggleOnIcon : toggleOffIcon, 18, centerY - 24, 62, centerY + 20);
        drawText(canvas, time, 78, centerY, 40, 124);
        drawText(canvas, getContext().getString(R.string.appearance_preview_alarm_name), 214, centerY - 5, 23, 108);
        drawText(canvas, getContext().getString(R.string.appearance_preview_alarm_repeat), 78, centerY + 30, 22, 250);
    }

    /**
     * The tint stays on the drawable after this call; addIcon is re-tinted on every use, with the
     * text color for the inline card and white for the floating button.
     */
    public final void drawTintedDrawable(Canvas canvas, Drawable drawable, float left, float top, float size, int color) {
        drawable.setTint(color);
        drawDrawable(canvas, drawable, left, top, left + size, top + size);
    }

    public final void drawDrawable(
            Canvas canvas,
            Drawable drawable,
            float left,
            float top,
            float right,
            float bottom) {
        // The canvas is shrunk by 1/density and the bounds are enlarged by density. This leaves
        // the drawable in the same place but rounds its integer bounds at a finer step than whole
        // design units; e.g. at density 3, a left of 8.4 becomes 25 px instead of 8.
        float density = getResources().getDisplayMetrics().density;
        int saved = canvas.save();
        canvas.scale(1f / density, 1f / density);
        drawable.setBounds(
                Math.round(left * density),
                Math.round(top * density),
                Math.round(right * density),
                Math.round(bottom * density));
        drawable.draw(canvas);
        canvas.restoreToCount(saved);
    }

    public final Drawable loadDrawable(int resource) {
        Drawable drawable = getContext().getDrawable(resource);
        // mutate() gives this view its own drawable state, so setTint here doesn't change other
        // drawables loaded from the same resource.
        return drawable.mutate();
    }

    public final void drawText(Canvas canvas, String value, float left, float baseline, float requestedSize, float width) {
        int textColor = SmartAlarmHelper.textColorFromSetting(
                appearance.textColorKey,
                appearance.customColor);
        textPaint.setColor(textColor);
        // The text size level must be 0..12, otherwise 6 is used. Level 0 gives 0.70x, 6 gives
        // 1.00x and 12 gives 1.30x of the requested size.
        int requestedLevel = appearance.fontScaleStep;
        if (requestedLevel < 0 || requestedLevel > 12) {
            requestedLevel = 6;
        }
        float textScale = (70 + requestedLevel * 5) / 100f;
        textPaint.setTextSize(requestedSize * textScale);
        // A light shadow goes behind dark text and a dark shadow behind light text, both at alpha
        // 119.
        boolean darkText = SmartAlarmHelper.isColorSettingDark(
                appearance.textColorKey,
                appearance.customColor);
        textPaint.setShadowLayer(1, 0.5f, 0.5f, darkText
                ? Color.argb(119, 255, 255, 255)
                : Color.argb(119, 0, 0, 0));
        // Canvas.drawText draws a single line, so line breaks become spaces before the text is
        // ellipsized to the given width in design units.
        String display = value.replace('\n', ' ').replace('\r', ' ');
        String ellipsized = TextUtils.ellipsize(display, textPaint, width, TextUtils.TruncateAt.END).toString();
        canvas.drawText(ellipsized, left, baseline, textPaint);
    }

}
