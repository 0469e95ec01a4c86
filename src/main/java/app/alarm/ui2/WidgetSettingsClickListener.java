/*
 * Handles the widget display settings buttons, with the action number choosing the branch. Four
 * branches open a choice dialog seeded with a setting value and a callback tagged 21 to 24. One
 * branch builds an eight-option icon dialog, one cycles the preview mode and one finishes. The
 * default branch toggles enabled and saves.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.LinearLayout;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.WidgetDisplaySettingsActivity;

/**
 * Click listeners for the widget settings screen.
 */
public final class WidgetSettingsClickListener implements View.OnClickListener {

    public final int action;
    public final WidgetDisplaySettingsActivity activity;

    public WidgetSettingsClickListener(WidgetDisplaySettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // previewMode cycles through 0, 1 and 2; from 2 it wraps to 0 before the preview
                // is rebuilt.
                activity.previewMode = (activity.previewMode + 1) % 3;
                activity.buildPreview2x1();
                break;
            case 1:
                activity.finish();
                break;
            case 2:
                WidgetDisplaySettingsActivity.showChoiceDialog(
                        activity, R.string.widgetbackground, R.array.widgetbackground_entries, R.array.widgetbackground_Values, activity.settings.startHour,
                        new androidx.fragment.app.v_2(21, this));
                break;
            case 3:
                WidgetDisplaySettingsActivity ac3 = activity;
                DialogBuilder d3 = new DialogBuilder(ac3, ac3.colors);
                LinearLayout box3 = ac3.createRowContainer();
                String cur3 = ac3.settings.startMinute;
                // The loop reads eight entries from iconKeys, iconLabelIds and iconDrawableIds
                // aligned by index; the row whose key equals the current startMinute value is
                // marked.
                for (int i = 0; i < 8; i++) {
                    String key = WidgetDisplaySettingsActivity.iconKeys[i];
                    // Each row gets its own DeferredTask holding the dialog and that row's key,
                    // with 6 as its action number.
                    ac3.addOptionRow(box3, ac3.getString(WidgetDisplaySettingsActivity.iconLabelIds[i]), key.equals(cur3), WidgetDisplaySettingsActivity.iconDrawableIds[i], false, new app.font.DeferredTask(ac3, d3, key, 6));
                }
                d3.setTitle(ac3.getString(R.string.widgeticon));
                d3.setBody(box3);
                d3.addButton(ac3.getString(R.string.setting_cancel_button), null);
                d3.maxWidthDp = 420;
                d3.horizontalMarginDp = 38;
                d3.show();
                break;
            case 4:
                WidgetDisplaySettingsActivity.showChoiceDialog(
                        activity, R.string.widgettextcolor, R.array.widgettextcolor_entries, R.array.widgettextcolor_Values, activity.settings.soundUri,
                        new androidx.fragment.app.v_2(22, this));
                break;
            case 5:
                WidgetDisplaySettingsActivity.showChoiceDialog(
                        activity, R.string.widgettextsize, R.array.widgettextsize_entries, R.array.widgettextsize_Values, activity.settings.title,
                        new androidx.fragment.app.v_2(23, this));
                break;
            case 6:
                WidgetDisplaySettingsActivity.showChoiceDialog(
                        activity, R.string.widgetdisplaychange, R.array.widgetdisplaychange_entries, R.array.widgetdisplaychange_Values, activity.settings.note,
                        new androidx.fragment.app.v_2(24, this));
                break;
            default:
                // The flag is flipped in memory first, and saveSettings then runs on the activity.
                activity.settings.enabled = !activity.settings.enabled;
                WidgetDisplaySettingsActivity.saveSettings(activity);
                break;
        }
    }
}
