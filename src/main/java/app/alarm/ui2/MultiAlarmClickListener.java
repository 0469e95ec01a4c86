/*
 * Handles a tap on one cell of a three-column choice grid in SetMultiAlarms. It records the row in
 * selection[0], copies the chosen entry's text into values[0], highlights the selection and, when
 * flags[0] is set, previews the choice by vibrating. The arrays are single-slot holders shared
 * with the code that built the grid, so its later reads see the tap.
 */
package app.alarm.ui2;

import android.view.View;

import java.util.ArrayList;

import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class MultiAlarmClickListener implements View.OnClickListener
{
	public final SetMultiAlarms alarms;
	public final int row;
	public final int[] indexes;
	public final String[] values;
	public final CharSequence[] entries;
	public final boolean[] flags;
	public final int[] selection;
	public final DialogTheme settings;
	public final ArrayList list;
	public final int mode;

	public MultiAlarmClickListener( SetMultiAlarms alarms, int[] selection, int row, String[] values, CharSequence[] entries, int[] indexes, DialogTheme settings, ArrayList list, boolean[] flags, int mode )
	{
		super();
		this.mode = mode;
		this.selection = selection;
		this.row = row;
		this.values = values;
		this.entries = entries;
		this.indexes = indexes;
		this.settings = settings;
		this.list = list;
		this.flags = flags;
		this.alarms = alarms;
	}

	@Override
	public final void onClick( View v )
	{
		switch( mode )
		{
			default:
				selection[ 0 ] = row;
				final int index2 = indexes[ 0 ];
				int soundMode2 = SetMultiAlarms.alertSoundMode;
				// three entries per row
				int position2 = index2 * 3 + row;
				// The default mode reads the entry at index * 3 + row, so index 2 with row 1 gives
				// entry 7; a position outside entries falls back to the value "0".
				if( position2 >= 0 && position2 < entries.length )
				{
					values[ 0 ] = entries[ position2 ].toString();
				}
				else
				{
					values[ 0 ] = "0";
				}

				SetMultiAlarms.highlightSelected( alarms, settings, list, selection[ 0 ] );

				// flags[0] turns on a vibration preview of the chosen value; without it the tap
				// only selects.
				if( flags[ 0 ] )
				{
					VibrationHelper.vibrateForType( alarms, values[ 0 ] );
					break;
				}
				break;
			case 0:
				selection[ 0 ] = row;
				final int index = indexes[ 0 ];
				int soundMode = SetMultiAlarms.alertSoundMode;
				// three entries per row
				int position = row * 3 + index;
				// Mode 0 swaps the roles and uses row * 3 + index, so row 2 with index 1 gives
				// entry 7.
				if( position >= 0 && position < entries.length )
				{
					values[ 0 ] = entries[ position ].toString();
				}
				else
				{
					values[ 0 ] = "0";
				}

				SetMultiAlarms.highlightSelected( alarms, settings, list, selection[ 0 ] );

				if( flags[ 0 ] )
				{
					VibrationHelper.vibrateForType( alarms, values[ 0 ] );
					break;
				}
				break;
		}
	}
}
