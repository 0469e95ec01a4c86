/*
 * The back callback of several screens, merged by the shrinker into androidx.activity and chosen
 * by the case given first (registered through BackCallbacks on API 33 and later): case 1
 * closes a screen that has no back handling of its own (the alarm history, the alarm button
 * settings), case 2 hands the back gesture to the local music picker, which leaves search, an
 * album or an artist first.
 */
package androidx.activity;

import android.app.Activity;
import app.alarm.ui2.BackInvokeCallback;

import jp.cytanex.SmartAlarm.LocalMusicPickerActivity;

public final class o_2 implements BackInvokeCallback {
    public final int mode;
    public final Activity activity;

    public o_2(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onBackInvoked() {
        switch (mode) {
            case 2:
                ((LocalMusicPickerActivity) activity).handleBack();
                return;
            default:
                activity.finish();
                return;
        }
    }
}
