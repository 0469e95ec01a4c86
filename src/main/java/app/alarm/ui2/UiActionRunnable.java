/*
 * Runnable that applies one boolean to a UI target chosen by kind. Kind 0 reaches the crop
 * activity through an ImageLoadTask and either sets up or cancels cropping. Kind 1 reports an
 * empty alarm sound to a SetAlarm. Any other kind updates a SwipeRevealLayout's open state.
 */
package app.alarm.ui2;

import app.log.ImageLoadTask;
import jp.cytanex.SmartAlarm.AppearancePhotoCropActivity;
import jp.cytanex.SmartAlarm.SetAlarm;
import jp.cytanex.SmartAlarm.SwipeRevealLayout;

/**
 * UIに対する単一フラグ付き操作を実行する。
 */
public final class UiActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public UiActionRunnable(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                AppearancePhotoCropActivity activity = (AppearancePhotoCropActivity) ((ImageLoadTask) target).target;
                // Once the activity is marked destroyed, this kind does nothing; otherwise flag
                // true builds the crop view and false cancels.
                if (!activity.destroyed) {
                    if (!flag) {
                        activity.cancelCrop();
                    } else {
                        activity.setupCropView();
                    }
                }
                break;
            case 1:
                ((SetAlarm) target).handleAlarmSoundEmpty(flag);
                break;
            default:
                ((SwipeRevealLayout) target)
                        .updateOpenState(flag);
                break;
        }
    }
}
