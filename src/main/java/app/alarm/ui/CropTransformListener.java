/*
 * Follows the picture of the appearance crop screen: once it is loaded and laid out the reset and
 * done buttons become usable; when it cannot be loaded the screen ends as a failed crop. Scaling
 * and turning need no answer from the screen.
 */
package app.alarm.ui;

import com.yalantis.ucrop.view.TransformImageView;

import jp.cytanex.SmartAlarm.AppearancePhotoCropActivity;

public final class CropTransformListener implements TransformImageView.TransformImageListener {
    public final AppearancePhotoCropActivity activity;

    public CropTransformListener(AppearancePhotoCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadComplete() {
        if (activity.destroyed) {
            return;
        }
        activity.imageLoaded = true;
        activity.updateButtonStates();
    }

    @Override
    public final void onLoadFailure(Exception e) {
        if (!activity.destroyed) {
            activity.cancelCrop();
        }
    }

    @Override
    public final void onRotate(float currentAngle) {
    }

    @Override
    public final void onScale(float currentScale) {
    }
}
