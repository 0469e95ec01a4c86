/*
 * Runnable that, when run, hands the intent captured at construction to
 * SmartAlarmActivity._access$7700, together with the activity reached through the enclosing
 * SmartAlarmActivity$53 object.
 */
package jp.cytanex.SmartAlarm;

import android.content.Intent;

final class SmartAlarmActivity$53$1 implements Runnable {
    public final Intent val$intent;
    public final SmartAlarmActivity$53 this$1;

    public SmartAlarmActivity$53$1(final SmartAlarmActivity$53 this$1, final Intent val$intent) {
        this.this$1 = this$1;
        this.val$intent = val$intent;
    }

    @Override
    public final void run() {
        SmartAlarmActivity._access$7700(this.this$1.activity, this.val$intent);
    }
}
