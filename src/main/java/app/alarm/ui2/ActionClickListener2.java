/*
 * Handles a click in one of three ways, chosen by the constructor that built the listener: saving
 * a local-music sort order, opening a dialog of filled quick-timer slots, or confirming a time
 * picker. Each constructor sets kind and stores its arguments in the five shared Object fields
 * under its own mapping. onClick casts them back by that same mapping, so a constructor and its
 * switch case must always be changed together. In the slot dialog, each row gets a
 * TextUpdateClickListener holding the shared one-element array, the label view, the store and the
 * dialog itself.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import jp.cytanex.SmartAlarm.AlarmHistoryStore;
import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SmartAlarmActivity;

/**
 * kind に応じて並び順の選択・タイマー枠の選択・時刻の確定を行うクリックリスナ
 */
public final class ActionClickListener2 implements View.OnClickListener {
    public final Activity activity;
    public final Object data;
    public final Object holder;
    public final Object choices;
    public final Object labelView;
    public final int kind;

    /**
     * kind 1: data holds the dialog theme, holder the history store, choices the slot array whose
     * element 0 is the current slot, and labelView the text view.
     */
    public ActionClickListener2(Activity s, DialogTheme d, AlarmHistoryStore h, int[] i, TextView v) {
        kind = 1;
        activity = s;
        data = d;
        holder = h;
        choices = i;
        labelView = v;
    }

    /**
     * kind 2: labelView holds the dialog, holder the string and choices the image view, which is
     * the order the default case casts them back in.
     */
    public ActionClickListener2(SmartAlarmActivity s, TimePicker d, DialogBuilder h, String l, ImageView v) {
        kind = 2;
        activity = s;
        data = d;
        labelView = h;
        holder = l;
        choices = v;
    }

    /**
     * kind 0: choices holds the preferences and holder the sort order in effect before the click,
     * which is compared with the clicked order so.
     */
    public ActionClickListener2(LocalMusicPickerActivity a, LocalMusicSortOrder so, SharedPreferences s, DialogBuilder db, LocalMusicSortOrder b) {
        kind = 0;
        activity = a;
        data = so;
        choices = s;
        labelView = db;
        holder = b;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                LocalMusicPickerActivity a = (LocalMusicPickerActivity) activity;
                LocalMusicSortOrder so = (LocalMusicSortOrder) data;
                SharedPreferences s = (SharedPreferences) choices;
                DialogBuilder db = (DialogBuilder) labelView;
                LocalMusicSortOrder b = (LocalMusicSortOrder) holder;
                int REQUEST_NONE = LocalMusicPickerActivity.REQUEST_NONE;
                // The chosen order is saved and the dialog closed even when it has not changed;
                // only a different order clears parentState and reloads the list.
                s.edit().putString("local_music_folder_list_sort", so.name()).apply();
                db.dismiss();
                if (so != b) {
                    a.parentState = null;
                    a.reloadList(null);
                }
                break;
            case 1:
                DialogTheme d = (DialogTheme) data;
                AlarmHistoryStore h = (AlarmHistoryStore) holder;
                int[] i = (int[]) choices;
                TextView v1 = (TextView) labelView;
            // クイックタイマーの枠選択ダイアログを表示する
            LinearLayout body = new LinearLayout(activity);
            body.setOrientation(LinearLayout.VERTICAL);
            body.setPadding(SettingsUtils.dpToPixels(activity, 16), 0, SettingsUtils.dpToPixels(activity, 16), SettingsUtils.dpToPixels(activity, 10));
            final DialogBuilder choiceDialog = new DialogBuilder(activity, d);
            boolean hasSlot = false;
            // Slots 1 to 10 are scanned and empty slots get no row; slot == i[0] is passed to
            // createMenuItemView, so with i[0] = 3 only slot 3's row gets true.
            for (int slot = 1; slot <= 10; slot++) {
                AlarmItem timerState = h.getTimerState(slot);
                if (timerState.isEmpty()) continue;
                TextView timerItem = SettingsUtils.createMenuItemView(activity, d, timerState.label, slot == i[0]);
                timerItem.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                timerItem.setPadding(SettingsUtils.dpToPixels(activity, 16), 0, SettingsUtils.dpToPixels(activity, 16), 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SettingsUtils.dpToPixels(activity, 48));
                params.setMargins(SettingsUtils.dpToPixels(activity, 3), SettingsUtils.dpToPixels(activity, 3), SettingsUtils.dpToPixels(activity, 3), SettingsUtils.dpToPixels(activity, 3));
                body.addView(timerItem, params);
                timerItem.setOnClickListener(new TextUpdateClickListener(i, slot, v1, h, choiceDialog));
                hasSlot = true;
            }
            // When all ten slots are empty, a toast is shown and the method returns before the
            // dialog is ever set up or shown.
            if (!hasSlot) {
                Toast.makeText(activity, R.string.quick_timer_no_available_slot, Toast.LENGTH_SHORT).show();
                return;
            }
            choiceDialog.setTitle(activity.getString(R.string.quick_timer_choose_slot));
            choiceDialog.setBody(body);
            choiceDialog.addButton(activity.getString(R.string.setting_cancel_button), null);
            choiceDialog.maxWidthDp = 360;
            choiceDialog.horizontalMarginDp = 42;
            choiceDialog.show();
                break;
            default:
                // Every kind other than 0 and 1 lands here, and only the time-picker constructor
                // sets one (2).
                SmartAlarmActivity.confirmTimePicker((SmartAlarmActivity) activity, (TimePicker) data, (DialogBuilder) labelView, (String) holder, (ImageView) choices);
        }
    }
}
