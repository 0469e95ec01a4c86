/*
 * Runnable that resumes the problem report flow by calling continueProblemReport with the captured
 * flag and URI, passing null as the second argument.
 */
package jp.cytanex.SmartAlarm;

import android.net.Uri;

final class SettingsActivity$53 implements Runnable {
    public final boolean enabled;
    public final Uri uri;
    public final SettingsActivity activity;

    public SettingsActivity$53(SettingsActivity activity, boolean enabled, Uri uri) {
        this.enabled = enabled;
        this.uri = uri;
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean enabled = this.enabled;
        Uri uri = this.uri;
        SettingsActivity.continueProblemReport(this.activity, null, enabled, uri);
    }
}
