/*
 * Holds two content URIs, for preferences and for the appearance background, under one versioned
 * settings-transfer authority, parsed once when the class loads.
 */
package app.alarm.ui2;

import android.net.Uri;

public abstract class SettingsTransferUris {
    public static final Uri preferencesUri;
    public static final Uri backgroundUri;

    static {
        preferencesUri = Uri.parse("content://jp.cytanex.SmartAlarmFree.settings-transfer/v1/preferences");
        backgroundUri = Uri.parse("content://jp.cytanex.SmartAlarmFree.settings-transfer/v1/appearance-background");
    }
}
