/*
 * On tap, records index as the chosen item, shows that entry's label from the AlarmHistoryStore in
 * the given TextView and dismisses the dialog.
 */
package app.alarm.ui2;

import android.view.View;
import android.widget.TextView;

public final class TextUpdateClickListener implements View.OnClickListener
{
	public final int[] values;
	public final int index;
	public final TextView label;
	public final jp.cytanex.SmartAlarm.AlarmHistoryStore repository;
	public final DialogBuilder refresher;

	public TextUpdateClickListener( int[] values, int index, TextView label, jp.cytanex.SmartAlarm.AlarmHistoryStore repository, DialogBuilder refresher )
	{
		super();
		this.values = values;
		this.index = index;
		this.label = label;
		this.repository = repository;
		this.refresher = refresher;
	}

	@Override
	public final void onClick( View v )
	{
		// values[0] is a one-slot holder, so any code holding the same array sees the choice after
		// the tap.
		values[ 0 ] = index;
		java.lang.String text = repository.getTimerState( index ).label;
		label.setText( text );
		refresher.dismiss();
	}
}
