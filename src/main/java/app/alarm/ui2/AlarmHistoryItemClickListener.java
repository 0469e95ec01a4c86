/*
 * Forwards a tap on a row of the alarm history list to AlarmHistoryActivity.handleItemClick,
 * passing the held activity and the tapped row's position; the tapped view and row id go unused.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.AdapterView;

import jp.cytanex.SmartAlarm.AlarmHistoryActivity;

public final class AlarmHistoryItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	public final AlarmHistoryActivity activity;

	public AlarmHistoryItemClickListener( final AlarmHistoryActivity activity )
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick( AdapterView parent, View view, int position, long id )
	{
		AlarmHistoryActivity.handleItemClick( activity, position );
	}
}
