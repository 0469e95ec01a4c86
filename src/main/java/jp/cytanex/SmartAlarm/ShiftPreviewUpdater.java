/*
 * Recomputes the time-shift dialog's preview each time it runs. The picked hours and minutes plus
 * the direction flag become a signed minute offset, and the range decides whether that shift is
 * allowed. The summary lists the target count, the times before the shift and, only when the shift
 * is allowed, the times after it. The warning is shown and the primary button disabled whenever
 * the shift is not allowed. Both one-element flag arrays are read on every run, so changes their
 * owner makes take effect on the next run.
 */
package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.widget.TextView;
import android.widget.TimePicker;

import app.alarm.ui2.DialogBuilder;

public final class ShiftPreviewUpdater implements Runnable {
	private final boolean[] cancelFlags;
	private final DialogBuilder refresher;
	private final Activity activity;
	private final AlarmTimeShift$Range range;
	private final AlarmTimeShiftSelection selection;
	private final int titleRes;
	private final boolean[] directionFlags;
	private final TimePicker timePicker;
	private final TextView summaryView;
	private final TextView warningView;

	public ShiftPreviewUpdater(boolean[] cancelFlags, DialogBuilder refresher, Activity activity, AlarmTimeShift$Range range, AlarmTimeShiftSelection selection, int titleRes, boolean[] directionFlags, TimePicker timePicker, TextView summaryView, TextView warningView) {
		this.cancelFlags = cancelFlags;
		this.refresher = refresher;
		this.activity = activity;
		this.range = range;
		this.selection = selection;
		this.titleRes = titleRes;
		this.directionFlags = directionFlags;
		this.timePicker = timePicker;
		this.summaryView = summaryView;
		this.warningView = warningView;
	}

	@Override
	public void run() {
		boolean[] cancelState = cancelFlags;
		// A set cancel flag disables the primary button and skips all preview work, leaving the
		// summary and warning texts as they were.
		if (cancelState[0]) {
			refresher.setPrimaryEnabled(false);
			return;
		}

		Activity activity = this.activity;
		AlarmTimeShift$Range currentRange = this.range;
		AlarmTimeShiftSelection currentSelection = this.selection;
		int selectedCount = currentSelection.ids.size();
		int titleResId = titleRes;
		boolean isForward = directionFlags[0];
		TimePicker picker = timePicker;
		int hour = picker.getCurrentHour().intValue();
		int hourMinutes = hour * 60;
		int minutes = picker.getCurrentMinute().intValue();
		int minuteOffset = minutes + hourMinutes;
		// Example: picking 1 h 30 m gives minuteOffset 90, and the backward direction makes
		// shiftMinutes -90.
		int shiftMinutes = isForward ? minuteOffset : -minuteOffset;
		boolean isShiftAllowed = currentRange.allows(shiftMinutes);
		// The names are crossed: startMinutes holds range.max and endMinutes holds range.min, so
		// the earliest time is in endMinutes.
		int startMinutes = currentRange.max;
		int endMinutes = currentRange.min;

		StringBuilder builder = new StringBuilder();
		Object[] targetsArgs = { selectedCount };
		String targetCountMessage = activity.getString(titleResId, targetsArgs);
		StringBuilder summaryBuilder = builder.append(targetCountMessage).append("\n");

		int startHour = endMinutes / 60;
		int startMinute = endMinutes % 60;
		String startTimeText = Alarms.formatTimeforTimeSetting(activity, startHour, startMinute);
		Object summaryText;

		// When min equals max, all targets share one time and a single time is shown instead of a
		// range.
		if (endMinutes != startMinutes) {
			int endHour = startMinutes / 60;
			int endMinute = startMinutes % 60;
			String endTimeText = Alarms.formatTimeforTimeSetting(activity, endHour, endMinute);
			Object[] rangeArgs = { startTimeText, endTimeText };
			summaryText = activity.getString(R.string.shift_alarm_time_range, rangeArgs);
		} else {
			summaryText = startTimeText;
		}
		Object[] beforeArgs = { summaryText };
		String beforeSummary = activity.getString(R.string.shift_alarm_time_before, beforeArgs);
		StringBuilder beforeBuilder = summaryBuilder.append(beforeSummary);

		Object afterSummaryText = "";
		if (isShiftAllowed) {
			StringBuilder afterPrefixBuilder = new StringBuilder();
			afterPrefixBuilder.append("\n");

			// Both bounds move by the same offset; for example, range 420-480 shifted by -90
			// becomes 330-390, that is hour 5 minute 30 to hour 6 minute 30.
			int shiftedStart = endMinutes + shiftMinutes;
			int shiftedEnd = startMinutes + shiftMinutes;
			int shiftedStartHour = shiftedStart / 60;
			int shiftedStartMinute = shiftedStart % 60;
			String shiftedStartTime = Alarms.formatTimeforTimeSetting(activity, shiftedStartHour, shiftedStartMinute);

			Object afterTimeText;
			if (shiftedStart != shiftedEnd) {
				int shiftedEndHour = shiftedEnd / 60;
				int shiftedEndMinute = shiftedEnd % 60;
				String shiftedEndTime = Alarms.formatTimeforTimeSetting(activity, shiftedEndHour, shiftedEndMinute);
				Object[] afterRangeArgs = { shiftedStartTime, shiftedEndTime };
				afterTimeText = activity.getString(R.string.shift_alarm_time_range, afterRangeArgs);
			} else {
				afterTimeText = shiftedStartTime;
			}
			Object[] afterArgs = { afterTimeText };
			afterSummaryText = activity.getString(R.string.shift_alarm_time_after, afterArgs);
			afterPrefixBuilder.append(afterSummaryText);
			afterSummaryText = afterPrefixBuilder.toString();
		}
		StringBuilder finalBuilder = beforeBuilder.append(afterSummaryText);
		String summaryFull = finalBuilder.toString();
		summaryView.setText(summaryFull);

		// Minutes from midnight, so 1439 is 23:59.
		int lastMinuteOfDay = 1439;
		int maxDiff = lastMinuteOfDay - startMinutes;
		TextView warnView = warningView;
		// The no-room text is chosen only when the range spans the whole day, min 0 and max 1439.
		if (endMinutes == 0 && maxDiff == 0) {
			warnView.setText(R.string.shift_alarm_time_no_room);
		} else if (minuteOffset == 0) {
			warnView.setText(R.string.shift_alarm_time_choose_amount);
		} else if (!isShiftAllowed) {
			// The limit shown is the range maximum when moving forward and the minimum when moving
			// back, the bound that moves toward the day's edge in that direction.
			int baseMinutes = isForward ? startMinutes : endMinutes;
			int limitHour = baseMinutes / 60;
			int limitMinute = baseMinutes % 60;
			String limitTimeText = Alarms.formatTimeforTimeSetting(activity, limitHour, limitMinute);
			Object[] limitArgs = { limitTimeText };
			warnView.setText(activity.getString(R.string.shift_alarm_time_crosses_day, limitArgs));
		}

		// 8 is View.GONE and 0 is View.VISIBLE, so any warning text set while the shift is allowed
		// stays hidden.
		int warningVisibility = isShiftAllowed ? 8 : 0;
		warnView.setVisibility(warningVisibility);

		refresher.setPrimaryEnabled(isShiftAllowed);
	}
}
