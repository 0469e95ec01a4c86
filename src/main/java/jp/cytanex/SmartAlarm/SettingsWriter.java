/*
 * Writes one alarm's settings into a preferences editor under the given id (each key followed by
 * the id); AlarmTemplateStore.save hands it the editor and the template slot before committing.
 */
package jp.cytanex.SmartAlarm;

import android.content.SharedPreferences;

public interface SettingsWriter {
    void write(SharedPreferences.Editor editor, String id);
}
