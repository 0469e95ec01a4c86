/*
 * Lets the user choose the size, colour, shape and background opacity of the alarm's stop and
 * snooze buttons, with a live preview of each. onCreate reads the current values from the default
 * SharedPreferences into fields, styles the static views, builds the option rows and wires the
 * seek bars and reset buttons. Each tap on an option updates its field, rebuilds that row so the
 * selection mark moves, repaints both previews and writes all eight values back through
 * saveSettings. Opacity drags postpone the write until the finger lifts, and the unsaved flag
 * together with onPause makes sure a pending change still reaches the preferences.
 */
package jp.cytanex.SmartAlarm;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.alarm.ui2.BackCallbacks;
import app.alarm.ui2.ActivityCloseListener;
import app.alarm.ui2.DialogTheme;
import app.alarm.ui2.ThemeColors;
import ui.UiHelper;

public class AlarmButtonSettingsActivity extends Activity {

    /**
     * Paired by position with the three labels in refreshSizeOptions (normal, medium, large), so
     * the stored value "2" appears second under the medium label and "1" appears third under the
     * large label.
     */
    public static final String[] sizeValues = new String[] { "0", "2", "1" };
    /**
     * Index i is paired with entry i of the button_color_entries resource array, so that array
     * must hold at least six names or refreshColorOptions throws while building the row.
     */
    public static final String[] colorIndexes = new String[] { "0", "1", "2", "3", "4", "5" };
    /**
     * Position 0 ("0") is labelled round and position 1 ("1") square; refreshShapeOptions also
     * tests for "0" when it picks the corner radius of the option.
     */
    public static final String[] shapeValues = new String[] { "0", "1" };

    public SharedPreferences prefs;
    public DialogTheme palette;
    public ThemeColors insetsHelper;
    public int textColor;
    public int shadowColor;

    /**
     * The six string choices hold values from the arrays above, and the two opacities hold alpha
     * values on a 0 to 255 scale; all eight are written together by saveSettings.
     */
    public String stopSize;
    public String snoozeSize;
    public String stopColor;
    public String snoozeColor;
    public String stopShape;
    public String snoozeShape;
    public int stopOpacity;
    public int snoozeOpacity;
    /**
     * Set only by the opacity seek bars during a drag and cleared by saveSettings, so it marks an
     * opacity change that the preferences do not yet hold.
     */
    public boolean unsaved;

    public Button stopPreviewButton;
    public Button snoozePreviewButton;
    public LinearLayout stopSizeOptions;
    public LinearLayout snoozeSizeOptions;
    public LinearLayout stopColorOptions;
    public LinearLayout snoozeColorOptions;
    public LinearLayout stopShapeOptions;
    public LinearLayout snoozeShapeOptions;
    public TextView stopOpacityLabel;
    public TextView snoozeOpacityLabel;
    public SeekBar stopOpacitySeekBar;
    public SeekBar snoozeOpacitySeekBar;

    /**
     * Converts an alpha of 0 to 255 to the percentage the UI shows, limited to 20 to 100. For
     * example, 128 gives round(50.2) = 50, and 30 gives 12, which is raised to 20.
     */
    private static int alphaToDisplayedPercent(int alpha) {
        int clampedAlpha = Math.max(0, Math.min(255, alpha));
        int percent = Math.round(clampedAlpha * 100.0F / 255.0F);
        return Math.max(20, Math.min(100, percent));
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wrapping the context before super means every resource lookup in this activity, the dp
        // conversions included, goes through the font-scaled context that UiHelper returns.
        super.attachBaseContext(UiHelper.wrapWithFontScale(newBase));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the preview backgrounds so their corner radii, which are worked out from
        // display density, follow the new configuration.
        refreshPreview();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and later a back callback is registered with the platform dispatcher; on
            // older versions nothing is registered here.
            BackCallbacks.registerBackCallback(getOnBackInvokedDispatcher(), new androidx.activity.o_2(1, this));
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.alarm_button_settings);
        insetsHelper = new ThemeColors(this);
        insetsHelper.applySurfaceBackground(findViewById(android.R.id.content));
        UiHelper.applyWindowInsets(this, false);
        WindowBackgroundHelper.applyDefaultBackground(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        palette = new DialogTheme(DialogTheme.isLightTheme(this));
        textColor = UiHelper.getSettingsTextColor(prefs);
        // Gives a semi-transparent white shadow (alpha 119 of 255) behind dark text and a
        // semi-transparent black one behind light text, so the labels stand out on either
        // background.
        shadowColor = UiHelper.isTextColorDark(prefs) ? Color.argb(119, 255, 255, 255) : Color.argb(119, 0, 0, 0);

        stopSize = prefs.getString("keystopbuttonsize", "0");
        snoozeSize = prefs.getString("keysnoozebuttonsize", "0");
        stopColor = prefs.getString("keystopbuttoncolor", "4");
        snoozeColor = prefs.getString("keysnoozebuttoncolor", "0");
        stopShape = prefs.getString("keystopbuttonshape", "0");
        snoozeShape = prefs.getString("keysnoozebuttonshape", "0");
        // The default opacity depends on the colour, so the colour strings must be loaded first; a
        // user who never moved the slider gets the default alpha for the stored colour.
        stopOpacity = prefs.getInt("keystopbuttonopacity", AlarmSupport.getDefaultBackgroundAlpha(stopColor));
        snoozeOpacity = prefs.getInt("keysnoozebuttonopacity", AlarmSupport.getDefaultBackgroundAlpha(snoozeColor));

        AppHeaderView header = findViewById(R.id.alarm_button_settings_header);
        header.setTitleText(R.string.alarm_button_appearance_title);
        header.setSubtitleText(R.string.alarm_button_appearance_subtitle);
        header.setCloseButtonVisible(true);
        header.setOnCloseClickListener(new ActivityCloseListener(this, 0));

        for (int titleId : new int[] { R.id.stop_button_settings_title, R.id.snooze_button_settings_title }) {
            ((TextView) findViewById(titleId)).setTextColor(textColor);
        }
        // Keeps the RGB of the main text colour at alpha 210 for the secondary labels; the divider
        // below uses the same RGB at alpha 46.
        int secondaryText = Color.argb(210, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        for (int labelId : new int[] {
                R.id.stop_button_size_label, R.id.stop_button_color_label, R.id.stop_button_opacity_label,
                R.id.snooze_button_size_label, R.id.snooze_button_color_label, R.id.snooze_button_opacity_label
        }) {
            ((TextView) findViewById(labelId)).setTextColor(secondaryText);
        }
        findViewById(R.id.alarm_button_settings_divider).setBackgroundColor(
                Color.argb(46, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));

        stopPreviewButton = findViewById(R.id.stop_button_preview);
        snoozePreviewButton = findViewById(R.id.snooze_button_preview);
        configurePreviewButton(stopPreviewButton);
        configurePreviewButton(snoozePreviewButton);

        stopSizeOptions = findViewById(R.id.stop_button_size_options);
        snoozeSizeOptions = findViewById(R.id.snooze_button_size_options);
        stopColorOptions = findViewById(R.id.stop_button_color_options);
        snoozeColorOptions = findViewById(R.id.snooze_button_color_options);
        stopShapeOptions = findViewById(R.id.stop_button_shape_options);
        snoozeShapeOptions = findViewById(R.id.snooze_button_shape_options);
        stopOpacityLabel = findViewById(R.id.stop_button_opacity_label);
        snoozeOpacityLabel = findViewById(R.id.snooze_button_opacity_label);
        stopOpacitySeekBar = findViewById(R.id.stop_button_opacity);
        snoozeOpacitySeekBar = findViewById(R.id.snooze_button_opacity);

        Button resetStopOpacity = findViewById(R.id.stop_button_opacity_reset);
        Button resetSnoozeOpacity = findViewById(R.id.snooze_button_opacity_reset);
        stopOpacitySeekBar.setProgressTintList(ColorStateList.valueOf(palette.accentColor));
        stopOpacitySeekBar.setThumbTintList(ColorStateList.valueOf(palette.accentColor));
        snoozeOpacitySeekBar.setProgressTintList(ColorStateList.valueOf(palette.accentColor));
        snoozeOpacitySeekBar.setThumbTintList(ColorStateList.valueOf(palette.accentColor));
        styleResetButton(resetStopOpacity);
        styleResetButton(resetSnoozeOpacity);
        // Seek bar progress 0 corresponds to the minimum displayed opacity of 20%
        stopOpacitySeekBar.setProgress(alphaToDisplayedPercent(stopOpacity) - 20);
        snoozeOpacitySeekBar.setProgress(alphaToDisplayedPercent(snoozeOpacity) - 20);
        updateOpacityLabel(stopOpacityLabel, stopOpacity);
        updateOpacityLabel(snoozeOpacityLabel, snoozeOpacity);

        stopOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean tracking;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from code, such as the reset button, arrive with fromUser
                // false and are ignored here, so they neither set unsaved nor trigger a second
                // save.
                if (!fromUser) {
                    return;
                }
                // Reverses the offset applied in onCreate. Progress 30 gives 50%, and 50 × 255 /
                // 100 = 127.5, which rounds to alpha 128; alphaToDisplayedPercent(128) returns 50,
                // so the bar stays where it is.
                int displayedPercent = Math.max(0, Math.min(100, progress + 20));
                stopOpacity = Math.round(displayedPercent * 255.0F / 100.0F);
                updateOpacityLabel(stopOpacityLabel, stopOpacity);
                refreshPreview();
                unsaved = true;
                // During a touch drag the write is postponed to onStopTrackingTouch, so
                // preferences are not written on every step; user changes made outside a drag are
                // saved at once.
                if (!tracking) {
                    saveSettings();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                // Writes once when the finger lifts, covering every change made during the drag.
                if (unsaved) {
                    saveSettings();
                }
            }
        });
        // Same logic as the stop seek bar, but it updates the snooze opacity, the snooze label and
        // its own tracking flag; the unsaved flag is shared between the two.
        snoozeOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private boolean tracking;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                int displayedPercent = Math.max(0, Math.min(100, progress + 20));
                snoozeOpacity = Math.round(displayedPercent * 255.0F / 100.0F);
                updateOpacityLabel(snoozeOpacityLabel, snoozeOpacity);
                refreshPreview();
                unsaved = true;
                if (!tracking) {
                    saveSettings();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                if (unsaved) {
                    saveSettings();
                }
            }
        });
        resetStopOpacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brings back the default alpha for the colour selected now, not for the colour
                // that was stored, and saves straight away because the setProgress below passes
                // fromUser false to the listener.
                stopOpacity = AlarmSupport.getDefaultBackgroundAlpha(stopColor);
                stopOpacitySeekBar.setProgress(alphaToDisplayedPercent(stopOpacity) - 20);
                updateOpacityLabel(stopOpacityLabel, stopOpacity);
                refreshPreview();
                saveSettings();
            }
        });
        resetSnoozeOpacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snoozeOpacity = AlarmSupport.getDefaultBackgroundAlpha(snoozeColor);
                snoozeOpacitySeekBar.setProgress(alphaToDisplayedPercent(snoozeOpacity) - 20);
                updateOpacityLabel(snoozeOpacityLabel, snoozeOpacity);
                refreshPreview();
                saveSettings();
            }
        });

        refreshSizeOptions(stopSizeOptions, true);
        refreshSizeOptions(snoozeSizeOptions, false);
        refreshColorOptions(stopColorOptions, true);
        refreshColorOptions(snoozeColorOptions, false);
        refreshShapeOptions(stopShapeOptions, true);
        refreshShapeOptions(snoozeShapeOptions, false);
        refreshPreview();
    }

    @Override
    public final void onPause() {
        // Writes an opacity change that has not been saved yet, for example when the activity is
        // paused in the middle of a drag before onStopTrackingTouch runs.
        if (unsaved) {
            saveSettings();
        }
        super.onPause();
    }

    private void configurePreviewButton(Button button) {
        button.setTextColor(textColor);
        // 17 is Gravity.CENTER; the minimum width and height are set to zero so the layout's
        // dimensions alone decide the preview's size.
        button.setGravity(17);
        button.setMinWidth(0);
        button.setMinHeight(0);
        button.setPadding(dp(12.0F), 0, dp(12.0F), 0);
    }

    private void styleResetButton(Button button) {
        button.setBackground(UiHelper.createButtonBackground(this, palette, false));
        button.setTextColor(textColor);
        button.setShadowLayer(2.0F, 1.0F, 1.0F, shadowColor);
        button.setGravity(17);
        button.setPadding(dp(10.0F), 0, dp(10.0F), 0);
    }

    /**
     * The label shows the same clamped 20 to 100 percent as the slider position, so an alpha below
     * about 49 still reads 20%.
     */
    final void updateOpacityLabel(TextView label, int opacity) {
        label.setText(getString(R.string.alarm_button_background_opacity_value,
                Integer.valueOf(alphaToDisplayedPercent(opacity))));
    }

    /**
     * The null check covers a call that comes before onCreate has found the preview views. The
     * corner radius comes from a 56 dp base and the chosen shape, and the fill from the colour
     * index and alpha.
     */
    final void refreshPreview() {
        if (stopPreviewButton == null || snoozePreviewButton == null) {
            return;
        }
        stopPreviewButton.setBackground(
                AlarmSupport.createButtonBackground(this, stopColor,
                        AlarmSupport.getControlRadius(this, dp(56.0F), stopShape), stopOpacity));
        snoozePreviewButton.setBackground(
                AlarmSupport.createButtonBackground(this, snoozeColor,
                        AlarmSupport.getControlRadius(this, dp(56.0F), snoozeShape), snoozeOpacity));
    }

    /**
     * Clears the row and rebuilds every option from scratch; a click stores the value, rebuilds
     * the row held in the matching field (the same container onCreate passed in), then repaints
     * the previews and saves.
     */
    final void refreshSizeOptions(final LinearLayout container, final boolean stopButton) {
        container.removeAllViews();
        int[] labels = new int[] {
                R.string.alarm_button_size_normal,
                R.string.alarm_button_size_medium,
                R.string.alarm_button_size_large
        };
        String selectedValue = stopButton ? stopSize : snoozeSize;

        for (int index = 0; index < sizeValues.length; index++) {
            final String value = sizeValues[index];
            // Matching is by string equality, so a stored value outside sizeValues leaves no
            // option highlighted until the user picks one.
            boolean selected = value.equals(selectedValue);
            int labelRes = labels[index];
            TextView option = new TextView(this);
            option.setText(labelRes);
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
            option.setGravity(17);
            option.setMaxLines(2);
            option.setPadding(dp(2.0F), 0, dp(2.0F), 0);
            option.setTextColor(textColor);
            option.setShadowLayer(2.0F, 1.0F, 1.0F, shadowColor);
            applyOptionBackground(option, selected, 10);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stopButton) {
                        stopSize = value;
                        refreshSizeOptions(stopSizeOptions, true);
                    } else {
                        snoozeSize = value;
                        refreshSizeOptions(snoozeSizeOptions, false);
                    }
                    refreshPreview();
                    saveSettings();
                }
            });
            // A width of 0 with weight 1 splits the row equally among the three options, and a
            // height of -1 (MATCH_PARENT) fills the row's height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 1.0F);
            params.setMargins(dp(3.0F), 0, dp(3.0F), 0);
            container.addView(option, params);
        }
    }

    /**
     * Builds one circular swatch per colour index in the same remove-and-rebuild way as the size
     * row, with the swatch filled by AlarmSupport's accent colour for that index.
     */
    final void refreshColorOptions(final LinearLayout row, final boolean stopButton) {
        row.removeAllViews();
        row.setGravity(Gravity.CENTER);
        String selectedValue = stopButton ? stopColor : snoozeColor;
        String[] names = getResources().getStringArray(R.array.button_color_entries);

        for (int index = 0; index < colorIndexes.length; index++) {
            final String value = colorIndexes[index];
            boolean selected = value.equals(selectedValue);
            String name = names[index];
            int size = dp(34.0F);
            int colorValue = AlarmSupport.getAccentColor(value);

            GradientDrawable circle = new GradientDrawable();
            // Shape 1 is GradientDrawable.OVAL; the selected swatch gets a 3 dp stroke in the
            // palette's accent colour, the others a 1 dp stroke in its fill colour.
            circle.setShape(1);
            circle.setColor(colorValue);
            circle.setStroke(dp(selected ? 3.0F : 1.0F),
                    selected ? palette.accentColor : palette.fillColor);

            TextView circleView = new TextView(this);
            circleView.setGravity(17);
            // Only the selected swatch shows a check mark; it is drawn black on colour "0" and
            // white on all the other colours.
            circleView.setText(selected ? "\u2713" : "");
            circleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0F);
            circleView.setTextColor("0".equals(value) ? Color.BLACK : Color.WHITE);
            circleView.setContentDescription(name);
            circleView.setBackground(circle);

            FrameLayout option = new FrameLayout(this);
            // Both the clickable frame and the inner circle carry the colour name, so the swatch
            // has a spoken label even though its visible text is only the check mark.
            option.setContentDescription(names[index]);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stopButton) {
                        stopColor = value;
                        refreshColorOptions(stopColorOptions, true);
                    } else {
                        snoozeColor = value;
                        refreshColorOptions(snoozeColorOptions, false);
                    }
                    refreshPreview();
                    saveSettings();
                }
            });
            option.addView(circleView, new FrameLayout.LayoutParams(size, size, 17));
            row.addView(option, new LinearLayout.LayoutParams(0, -1, 1.0F));
        }
    }

    /**
     * Same rebuild-on-click pattern as the size row, with two single-line options in smaller text.
     */
    final void refreshShapeOptions(final LinearLayout container, final boolean stopButton) {
        container.removeAllViews();
        int[] labels = new int[] { R.string.alarm_button_shape_round, R.string.alarm_button_shape_square };
        String selectedValue = stopButton ? stopShape : snoozeShape;

        for (int index = 0; index < shapeValues.length; index++) {
            final String value = shapeValues[index];
            boolean selected = value.equals(selectedValue);
            int labelRes = labels[index];
            boolean rounded = "0".equals(value);
            TextView option = new TextView(this);
            option.setText(labelRes);
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            option.setGravity(17);
            option.setSingleLine(true);
            option.setPadding(dp(2.0F), 0, dp(2.0F), 0);
            option.setTextColor(textColor);
            option.setShadowLayer(2.0F, 1.0F, 1.0F, shadowColor);
            // The round option is drawn with a 21 dp corner radius and the square one with 10 dp,
            // so each option's outline hints at the shape it selects.
            applyOptionBackground(option, selected, rounded ? 21 : 10);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stopButton) {
                        stopShape = value;
                        refreshShapeOptions(stopShapeOptions, true);
                    } else {
                        snoozeShape = value;
                        refreshShapeOptions(snoozeShapeOptions, false);
                    }
                    refreshPreview();
                    saveSettings();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 1.0F);
            params.setMargins(dp(2.0F), 0, dp(2.0F), 0);
            container.addView(option, params);
        }
    }

    /**
     * A selected option gets a fixed blue fill at alpha 30 with a solid 1 dp blue stroke; an
     * unselected one uses the helper's highlight and divider colours with a 0.5 dp stroke.
     */
    private void applyOptionBackground(TextView view, boolean selected, int cornerRadius) {
        view.setBackground(UiHelper.createStrokedRoundedDrawable(
                selected ? Color.argb(30, 0, 122, 255) : insetsHelper.highlightColor,
                dp((float) cornerRadius),
                selected ? Color.rgb(0, 122, 255) : insetsHelper.dividerColor,
                dp(selected ? 1.0F : 0.5F)));
    }

    /**
     * Rounds half up. At density 2.75, 12 dp gives 33.5, which becomes 33 px; at density 1, 0.5 dp
     * gives 1.0, which becomes 1 px, so the thin strokes never drop to zero.
     */
    private int dp(float value) {
        return (int) ((value * getResources().getDisplayMetrics().density) + 0.5F);
    }

    /**
     * Writes all eight values in one editor; apply updates the in-memory preferences at once and
     * writes them to disk in the background. Clearing unsaved afterwards stops onPause and the
     * seek bar callbacks from saving the same values again.
     */
    final void saveSettings() {
        prefs.edit()
                .putString("keystopbuttonsize", stopSize)
                .putString("keysnoozebuttonsize", snoozeSize)
                .putString("keystopbuttoncolor", stopColor)
                .putString("keysnoozebuttoncolor", snoozeColor)
                .putString("keystopbuttonshape", stopShape)
                .putString("keysnoozebuttonshape", snoozeShape)
                .putInt("keystopbuttonopacity", stopOpacity)
                .putInt("keysnoozebuttonopacity", snoozeOpacity)
                .apply();
        unsaved = false;
    }
}
