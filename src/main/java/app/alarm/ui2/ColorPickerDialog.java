/*
 * Builds an HSV color chooser inside a DialogBuilder dialog. The starting RGB color is converted
 * into hsv, the state that the hue strip's and the saturation/brightness box's touch listeners
 * share and that the two position methods read. The old and new swatches both start with the given
 * color. Cursor placement needs measured sizes, so it depends on a global-layout listener added
 * after the dialog is configured. OK and Cancel run ColorPickerButtonRunnable with codes 0 and 1,
 * and dismissal goes to DismissHandler.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.cytanex.SmartAlarm.AmbilWarnaKotak;
import jp.cytanex.SmartAlarm.R;

/**
 * HSV color picker dialog.
 */
public final class ColorPickerDialog {
    public final View hueView;
    public final AmbilWarnaKotak satBriView;
    public final ImageView cursor;
    public final View newColorView;
    public final ImageView target;
    public final ViewGroup container;
    public final AppearanceSettingsTarget listener;
    public final DialogBuilder dialog;
    /**
     * Filled by Color.RGBToHSV: hue in degrees from 0 to 360, then saturation and value from 0 to
     * 1.
     */
    public final float[] hsv = new float[3];
    public final int[] rgb = new int[3];
    public boolean dismissed;

    public ColorPickerDialog(Activity context, DialogTheme theme, String title, int[] rgb, AppearanceSettingsTarget listener) {
        this.listener = listener;
        // rgb must hold at least three entries, red, green and blue, each from 0 to 255.
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], this.hsv);

        View mainView = LayoutInflater.from(context).inflate(R.layout.ambilwarna_dialog, null);
        this.hueView = mainView.findViewById(R.id.ambilwarna_viewHue);
        this.satBriView = (AmbilWarnaKotak) mainView.findViewById(R.id.ambilwarna_viewSatBri);
        this.cursor = (ImageView) mainView.findViewById(R.id.ambilwarna_cursor);
        View oldColorView = mainView.findViewById(R.id.ambilwarna_warnaLama);
        this.newColorView = mainView.findViewById(R.id.ambilwarna_warnaBaru);
        this.target = (ImageView) mainView.findViewById(R.id.ambilwarna_target);
        this.container = (ViewGroup) mainView.findViewById(R.id.ambilwarna_viewContainer);
        // The box is drawn for the starting hue so its gradient matches the initial color.
        this.satBriView.setHue(this.hsv[0]);
        oldColorView.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
        this.newColorView.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
        this.hueView.setOnTouchListener(new HsvTouchListener(this, 0));
        this.satBriView.setOnTouchListener(new HsvTouchListener(this, 1));

        DialogBuilder builder = new DialogBuilder(context, theme);
        builder.setTitle(title);
        builder.setBody(mainView);
        builder.autoPost = false;
        builder.addDismissingButton(context.getString(R.string.setting_cancel_button), new ColorPickerButtonRunnable(this, 1));
        builder.setDismissingPrimaryButton(context.getString(R.string.setting_ok_button), new ColorPickerButtonRunnable(this, 0));
        builder.dismissListener = new DismissHandler(0, this);
        builder.maxWidthDp = 420;
        builder.horizontalMarginDp = 38;
        this.dialog = builder;

        // Measured widths and heights are zero before the first layout pass, and the global-layout
        // listener is called after layout.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWaiter(this, mainView));
    }

    /**
     * Maps hue to a height on the strip, with 360 at the top and 0 at the bottom; for a 300 px
     * strip and hue 120, hueY = 300 - 120 * 300 / 360 = 200.
     */
    public final void updateHuePosition() {
        float hueY = this.hueView.getMeasuredHeight()
                - ((this.hsv[0] * this.hueView.getMeasuredHeight()) / 360.0f);
        // Hue 0 would give hueY equal to the full height; it is placed at the top instead, the
        // same spot as hue 360.
        if (hueY == this.hueView.getMeasuredHeight()) hueY = 0.0f;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.cursor.getLayoutParams();
        // The margins are in the container's content area, so its padding is subtracted, and half
        // the cursor size is subtracted to center it on the point. Horizontally the cursor sits on
        // the strip's left edge.
        lp.leftMargin = (int)((this.hueView.getLeft() - Math.floor(this.cursor.getMeasuredWidth() / 2)) - this.container.getPaddingLeft());
        lp.topMargin = (int)((this.hueView.getTop() + hueY - Math.floor(this.cursor.getMeasuredHeight() / 2)) - this.container.getPaddingTop());
        this.cursor.setLayoutParams(lp);
    }

    public final void updateSatBriPosition() {
        // Saturation grows to the right and brightness grows upward; for a 200 x 200 box, s = 0.5
        // and v = 0.25 give satX = 100 and briY = 150.
        float satX = this.hsv[1] * this.satBriView.getMeasuredWidth();
        float briY = (1.0f - this.hsv[2]) * this.satBriView.getMeasuredHeight();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.target.getLayoutParams();
        lp.leftMargin = (int)((this.satBriView.getLeft() + satX - Math.floor(this.target.getMeasuredWidth() / 2)) - this.container.getPaddingLeft());
        lp.topMargin = (int)((this.satBriView.getTop() + briY - Math.floor(this.target.getMeasuredHeight() / 2)) - this.container.getPaddingTop());
        this.target.setLayoutParams(lp);
    }
}
