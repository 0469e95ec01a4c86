/*
 * Serves two separate roles, depending on how it was built. The five-argument write turns a
 * history fact into a versioned JSON record and passes it to AlarmHistoryRecorder, treating the
 * second field as an Intent. The SettingsWriter write stores a SetAlarm's settings plus its
 * advanced output and background under a preference prefix, treating the fields as SetAlarm and a
 * background String. Building it for one role and calling the other method fails with a
 * ClassCastException.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

// Records a history fact, or writes a SetAlarm template's settings together with its background.
public final class SettingsSnapshotWriter implements SettingsWriter {
    public final Context context;
    public final Object intent;

    public SettingsSnapshotWriter(Context context, Object intent) {
        this.context = context;
        this.intent = intent;
    }

    public void write(AlarmHistoryOutput.Fact fact, long now, int oldValue, int newValue, String unlock) throws JSONException {
        Intent caller = (Intent) this.intent;
        JSONObject data = new JSONObject();
        data.put("version", 1);
        data.put("at", now);
        data.put("value", oldValue);
        data.put("extra", newValue);
        // When unlock is absent the ringer-mode key is left out of the record instead of being
        // stored as null.
        if (unlock != null) data.put("deviceRingerModeUsedForDecision", unlock);
        AlarmHistoryRecorder.settings(context, caller, AlarmHistoryOutput.scope(fact), data);
    }

    @Override
    public void write(SharedPreferences.Editor editor, String prefix) {
        SetAlarm owner = (SetAlarm) this.context;
        String background = (String) this.intent;
        int slot = SetAlarm.alarmSoundId;
        // Base settings are written first, then output and background are added under the same
        // prefix. The background is the one chosen by the caller, not read from the activity.
        owner.saveAlarmPrefs(editor, prefix, true);
        AlarmAdvancedSettings.writeOutput(editor, prefix, owner.advancedOutput);
        AlarmAdvancedSettings.writeBackground(editor, prefix, background);
    }
}
