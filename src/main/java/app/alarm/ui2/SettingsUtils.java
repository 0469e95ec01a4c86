package app.alarm.ui2;

import ui.UiHelper;

/**
 * The name under which the settings screens, widgets and dialogs reach the app's view and
 * preference helpers: every member is UiHelper's.
 */
public final class SettingsUtils extends UiHelper {
    private SettingsUtils() {
    }
}
