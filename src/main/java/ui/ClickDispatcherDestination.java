/*
 * The destination row of the quick timer dialog. A tap lists the quick timer slots that are not
 * in use; picking one makes it the slot the timer is set on (slot[0]) and shows its label in the
 * row.
 */
package ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alarm.ui2.DialogBuilder;
import app.alarm.ui2.DialogTheme;
import jp.cytanex.SmartAlarm.AlarmHistoryStore;
import jp.cytanex.SmartAlarm.R;

public final class ClickDispatcherDestination implements View.OnClickListener {
    public final Activity activity;
    public final DialogTheme theme;
    public final AlarmHistoryStore repository;
    public final int[] slot;
    public final TextView destinationView;

    public ClickDispatcherDestination(Activity activity, DialogTheme theme, AlarmHistoryStore repository, int[] slot, TextView destinationView) {
        this.activity = activity;
        this.theme = theme;
        this.repository = repository;
        this.slot = slot;
        this.destinationView = destinationView;
    }

    @Override
    public final void onClick(View view) {
        final DialogBuilder dialog = new DialogBuilder(activity, theme);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(UiHelper.dpToPixels(activity, 20), 0, UiHelper.dpToPixels(activity, 20), UiHelper.dpToPixels(activity, 12));
        for (int i = 1; i <= 10; i++) {
            // A slot that holds a running timer cannot take a new one; the current choice stays
            // listed so it can be picked again.
            if (i != slot[0] && repository.getTimerState(i).isInUse()) {
                continue;
            }
            final int choice = i;
            final String label = repository.getTimerState(i).label;
            TextView row = UiHelper.createMenuItemView(activity, theme, label, i == slot[0]);
            row.setOnClickListener(v -> {
                slot[0] = choice;
                destinationView.setText(label);
                dialog.dismiss();
            });
            list.addView(row, UiHelper.createFullWidthParams(activity));
        }
        dialog.setTitle(activity.getString(R.string.quick_timer_destination_label));
        dialog.setBody(list);
        dialog.addButton(activity.getString(R.string.setting_cancel_button), null);
        dialog.show();
    }
}
