package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;

/**
 * The advanced settings rows of the alarm editors: the alarm screen background (the default,
 * the colour, or a photo) and the sound output (the default, both speaker and headphones, or
 * connected headphones only). The rows show only while the advanced settings are open.
 */
public final class AlarmAdvancedSettingsUi {

    private AlarmAdvancedSettingsUi() {
    }

    /**
     * Offers the choices of the background (background true) or of the output, with the current
     * value marked. A picked value goes to listener; picking a photo runs pickPhoto instead,
     * which opens the photo picker, and the picked photo reaches the editor from there.
     */
    public static void showChoices(final Activity activity, SharedPreferences prefs,
                                   final boolean background, String current,
                                   final AlarmAdvancedSettingsUi$SelectValue listener,
                                   final Runnable pickPhoto) {
        final String[] values = background
                ? new String[]{"", "wallpaper", "photo"}
                : new String[]{"", "both", "connected_only"};
        int[] labels = background
                ? new int[]{R.string.alarm_default_settings, R.string.appearance_background_source_wallpaper,
                        R.string.appearance_background_source_photo}
                : new int[]{R.string.alarm_default_settings, R.string.speaker_output_both,
                        R.string.speaker_output_connected_only};
        String selected = current == null ? "" : current;
        if (background && AlarmAdvancedSettings.isPhoto(selected)) {
            selected = "photo";
        }
        ThemeColors colors = new ThemeColors(ThemeColors.isLightTheme(activity));
        final AlertDialogBuilder dialog = new AlertDialogBuilder(activity, colors);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < values.length; i++) {
            final String value = values[i];
            // SelectValueRunnable's codes: 0 default, 1 wallpaper, 2 both, 3 connected only.
            final int option = background ? i : (i == 0 ? 0 : i + 1);
            TextView row = SmartAlarmHelper.createChoiceButton(activity, colors,
                    activity.getString(labels[i]), value.equals(selected));
            row.setOnClickListener(view -> {
                dialog.dismiss();
                if (background && "photo".equals(value)) {
                    if (pickPhoto != null) {
                        pickPhoto.run();
                    }
                    return;
                }
                new SelectValueRunnable(listener, option).run();
            });
            list.addView(row, SmartAlarmHelper.createFullWidthParams(activity));
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        dialog.setTitle(activity.getString(background ? R.string.appearance_background_source_title
                : R.string.history_output_audio));
        dialog.setView(scroll);
        dialog.setNegativeButton(activity.getString(R.string.setting_cancel_button), null);
        dialog.show();
    }

    /**
     * Shows the background and output rows right after the toggle row while expanded, and takes
     * them out of the list while collapsed.
     */
    public static void updateRows(PreferenceActivity activity, SharedPreferences prefs,
                                  PreferenceScreen screen, Preference toggle, Preference backgroundPref,
                                  Preference outputPref, boolean expanded) {
        PreferenceGroup group = toggle.getParent() != null ? toggle.getParent() : screen;
        Preference[] rows = {backgroundPref, outputPref};
        for (int i = 0; i < rows.length; i++) {
            Preference row = rows[i];
            if (row == null) {
                continue;
            }
            boolean shown = group.findPreference(row.getKey()) != null;
            if (expanded && !shown) {
                row.setOrder(toggle.getOrder() + 1 + i);
                group.addPreference(row);
            } else if (!expanded && shown) {
                group.removePreference(row);
            }
        }
    }
}
