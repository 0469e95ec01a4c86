/*
 * Touch listener that forwards every event and its view to SmartAlarmActivity._access$14500 and
 * returns its result, which by the OnTouchListener contract tells whether the event was consumed.
 */
package jp.cytanex.SmartAlarm;

import android.view.MotionEvent;
import android.view.View;

final class SmartAlarmActivity$108 implements View.OnTouchListener {
    private final SmartAlarmActivity activity;
    
    public SmartAlarmActivity$108(SmartAlarmActivity smartAlarmActivity) {
        this.activity = smartAlarmActivity;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return SmartAlarmActivity._access$14500(activity, view, event);
    }
}
