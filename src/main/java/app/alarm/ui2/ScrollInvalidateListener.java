/*
 * Forces an overlay to redraw whenever a watched view scrolls; the scroll offsets are ignored. In
 * mode 0 the owner is the overlay view itself; otherwise it is the activity whose overlayView
 * field gets invalidated.
 */
package app.alarm.ui2;

import android.view.KeyEvent;
import android.view.View;

import jp.cytanex.SmartAlarm.AppearanceBackgroundOverlayView;
import jp.cytanex.SmartAlarm.WidgetDisplaySettingsActivity;

public final class ScrollInvalidateListener implements View.OnScrollChangeListener {
    public final KeyEvent.Callback owner;
    public final int mode;

    public ScrollInvalidateListener(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.owner = callback;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch (this.mode) {
            case 0:
                ((AppearanceBackgroundOverlayView) this.owner).invalidate();
                return;
            default:
                ((WidgetDisplaySettingsActivity) this.owner).overlayView.invalidate();
                return;
        }
    }
}
