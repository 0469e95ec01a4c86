/*
 * Scrolls the device settings dialog's scroll view to a fixed vertical offset in two hops. Kind 0
 * posts a kind 1 copy onto the scroll view's queue, and kind 1 performs the scrollTo.
 */
package jp.cytanex.SmartAlarm;

public final class ScrollRunnable implements Runnable {
    public final AlarmDeviceSettingsDialog dialog;
    public final int scrollY;
    public final int kind;
    public ScrollRunnable(AlarmDeviceSettingsDialog dialog, int scrollY, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.scrollY = scrollY;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AlarmDeviceSettingsDialog dialog = this.dialog;
                // The extra post defers the scroll until the view's own queue reaches it, after
                // work already queued there.
                dialog.scrollView.post(new ScrollRunnable(dialog, scrollY, 1));
                break;
            }
            default: {
                dialog.scrollView.scrollTo(0, scrollY);
            }
        }
    }
}
