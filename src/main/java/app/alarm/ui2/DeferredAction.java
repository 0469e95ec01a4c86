/*
 * Runnable that holds a target and two ints and, when run, either passes them to
 * SettingsUtils.autoSizeText on a TextView (kind 0) or scrolls a SettingsActivity's list so item
 * position sits offset pixels below the top (any other kind).
 */
package app.alarm.ui2;

import android.view.KeyEvent;
import android.widget.TextView;

import jp.cytanex.SmartAlarm.SettingsActivity;

public final class DeferredAction implements Runnable 
{
	public final int kind;
	public final KeyEvent.Callback target;
	public final int position;
	public final int offset;

	public DeferredAction(final KeyEvent.Callback target, final int position, final int offset, final int kind) {
		this.kind = kind;
		this.target = target;
		this.position = position;
		this.offset=offset;
	}

	@Override
	public final void run() {
		switch(kind) {
		case 0:
			 SettingsUtils.autoSizeText((TextView) target, position, offset);
			break;
		default:
			// Every non-zero kind lands here, so target must be a SettingsActivity or the cast
			// throws ClassCastException.
			SettingsActivity settingsActivity =(SettingsActivity) target;
			 settingsActivity.getListView().setSelectionFromTop(position, offset);
		}
	}
}
