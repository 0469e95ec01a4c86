/*
 * Maps a numeric option to a value string and passes it to the selector's select method when run.
 */
package jp.cytanex.SmartAlarm;

public final class SelectValueRunnable implements Runnable {
    public final int option;
    public final AlarmAdvancedSettingsUi$SelectValue selector;
    public SelectValueRunnable(AlarmAdvancedSettingsUi$SelectValue selector, int option) {
        this.option = option;
        this.selector = selector;
    }

    @Override
    public final void run() {
        String value;
        // Only 0, 1 and 2 have their own strings. Any other option, including a negative one,
        // falls to "connected_only", so option 7 selects the same value as option 3.
        switch (option) {
            case 0:
                value = "";
                break;
            case 1:
                value = "wallpaper";
                break;
            case 2:
                value = "both";
                break;
            default:
                value = "connected_only";
                break;
        }
        selector.select(value);
    }
}
