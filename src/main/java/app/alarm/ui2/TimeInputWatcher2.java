/*
 * Text watcher for typed time input in a dialog. Only afterTextChanged does work: it trims the
 * text to four characters, renders them into display through the direct_time string with two
 * arguments, and enables the dialog's primary button only when three or four characters parse as a
 * time. Mode 0 treats the activity as SetAlarm and checks with SetAlarm.parseTimeString; any other
 * mode uses SetMultiAlarms and SetMultiAlarms.parseHourMinute.
 */
package app.alarm.ui2;

import android.preference.PreferenceActivity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.R;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SetMultiAlarms;

public final class TimeInputWatcher2 implements TextWatcher 
{
	public final TextView display;
	public final DialogBuilder callback;
	public final PreferenceActivity activity;
	public final int mode;

	/**
	 * mode must match the activity's class, 0 for SetAlarm and anything else for SetMultiAlarms,
	 * or afterTextChanged throws ClassCastException.
	 */
	public TimeInputWatcher2( PreferenceActivity activity, final TextView display, DialogBuilder callback,final int mode) {
		this.mode=mode;
		this.display = display;
		this.callback = callback;
		this.activity = activity;
	}

	private final void onInputStarted(CharSequence s, int start, int count, int after) {
	}

	private final void onInputChanged(CharSequence s, int start, int count, int after) {
	}

	private final void onInputSettled(CharSequence s, int start, int count, int after) {
	}

	private final void onInputCleared(CharSequence s, int start, int count, int after) {
	}

	/**
	 * beforeTextChanged and onTextChanged branch on mode but do nothing in either branch.
	 */
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		switch(mode){
			case 0 :
			break;
			default :
			break;
		}
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		switch(mode){
			case 0 :
			break;
			default :
			break;
		}
	}

	@Override
	public final void afterTextChanged(final Editable s) {
    // Keeps at most the last four digits and shows them as a partial "HH:MM" time.
    switch(mode){
		case 0:
		final SetAlarm setAlarm = (SetAlarm) activity;
		// Deleting the leading characters edits s in place, which calls this watcher again with
		// the shortened text; that second call updates the display, so this one does nothing more.
		// For example "12345" loses "1" and is redrawn as "2345".
		if (s.length() > 4) {
			final Editable text = s;
			text.delete(0, s.length() - 4);
		} else {
			// The cast requires s to be a SpannableStringBuilder; toString then yields the plain
			// characters.
			final String input = ((SpannableStringBuilder) s).toString();

			// Below three characters no time is complete, so the button stays disabled and dashes
			// fill the missing places; empty input shows "-" and "--".
			if (input.length() == 0) {
				final TextView view = this.display;
				final SetAlarm owner = setAlarm;
				final Object[] args = new Object[2];
				args[0] = "-";
				args[1] = "--";
				view.setText(owner.getString(R.string.direct_time, args));
				this.callback.setPrimaryEnabled(false);
			} 
			else if (input.length() == 1) {
				final TextView view = this.display;
				final SetAlarm owner = setAlarm;
				final Object[] args = new Object[2];
				args[0] = "-";
				args[1] = "-" + input;
				view.setText(owner.getString(R.string.direct_time, args));
				this.callback.setPrimaryEnabled(false);
			} 
			else if (input.length() == 2) {
				final TextView view = this.display;
				final SetAlarm owner = setAlarm;
				final Object[] args = new Object[2];
				args[0] = "-";
				args[1] = input;
				view.setText(owner.getString(R.string.direct_time, args));
				this.callback.setPrimaryEnabled(false);
			} 
			else if (input.length() == 3) {
				final TextView view = this.display;
				final SetAlarm owner = setAlarm;
				final Object[] args = new Object[2];
				args[0] = Character.valueOf(input.charAt(0));
				args[1] = input.substring(1, 3);
				view.setText(owner.getString(R.string.direct_time, args));
				this.callback.setPrimaryEnabled(SetAlarm.parseTimeString(input) != null);
			} 
			else if (input.length() == 4) 
			{
				final TextView view = this.display;
				final SetAlarm owner = setAlarm;
				final Object[] args = new Object[2];
				args[0] = input.substring(0, 2);
				args[1] = input.substring(2, 4);
				view.setText(owner.getString(R.string.direct_time, args));
				this.callback.setPrimaryEnabled(SetAlarm.parseTimeString(input) != null);
			} 
			else {
				this.callback.setPrimaryEnabled(false);
				return;
			}
          }
          // Without this return, mode 0 would fall through into the SetMultiAlarms branch and its
          // cast would fail.
          return;
	default:
	// Same trimming and display as mode 0, but the activity is SetMultiAlarms and the check uses
	// SetMultiAlarms.parseHourMinute.
	final SetMultiAlarms setMultiAlarms = (SetMultiAlarms) activity;

	if (s.length() > 4) {
		final Editable text = s;
		text.delete(0, s.length() - 4);
	} 
	else 
	{
		final String input = ((SpannableStringBuilder) s).toString();
		if (input.length() == 0) {
			final TextView view = this.display;
			final SetMultiAlarms owner = setMultiAlarms;
			final Object[] args = new Object[2];
			args[0] = "-";
			args[1] = "--";
			view.setText(owner.getString(R.string.direct_time, args));
			this.callback.setPrimaryEnabled(false);
		} 
		else if (input.length() == 1) {
			final TextView view = this.display;
			final SetMultiAlarms owner = setMultiAlarms;
			final Object[] args = new Object[2];
			args[0] = "-";
			args[1] = "-" + input;
			view.setText(owner.getString(R.string.direct_time, args));
			this.callback.setPrimaryEnabled(false);
		} 
		else if (input.length() == 2) {
			final TextView view = this.display;
			final SetMultiAlarms owner = setMultiAlarms;
			final Object[] args = new Object[2];
			args[0] = "-";
			args[1] = input;
			view.setText(owner.getString(R.string.direct_time, args));
			this.callback.setPrimaryEnabled(false);
		} 
		else if (input.length() == 3) {
			final TextView view = this.display;
			final SetMultiAlarms owner = setMultiAlarms;
			final Object[] args = new Object[2];
			args[0] = Character.valueOf(input.charAt(0));
			args[1] = input.substring(1, 3);
			view.setText(owner.getString(R.string.direct_time, args));
			// For "915" the display gets '9' and "15", and the button is enabled only if
			// parseHourMinute accepts "915".
			this.callback.setPrimaryEnabled(SetMultiAlarms.parseHourMinute(input) != null);
		} 
		else if (input.length() == 4) {
			final TextView view = this.display;
			final SetMultiAlarms owner = setMultiAlarms;
			final Object[] args = new Object[2];
			args[0] = input.substring(0, 2);
			args[1] = input.substring(2, 4);
			view.setText(owner.getString(R.string.direct_time, args));
			this.callback.setPrimaryEnabled(SetMultiAlarms.parseHourMinute(input) != null);
		} 
		else {
			this.callback.setPrimaryEnabled(false);
		}
	}
	return;
	}
	}
}
