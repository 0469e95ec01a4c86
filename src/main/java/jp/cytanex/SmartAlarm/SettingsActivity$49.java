/*
 * Defers a backup or restore for the given Uri to the activity's handleBackupUri, passing null as
 * its second argument.
 */
package jp.cytanex.SmartAlarm;

import android.net.Uri;

final class SettingsActivity$49 implements Runnable {
    public final boolean restore;
    public final Uri uri;
    public final SettingsActivity activity;

    public SettingsActivity$49(SettingsActivity activity, boolean restore, Uri uri) {
        this.restore = restore;
        this.uri = uri;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity.continueProblemReport(this.activity, null, this.restore, this.uri);
    }
}
