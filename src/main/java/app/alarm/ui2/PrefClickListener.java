/*
 * Click listener whose mode is fixed by the constructor that runs. Mode 0, from the
 * SettingsActivity constructor, dismisses the dialog and starts SettingAlarm with prefId under the
 * extra "alarmprefid". Mode 1, from the QuickTimerFragment constructor, stores prefId as the
 * fragment's selectedSlot, calls updateDestination, then dismisses the dialog.
 */
package app.alarm.ui2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.cytanex.SmartAlarm.SettingAlarm;
import jp.cytanex.SmartAlarm.SettingsActivity;

public final class PrefClickListener implements View.OnClickListener {
	public final DialogBuilder controller;
	/**
	 * Typed as Object because it holds either a SettingsActivity or a QuickTimerFragment; mode
	 * records which, and onClick casts to match.
	 */
	public final Object host;
	public final int prefId;
	public final int mode;

	public PrefClickListener(final int prefId, final SettingsActivity settingsActivity,final DialogBuilder controller) {
		mode =0;
		this.controller=controller;
		this.host = settingsActivity;
		this.prefId = prefId;
	}

	@Override
	public final void onClick(final View v) {	
		switch (mode) {
		case 0:
		SettingsActivity settingsActivity = (SettingsActivity) host;
		controller.dismiss();
		Intent intent = new Intent((Activity) settingsActivity, SettingAlarm.class);
		String key = "alarmprefid";
		int id = prefId;
		intent.putExtra(key, id);
		settingsActivity.startActivity(intent);
		break;
		default:
		   // In this mode the slot is set and updateDestination runs before the dialog is
		   // dismissed, the reverse of the order in mode 0.
		   QuickTimerFragment fragment =	(QuickTimerFragment) host;
			int slot = prefId;
			fragment.selectedSlot= slot;
			fragment.updateDestination();
			controller.dismiss();
		}
	}

	public PrefClickListener(QuickTimerFragment  quickTimerFragment,int  slotPrefId,DialogBuilder controller){
		mode =1;
		this.host=quickTimerFragment;
		this.prefId=slotPrefId;
		this.controller=controller;
	}

}
