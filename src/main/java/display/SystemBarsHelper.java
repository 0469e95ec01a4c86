package display;

import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Lets the window draw behind the status and navigation bars; the screen then pads its content
 * by the system bar insets itself.
 */
public final class SystemBarsHelper {
    private SystemBarsHelper() {
    }

    public static void configure(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }
}
