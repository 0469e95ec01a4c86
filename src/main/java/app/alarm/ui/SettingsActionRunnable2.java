/*
 * Runs one SettingsActivity backup step chosen by a fixed mode, so a single Runnable class can
 * serve several callbacks.
 */
package app.alarm.ui;

import jp.cytanex.SmartAlarm.SettingsActivity;

public final class SettingsActionRunnable2 implements Runnable {
	public final SettingsActivity activity;
	public final int mode;
	public SettingsActionRunnable2(SettingsActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	@Override
	public final void run() {
		// Modes 0 to 2 each map to their own step; any other value discards the backup draft.
		switch (mode) {
		case 0:
			SettingsActivity.runAutomaticBackup(activity);
			break;
			
		case 1:
			SettingsActivity.showEmptyFileDeleteFailedToast(activity);
			break;
			
		case 2:
			SettingsActivity.useSingleFileBackup(activity);
			break;
			
		default: {
			SettingsActivity.discardAutomaticBackupDraft(activity);
			break;
		}
		}
	}
}
