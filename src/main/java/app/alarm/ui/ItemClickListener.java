/*
 * A tap on a row of the alarm history list opens that alarm's history.
 */
package app.alarm.ui;

import android.view.View;
import android.widget.AdapterView;

import jp.cytanex.SmartAlarm.AlarmHistoryActivity;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final AlarmHistoryActivity activity;

    public ItemClickListener(AlarmHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlarmHistoryActivity.openRow(activity, position);
    }
}
