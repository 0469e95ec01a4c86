package jp.cytanex.SmartAlarm;

import android.app.Activity;
import android.window.OnBackInvokedCallback;

/**
 * Back callback registered on Android 13 and later. Action 1 closes an
 * AlarmButtonSettingsActivity, which saves unsaved changes in onPause.
 */
final class ChoosePlayList$1 implements OnBackInvokedCallback {
    public final Activity activity;
    public final int action;

    public ChoosePlayList$1(Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onBackInvoked() {
        switch (action) {
            default:
                activity.finish();
                break;
        }
    }
}
