package jp.cytanex.SmartAlarm;

import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.SmartAlarmHelper;
import app.alarm.ui.ThemeColors;
import app.listener.TaskRunnable;

/**
 * The detail of one history series: it opens at once with a loading text, and the background
 * read fills in the summary, the settings of the first ring and the operation timeline.
 */
public final class AlarmHistoryDetailDialog {
    public final AlarmHistoryActivity activity;
    public final String seriesId;
    public final AlertDialogBuilder dialog;
    public final TextView text;
    /** Set when the activity goes away; a late result is then dropped. */
    public boolean cancelled;
    /** Set by the dismiss listener. */
    public boolean dismissed;

    public AlarmHistoryDetailDialog(AlarmHistoryActivity activity, String seriesId,
                                    TaskRunnable onDismissed) {
        this.activity = activity;
        this.seriesId = seriesId;
        ThemeColors colors = new ThemeColors(ThemeColors.isLightTheme(activity));
        text = SmartAlarmHelper.createMessageView(activity, colors);
        text.setText(R.string.history_loading);
        text.setTextIsSelectable(true);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(text);
        dialog = new AlertDialogBuilder(activity, colors);
        dialog.setTitle(activity.getString(R.string.alarm_history));
        dialog.setView(scroll);
        dialog.setNeutralButton(activity.getString(R.string.setting_ok_button), null);
        dialog.dismissListener = new DismissListener(this, onDismissed);
    }

    /** Shows the series of the snapshot; a null snapshot or a vanished series shows the error. */
    public static void showSnapshot(WeakReference<AlarmHistoryDetailDialog> dialogRef,
                                    AlarmHistorySnapshot snapshot, String seriesId) {
        AlarmHistoryDetailDialog detail = dialogRef.get();
        if (detail == null || detail.cancelled || detail.dismissed
                || detail.activity.isFinishing() || detail.activity.isDestroyed()) {
            return;
        }
        AlarmHistorySnapshot.Series series = null;
        if (snapshot != null) {
            for (AlarmHistorySnapshot.Series item : snapshot.series) {
                if (item.seriesId != null && item.seriesId.equals(seriesId)) {
                    series = item;
                    break;
                }
            }
        }
        if (series == null) {
            detail.text.setText(R.string.history_error);
            return;
        }
        AlarmHistoryPresentation presentation = new AlarmHistoryPresentation(detail.activity);
        detail.dialog.setTitle(presentation.listName(series));
        detail.text.setText(presentation.detailSummary(series, snapshot.reservations,
                System.currentTimeMillis())
                + "\n\n" + presentation.initialSettings(series)
                + "\n\n" + presentation.operationHistory(series));
    }

    public static void updateDetail(WeakReference<AlarmHistoryDetailDialog> dialogRef,
                                    AlarmHistorySnapshot snapshot, String seriesId) {
        showSnapshot(dialogRef, snapshot, seriesId);
    }
}
