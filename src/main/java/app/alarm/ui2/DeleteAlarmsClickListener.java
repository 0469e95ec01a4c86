/*
 * One click listener serving several buttons of DeleteAlarmsActivity, chosen by kind, and working
 * directly on the activity's selectedIds, alarmIds, adapter and preferences. Kind 0 acts on the
 * current selection, either asking to confirm a deletion or passing the ids to SetMultiAlarms,
 * depending on the activity's static mode. Kind 1 adds every listed alarm to the selection, kind 2
 * builds a group-picker dialog over a copy of the selection, and any other kind closes the
 * activity.
 */
package app.alarm.ui2;
import ui.UiHelper;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import jp.cytanex.SmartAlarm.Alarm;
import jp.cytanex.SmartAlarm.Alarms;
import jp.cytanex.SmartAlarm.DeleteAlarmsActivity;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import app.alarm.ui2.DispatchRunnable;

public final class DeleteAlarmsClickListener implements View.OnClickListener {
    public final int kind;
    public final DeleteAlarmsActivity activity;

    public DeleteAlarmsClickListener(final DeleteAlarmsActivity activity, final int n) {
        this.kind = n;
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                // Mode 1 leads to the delete confirmation; any other mode sends the selection on
                // to SetMultiAlarms.
                if (DeleteAlarmsActivity.mode == 1) {
                    final HashSet set = this.activity.selectedIds;
                    final int size = set.size();
                    final DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(this.activity));
                    // With nothing selected only a notice is shown and nothing else happens.
                    if (size == 0) {
                        UiHelper.showMessageDialog(this.activity, dialogTheme, this.activity.getString(R.string.alarms_not_selected_title), this.activity.getString(R.string.alarms_not_selected_message), this.activity.getString(R.string.setting_ok_button));
                    }
                    else {
                        final TextView messageView = UiHelper.createMessageView(this.activity, dialogTheme);
                        // The plural form follows the count, so 1 and 3 selected alarms get
                        // different wording, with the count filled in.
                        messageView.setText(this.activity.getResources().getQuantityString(R.plurals.delete_selected_alarms_count_message, size, Integer.valueOf(size)));
                        final DialogBuilder dialogBuilder = new DialogBuilder(this.activity, dialogTheme);
                        dialogBuilder.setTitle(this.activity.getString(R.string.delete_alarms));
                        dialogBuilder.setBody(messageView);
                        dialogBuilder.addButton(this.activity.getString(R.string.setting_cancel_button), null);
                        dialogBuilder.setPrimaryButton(this.activity.getString(R.string.delete_short), new app.log.ImageLoadTask(13, this.activity));
                        // The confirm button takes the theme's destructive colour; Cancel is given
                        // no action.
                        dialogBuilder.setPrimaryTextColor(dialogTheme.destructiveColor);
                        dialogBuilder.show();
                    }
                }
                else if (!this.activity.selectedIds.isEmpty()) {
                    final Intent intent = new Intent(this.activity.getApplicationContext(), SetMultiAlarms.class);
                    final HashSet<String> selected = this.activity.selectedIds;
                    // Ids go out as numbered extras starting at 1, and alarmid carries the count:
                    // for two ids the extras are alarmprefid1, alarmprefid2 and alarmid=2. HashSet
                    // order decides which id gets which number.
                    int n = 0;
                    for (final String s : selected) {
                        ++n;
                        intent.putExtra("alarmprefid" + n, s);
                    }
                    intent.putExtra("alarmid", n);
                    this.activity.startActivity(intent);
                    // The activity closes once SetMultiAlarms is launched.
                    this.activity.finish();
                }
                return;
            }
            case 1: {
                final ArrayList alarmIds = this.activity.alarmIds;
                // Null alarmIds leaves the selection alone; ids already selected are not added
                // twice because selectedIds is a set.
                if (alarmIds != null) {
                    final Iterator<String> iterator = alarmIds.iterator();
                    while (iterator.hasNext()) {
                        this.activity.selectedIds.add(iterator.next());
                    }
                    // The list and the activity's selection state are refreshed after all ids are
                    // added, not per id.
                    this.activity.adapter.notifyDataSetChanged();
                    this.activity.refreshSelectionState();
                }
                return;
            }
            case 2: {
                final DialogTheme dialogTheme = new DialogTheme(DialogTheme.isLightTheme(this.activity));
                // Work on a copy so that cancelling the dialog leaves the selection untouched
                final HashSet<String> selectedIds = new HashSet<String>(this.activity.selectedIds);
                // Labels are read at indices 1 through 100, so the array must hold at least 101
                // entries.
                final CharSequence[] grourCharSeq = Alarm.getGrourCharSeq(this.activity.getApplicationContext());
                final LinearLayout list = new LinearLayout(this.activity);
                list.setOrientation(1);
                list.setPadding(UiHelper.dpToPixels(this.activity, 20), UiHelper.dpToPixels(this.activity, 4), UiHelper.dpToPixels(this.activity, 20), UiHelper.dpToPixels(this.activity, 8));
                // One row is built for every group 1 to 100, including groups with no alarms.
                for (int i = 1; i <= 100; ++i) {
                    final ArrayList<String> groupIds = new ArrayList<String>();
                    if (this.activity.alarmIds != null) {
                        final String key = String.valueOf(i);
                        for (final String id : (ArrayList<String>) this.activity.alarmIds) {
                            // Quick-timer ids never appear in a group; each id must parse as an
                            // int or parseInt throws.
                            if (Alarms.isQuickTimerId(Integer.parseInt(id))) {
                                continue;
                            }
                            // Membership comes from the keygroup<id> preference, default "0", so
                            // an alarm with no stored group matches none of the rows; for example
                            // keygroup7 = "3" puts id 7 in group 3's row.
                            if (!key.equals(this.activity.prefs.getString("keygroup" + id, "0"))) {
                                continue;
                            }
                            groupIds.add(id);
                        }
                    }
                    final String title = grourCharSeq[i].toString();
                    final LinearLayout row = new LinearLayout(this.activity);
                    row.setOrientation(0);
                    // Gravity 16 centres the row's children vertically.
                    row.setGravity(16);
                    row.setMinimumHeight(UiHelper.dpToPixels(this.activity, 58));
                    row.setPadding(UiHelper.dpToPixels(this.activity, 12), UiHelper.dpToPixels(this.activity, 8), UiHelper.dpToPixels(this.activity, 12), UiHelper.dpToPixels(this.activity, 8));
                    final TextView checkedView = UiHelper.createCheckBoxView(this.activity, dialogTheme, false);
                    final LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(UiHelper.dpToPixels(this.activity, 20), UiHelper.dpToPixels(this.activity, 20));
                    layout_params.setMargins(0, 0, UiHelper.dpToPixels(this.activity, 12), 0);
                    row.addView(checkedView, layout_params);
                    final LinearLayout text = new LinearLayout(this.activity);
                    text.setOrientation(1);
                    final TextView titleView = new TextView(this.activity);
                    titleView.setText(title);
                    titleView.setTextColor(dialogTheme.titleColor);
                    titleView.setTextSize(16.0f);
                    titleView.setMaxLines(1);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    text.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
                    final TextView detailView = new TextView(this.activity);
                    detailView.setTextColor(dialogTheme.dividerColor);
                    detailView.setTextSize(13.0f);
                    text.addView(detailView, new LinearLayout.LayoutParams(-1, -2));
                    // Width 0 with weight 1 lets the text column take the space the checkbox
                    // leaves.
                    row.addView(text, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    // The row's initial look is worked out by the activity from the group's ids
                    // and the working copy, not the live selection.
                    this.activity.updateGroupRow(row, checkedView, detailView, dialogTheme, title, groupIds, selectedIds);
                    // Empty groups get no click handler, so they cannot be toggled.
                    if (!groupIds.isEmpty()) {
                        row.setClickable(true);
                        row.setOnClickListener(new SelectAllClickListener(this.activity, groupIds, selectedIds, row, checkedView, detailView, dialogTheme, title));
                    }
                    list.addView(row, UiHelper.createFullWidthParams(this.activity));
                }
                final ScrollView body = new ScrollView(this.activity);
                body.setFillViewport(false);
                body.addView(list, new FrameLayout.LayoutParams(-1, -2));
                final DialogBuilder dialogBuilder = new DialogBuilder(this.activity, dialogTheme);
                dialogBuilder.setTitle(this.activity.getString(R.string.select_group));
                dialogBuilder.setBody(body);
                dialogBuilder.addButton(this.activity.getString(R.string.setting_cancel_button), null);
                // Only OK hands the working copy on, through DeferredActionRunnable2; Cancel
                // passes no action, so the copy is dropped.
                dialogBuilder.setPrimaryButton(this.activity.getString(R.string.setting_ok_button), new DeferredActionRunnable2(this.activity, selectedIds, 0));
                // Caps the dialog at 420 dp wide with 38 dp side margins.
                dialogBuilder.maxWidthDp = 420;
                dialogBuilder.horizontalMarginDp = 38;
                dialogBuilder.show();
                return;
            }
            default: {
                this.activity.finish();
                return;
            }
        }
    }
}
