/*
 * The context the clock dial is built in: the screen's context with the picker theme of the
 * app's dialogs, light or dark as the dialogs are.
 */
package theme;

import android.content.Context;
import android.view.ContextThemeWrapper;

import app.alarm.ui2.DialogTheme;
import jp.cytanex.SmartAlarm.R;

public final class ClockThemeContext extends ContextThemeWrapper {
    public ClockThemeContext(Context base) {
        super(base, DialogTheme.isLightTheme(base) ? R.style.AppDialogPickerThemeLight : R.style.AppDialogPickerThemeDark);
    }
}
