/*
 * Shared click handler whose kind decides the action and how host and payload are cast. Kind 0
 * marks a group item checked in GroupSwitch and hands the remaining work to the executor. Kinds 1
 * and 3, and any other value, open a clear-method preview on SetAlarm, SetMultiAlarms or
 * SettingAlarm respectively. Kind 2 stores the delete-after-dismiss choice on SetAlarm, refreshes
 * its summary and dismisses the dialog.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.view.View;

import jp.cytanex.SmartAlarm.AlarmClearMethodPreviewDialog;
import jp.cytanex.SmartAlarm.GroupSwitch;
import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;
import jp.cytanex.SmartAlarm.SettingAlarm;

public final class MultiClickListener implements View.OnClickListener {
	public final int kind;
	public final Object payload;
	public final boolean flag;
	public final Activity host;

	/**
	 * Always builds kind 2; the payload is the dialog that closes once the choice is stored.
	 */
	public MultiClickListener(SetAlarm host, boolean flag, DialogBuilder payload) {
		this.kind = 2;
		this.flag = flag;
		this.payload = payload;
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		switch (kind) {
			case 0 -> {
				GroupSwitch groupSwitch = (GroupSwitch) host;
				ItemHolder item = (ItemHolder) payload;
				boolean detailMode = flag;
				int defaultGroup = GroupSwitch.DEFAULT_GROUP;
				// Acts only on an unchecked item whose group has alarms in this mode. The check
				// mark is set and the list redrawn before the executor task is queued, so a repeat
				// click finds the item checked and does nothing.
				if (!item.checked && groupSwitch.hasAlarmsFor(item.payload, detailMode)) {
					item.checked = true;
					groupSwitch.adapter.notifyDataSetChanged();
					groupSwitch.executor.execute(new androidx.lifecycle.o0_2(groupSwitch, item, detailMode));
				}
			}
			case 1 -> {
				final String[] choices = (String[]) payload;
				// Only the first choice string is previewed, and only when canPreview accepts it;
				// flag picks the stop title over the snooze title.
				if (AlarmClearMethodPreviewDialog.canPreview(choices[0])) {
					SetAlarm setAlarm = (SetAlarm) host;
					AlarmClearMethodPreviewDialog.show(setAlarm, choices[0],
							this.host.getString(flag ? R.string.alarm_stop_title : R.string.alarm_snooze_title));
				}
			}
			case 2 -> {
				SetAlarm setAlarm = (SetAlarm) host;
				setAlarm.deleteAfterDismiss = flag;
				setAlarm.updateSummaryText();
				((DialogBuilder) payload).dismiss();
			}
			case 3 -> {
				String[] choices = (String[]) payload;
				if (AlarmClearMethodPreviewDialog.canPreview(choices[0])) {
					SetMultiAlarms setAlarm = (SetMultiAlarms) host;
					AlarmClearMethodPreviewDialog.show(setAlarm, choices[0],
							this.host.getString(flag ? R.string.alarm_stop_title : R.string.alarm_snooze_title));
				}
			}
			default -> {
				String[] choices = (String[]) payload;
				if (AlarmClearMethodPreviewDialog.canPreview(choices[0])) {
					SettingAlarm setAlarm = (SettingAlarm) host;
					AlarmClearMethodPreviewDialog.show(setAlarm, choices[0],
							this.host.getString(flag ? R.string.alarm_stop_title : R.string.alarm_snooze_title));
				}
			}
		}
	}

	/**
	 * The host and payload must have the types that the chosen kind casts to in onClick, or the
	 * click throws ClassCastException.
	 */
	public MultiClickListener(Activity activity, Object payload, boolean flag, int kind) {
		this.kind = kind;
		this.payload = payload;
		this.flag = flag;
		this.host = activity;
	}
}
