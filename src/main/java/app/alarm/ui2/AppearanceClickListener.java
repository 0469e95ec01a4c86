/*
 * Turns taps on the appearance settings screen into changes to the activity's shared settings
 * object, or into picker dialogs, chosen by the fixed option code each listener instance holds.
 * Options 0, 5 and the default case edit settings directly and then ask the activity to refresh
 * its controls. Options 2 and 3 build a scrollable list of colour rows, one per entry/value pair
 * from resource arrays. Option 4 builds a two-row source choice. Each row gets its own listener,
 * which also receives the dialog builder.
 */
package app.alarm.ui2;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.AppearanceSettingsActivity;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.WindowBackgroundHelper;

public final class AppearanceClickListener implements View.OnClickListener {
	/**
	 * Owner of the settings, palette and view helpers that every case reads or writes.
	 */
	public final AppearanceSettingsActivity activity;
	// selects which appearance setting this listener handles
	public final int option;

	public AppearanceClickListener(AppearanceSettingsActivity activity, int option) {
		this.activity = activity;
		this.option = option;
	}

	@Override
	public void onClick(View v) {
		switch(option) {
			case 0: {
				// The checkbox is set from the stored flag after the flip rather than toggled on
				// its own, so the view always mirrors the settings value.
				activity.settings.dialogBlur = !activity.settings.dialogBlur;
				activity.updateApplyButton();
				activity.dialogBlurCheckbox.setChecked(activity.settings.dialogBlur);
			} break;
			case 1: {
				activity.confirmDiscard();
			} break;
			case 2: {
				final String[] colorValues = activity.getResources().getStringArray(R.array.backgroundcolor_entries);
				final String[] values = activity.getResources().getStringArray(R.array.backgroundcolor_Values);
				final DialogBuilder builder = new DialogBuilder(activity, activity.palette);
				LinearLayout bodyView = new LinearLayout(activity);
				bodyView.setOrientation(LinearLayout.VERTICAL);
				bodyView.setPadding(activity.dp(20), activity.dp(4), activity.dp(20), activity.dp(8));
				// Guards against the two resource arrays differing in length: with 5 labels and 4
				// values, only 4 rows are built and the extra label is dropped.
				int count = Math.min(colorValues.length, values.length);
				for (int index = 0; index < count; index++) {
					final String value = values[index];
					// At most one row matches the saved key; if none match, no row shows as
					// checked.
					boolean checked = value.equals(activity.settings.backgroundKey);

					LinearLayout row = new LinearLayout(activity);
					row.setOrientation(LinearLayout.HORIZONTAL);
					row.setGravity(Gravity.CENTER_VERTICAL);
					row.setPadding(activity.dp(14), activity.dp(9), activity.dp(10), activity.dp(9));
					SettingsUtils.applyCheckBackground(activity, row, activity.palette, checked);

					View swatch = new View(activity);
					// The swatch colour comes from the stored value string together with the
					// current background index, so it previews what the row would apply.
					swatch.setBackground(activity.createSwatchDrawable(WindowBackgroundHelper.parseColor(value, activity.settings.backgroundIndex)));
					row.addView(swatch, new LinearLayout.LayoutParams(activity.dp(28), activity.dp(28)));

					TextView label = new TextView(activity);
					label.setText(colorValues[index]);
					label.setTextColor(activity.palette.labelColor);
					label.setTextSize(15f);
					label.setGravity(Gravity.CENTER_VERTICAL);
					label.setMaxLines(2);
					label.setHorizontallyScrolling(false);
					label.setMinHeight(activity.dp(38));
					// Zero width with weight 1 lets the label take all space left between the
					// fixed 28dp swatch and the 20dp checkbox.
					LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
					labelParams.setMargins(activity.dp(12), 0, activity.dp(8), 0);
					row.addView(label, labelParams);

					row.addView(SettingsUtils.createCheckBoxView(activity, activity.palette, checked), new LinearLayout.LayoutParams(activity.dp(20), activity.dp(20)));

					// Mode 0 marks the choice as a background colour; the builder is passed so the
					// row's handler can act on the dialog that contains it.
					row.setOnClickListener(new ColorSettingClickListener(activity, builder, value, 0));
					bodyView.addView(row, SettingsUtils.createFullWidthParams(activity));
				}
				// The list can be longer than the screen, so it is wrapped to scroll inside the
				// dialog body.
				ScrollView scroll = new ScrollView(activity);
				scroll.addView(bodyView);
				builder.setTitle(activity.getString(R.string.backgroundcolor));
				builder.setBody(scroll);
				// A null listener here means the cancel button has no extra action of its own.
				builder.addButton(activity.getString(R.string.setting_cancel_button), null);
				builder.maxWidthDp = 320;
				builder.horizontalMarginDp = 64;
				builder.show();
			} break;
			// Same row layout as the background picker, but it reads the text colour arrays,
			// checks against the text colour key, previews through the custom-colour mapping and
			// tags rows with mode 1.
			case 3: {
				final String[] colorValues = activity.getResources().getStringArray(R.array.settingstextcolor_entries);
				final String[] values = activity.getResources().getStringArray(R.array.settingstextcolor_Values);
				final DialogBuilder builder = new DialogBuilder(activity, activity.palette);
				LinearLayout bodyView = new LinearLayout(activity);
				bodyView.setOrientation(LinearLayout.VERTICAL);
				bodyView.setPadding(activity.dp(20), activity.dp(4), activity.dp(20), activity.dp(8));
				int count = Math.min(colorValues.length, values.length);
				for (int index = 0; index < count; index++) {
					final String value = values[index];
					boolean checked = value.equals(activity.settings.textColorKey);

					LinearLayout row = new LinearLayout(activity);
					row.setOrientation(LinearLayout.HORIZONTAL);
					row.setGravity(Gravity.CENTER_VERTICAL);
					row.setPadding(activity.dp(14), activity.dp(9), activity.dp(10), activity.dp(9));
					SettingsUtils.applyCheckBackground(activity, row, activity.palette, checked);

					View swatch = new View(activity);
					swatch.setBackground(activity.createSwatchDrawable(SettingsUtils.mapTextColorSetting(value, activity.settings.customColor)));
					row.addView(swatch, new LinearLayout.LayoutParams(activity.dp(28), activity.dp(28)));

					TextView label = new TextView(activity);
					label.setText(colorValues[index]);
					label.setTextColor(activity.palette.labelColor);
					label.setTextSize(15f);
					label.setGravity(Gravity.CENTER_VERTICAL);
					label.setMaxLines(2);
					label.setHorizontallyScrolling(false);
					label.setMinHeight(activity.dp(38));
					LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
					labelParams.setMargins(activity.dp(12), 0, activity.dp(8), 0);
					row.addView(label, labelParams);

					row.addView(SettingsUtils.createCheckBoxView(activity, activity.palette, checked), new LinearLayout.LayoutParams(activity.dp(20), activity.dp(20)));

					row.setOnClickListener(new ColorSettingClickListener(activity, builder, value, 1));
					bodyView.addView(row, SettingsUtils.createFullWidthParams(activity));
				}
				ScrollView scroll = new ScrollView(activity);
				scroll.addView(bodyView);
				builder.setTitle(activity.getString(R.string.settingstextcolor));
				builder.setBody(scroll);
				builder.addButton(activity.getString(R.string.setting_cancel_button), null);
				builder.maxWidthDp = 320;
				builder.horizontalMarginDp = 64;
				builder.show();
			} break;
			case 4: {
				final DialogBuilder builder = new DialogBuilder(activity, activity.palette);
				LinearLayout bodyView = new LinearLayout(activity);
				bodyView.setOrientation(LinearLayout.VERTICAL);
				bodyView.setPadding(activity.dp(20), activity.dp(4), activity.dp(20), activity.dp(8));
				// The two rows take opposite checked states from the same test, so exactly one is
				// marked.
				activity.addRow(bodyView, activity.getString(R.string.appearance_background_source_wallpaper), !activity.settings.isPhotoBackground(), new AppearanceClickTask(activity, builder, 0));
				activity.addRow(bodyView, activity.getString(R.string.appearance_background_source_photo), activity.settings.isPhotoBackground(), new AppearanceClickTask(activity, builder, 1));
				builder.setTitle(activity.getString(R.string.appearance_background_source_title));
				builder.setBody(bodyView);
				builder.addButton(activity.getString(R.string.setting_cancel_button), null);
				// With only two fixed rows there is no scroll wrapper, and the dialog may be wider
				// with a smaller side margin.
				builder.maxWidthDp = 420;
				builder.horizontalMarginDp = 38;
				builder.show();
			} break;
			case 5: {
				// The theme is stored as a plain string; the radios are refreshed afterwards so
				// they reflect the new value.
				activity.settings.dialogTheme = "dark";
				activity.updateThemeRadios();
			} break;
			// Catches every option code not handled above, including negative ones, and selects
			// the light theme.
			default: {
				activity.settings.dialogTheme = "light";
				activity.updateThemeRadios();
			} break;
		}
	}
}
