/*
 * Holds one quick-timer row's views for a RecyclerView list and styles them once, at construction,
 * from the settings text colour kept in the default SharedPreferences. Every label gets that
 * colour plus a contrasting soft shadow, the settings button gets a tinted icon over an offset
 * shadow copy, and the row, full-screen, pause and stop controls get rounded or stroked state
 * backgrounds. No data is bound here; the holder keeps the views, prefs, audio service and the two
 * colours on its fields.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import compat.PermissionCompat;
import jp.cytanex.SmartAlarm.QuickTimerAdapter;
import jp.cytanex.SmartAlarm.R;
import androidx.recyclerview.widget.RecyclerView;

public final class QuickTimerViewHolder extends RecyclerView.ViewHolder {
    public final TextView fullScreenView;
    public final TextView remainingView;
    public final SharedPreferences prefs;
    public final TextView vibrateView;
    public final TextView stopView;
    public final AudioManager audioManager;
    public final ImageButton settingsButton;
    public final int textColor;
    /**
     * White or black at alpha 119 of 255, picked against the text colour's darkness.
     */
    public final int shadowColor;
    public final TextView soundView;
    public final TextView labelView;
    public final TextView pauseView;
    public final TextView fadeView;
    public final TextView volumeView;
    public final QuickTimerAdapter adapter;

    public QuickTimerViewHolder(final QuickTimerAdapter quickTimerAdapter, final View view) {
        super(view);
        this.adapter = quickTimerAdapter;
        final Context context = view.getContext();
        final View viewById = view.findViewById(R.id.quick_timer_row_root);
        this.labelView = (TextView) view.findViewById(R.id.quick_timer_row_label);
        this.remainingView = (TextView) view.findViewById(R.id.quick_timer_row_remaining);
        this.soundView = (TextView) view.findViewById(R.id.quick_timer_row_sound);
        this.volumeView = (TextView) view.findViewById(R.id.quick_timer_row_volume);
        this.fadeView = (TextView) view.findViewById(R.id.quick_timer_row_fade);
        this.vibrateView = (TextView) view.findViewById(R.id.quick_timer_row_vibrate);
        this.fullScreenView = (TextView) view.findViewById(R.id.quick_timer_row_full_screen);
        this.pauseView = (TextView) view.findViewById(R.id.quick_timer_row_pause);
        this.stopView = (TextView) view.findViewById(R.id.quick_timer_row_stop);
        this.settingsButton = (ImageButton) view.findViewById(R.id.quick_timer_row_settings);
        final int settingsTextColor = UiHelper.getSettingsTextColor(PreferenceManager.getDefaultSharedPreferences(context));
        final boolean darkColor = ThemeColors.isDarkColor(settingsTextColor);
        if (darkColor) {
            Color.argb(34, 0, 0, 0);
        }
        else {
            Color.argb(34, 255, 255, 255);
        }
        if (darkColor) {
            Color.argb(48, 0, 0, 0);
        }
        else {
            Color.argb(48, 255, 255, 255);
        }
        if (darkColor) {
            Color.argb(80, 255, 255, 255);
        }
        else {
            Color.argb(100, 0, 0, 0);
        }
        Color.argb(99, 255, 255, 255);
        // Translucent fill behind the controls: dark text gets a white fill, light text a black
        // one, both at alpha 80.
        final int fillColor;
        if (darkColor) {
            fillColor = Color.argb(80, 255, 255, 255);
        }
        else {
            fillColor = Color.argb(80, 0, 0, 0);
        }
        // Pressed-state colour is the same translucent white whatever the text colour.
        final int pressedColor = Color.argb(99, 255, 255, 255);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.audioManager = (AudioManager) context.getSystemService("audio");
        this.textColor = UiHelper.getSettingsTextColor(this.prefs);
        int shadowColor;
        // Dark text gets a white shadow and light text a black one, so the shadow always contrasts
        // with the letters.
        if (UiHelper.isTextColorDark(this.prefs)) {
            shadowColor = Color.argb(119, 255, 255, 255);
        }
        else {
            shadowColor = Color.argb(119, 0, 0, 0);
        }
        this.shadowColor = shadowColor;
        this.labelView.setTextColor(this.textColor);
        this.remainingView.setTextColor(this.textColor);
        this.soundView.setTextColor(this.textColor);
        this.volumeView.setTextColor(this.textColor);
        this.fadeView.setTextColor(this.textColor);
        this.vibrateView.setTextColor(this.textColor);
        this.fullScreenView.setTextColor(this.textColor);
        this.pauseView.setTextColor(this.textColor);
        this.stopView.setTextColor(this.textColor);
        // Each label gets the same shadow: radius 2 px, offset 1 px right and 1 px down.
        this.labelView.setShadowLayer(2.0f, 1.0f, 1.0f, this.shadowColor);
        this.remainingView.setShadowLayer(2.0f, 1.0f, 1.0f, this.shadowColor);
        this.soundView.setShadowLayer(2.0f, 1.0f, 1.0f, this.shadowColor);
        this.volumeView.setShadowLayer(2.0f, 1.0f, 1.0f, this.shadowColor);
        this.fadeView.setShadowLayer(2.0f, 1.0f, 1.0f, this.shadowColor);
        this.vibrateView.setShadowLayer(2.0f, 1.0f, 1.0f, this.shadowColor);
        this.fullScreenView.setShadowLayer(2.0f, 1.0f, 1.0f, this.shadowColor);
        this.pauseView.setShadowLayer(2.0f, 1.0f, 1.0f, this.shadowColor);
        this.stopView.setShadowLayer(2.0f, 1.0f, 1.0f, this.shadowColor);
        // The icon is loaded twice so shadow and icon are separate drawables that can be tinted
        // independently.
        final Drawable shadowDrawable = context.getDrawable(R.drawable.ic_footer_settings);
        Drawable iconDrawable = context.getDrawable(R.drawable.ic_footer_settings);
        // If either load fails, the button falls back to the plain second drawable, untinted, or
        // to no image if that one is null.
        if (shadowDrawable != null && iconDrawable != null) {
            // Offset shadow copy under the tinted icon
            final Drawable shadowLayer = PermissionCompat.wrapDrawable(shadowDrawable.mutate());
            final Drawable iconLayer = PermissionCompat.wrapDrawable(iconDrawable.mutate());
            // Tinting the mutated copies leaves the shared resource drawable untouched for other
            // users.
            shadowLayer.setTint(this.shadowColor);
            iconLayer.setTint(this.textColor);
            final LayerDrawable imageDrawable = new LayerDrawable(new Drawable[] { shadowLayer, iconLayer });
            // Insets in pixels shift the shadow 1 px right and down and pull the icon 1 px from
            // the right and bottom, mirroring the text shadow's offset.
            imageDrawable.setLayerInset(0, 1, 1, 0, 0);
            imageDrawable.setLayerInset(1, 0, 0, 1, 1);
            iconDrawable = imageDrawable;
        }
        this.settingsButton.setImageDrawable(iconDrawable);
        ((ImageView) view.findViewById(R.id.quick_timer_row_volume_icon)).setColorFilter(this.textColor);
        ((ImageView) view.findViewById(R.id.quick_timer_row_fade_icon)).setColorFilter(this.textColor);
        ((ImageView) view.findViewById(R.id.quick_timer_row_vibrate_icon)).setColorFilter(this.textColor);
        // Row card: the translucent fill with a thin grey outline (grey 142,142,147, width 0.5).
        viewById.setBackground(UiHelper.createRoundedDrawable(context, fillColor, Color.rgb(142, 142, 147), 0.5f));
        // Full-screen and pause get identical backgrounds built from the fill, the pressed colour
        // and the same grey outline.
        this.fullScreenView.setBackground(UiHelper.createStrokedStateDrawable(context, fillColor, pressedColor, Color.rgb(142, 142, 147), 0.5f, 15));
        this.pauseView.setBackground(UiHelper.createStrokedStateDrawable(context, fillColor, pressedColor, Color.rgb(142, 142, 147), 0.5f, 15));
        // Stop is tinted from a fixed red instead of the theme: rgb(255,35,55) gives a fill of
        // argb(52,255,35,55), a pressed colour at alpha 82 and a solid red stroke of width 1.0.
        final int rgb = Color.rgb(255, 35, 55);
        this.stopView.setBackground(UiHelper.createStrokedStateDrawable(context, Color.argb(52, Color.red(rgb), Color.green(rgb), Color.blue(rgb)), Color.argb(82, Color.red(rgb), Color.green(rgb), Color.blue(rgb)), rgb, 1.0f, 15));
        // Each label is set up single-line with its own number pair: the remaining-time view the
        // largest (22, 34), the volume, fade and vibrate views the smallest (8, 11).
        UiHelper.setSingleLineText(this.labelView, 11, 17);
        UiHelper.setSingleLineText(this.remainingView, 22, 34);
        UiHelper.setSingleLineText(this.soundView, 9, 13);
        UiHelper.setSingleLineText(this.volumeView, 8, 11);
        UiHelper.setSingleLineText(this.fadeView, 8, 11);
        UiHelper.setSingleLineText(this.vibrateView, 8, 11);
        UiHelper.setSingleLineText(this.fullScreenView, 9, 14);
        UiHelper.setSingleLineText(this.pauseView, 10, 15);
        UiHelper.setSingleLineText(this.stopView, 10, 15);
    }
}
