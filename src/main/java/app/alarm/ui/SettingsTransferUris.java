/*
 * Holds two fixed content URIs under one settings-transfer authority: one for preferences and one
 * for the appearance background. The class is abstract and has only statics, so it is never
 * instantiated.
 */
package app.alarm.ui;

import android.net.Uri;

public abstract class SettingsTransferUris {
	public static final Uri PREFERENCES_URI = Uri.parse(
			"content://com.example.SmartAlarmFree.settings-transfer/v1/preferences");
	public static final Uri BACKGROUND_URI = Uri.parse(
			"content://com.example.SmartAlarmFree.settings-transfer/v1/appearance-background");
}
