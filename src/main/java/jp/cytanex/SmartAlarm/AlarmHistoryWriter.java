/*
 * Builds a small JSON record of one alarm-history fact and hands it, with the stored context and
 * intent, to AlarmHistoryRecorder.settings under a scope string that AlarmHistoryOutput derives
 * from the fact.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlarmHistoryWriter {
    public final Context context;
    public final Intent intent;

    public AlarmHistoryWriter(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public final void write(AlarmHistoryOutput.Fact fact, long at, int value, int extra,
            String mode) throws JSONException {
        JSONObject payload = new JSONObject();
        // Each payload carries format number 1. The mode key is added only for a non-null mode, so
        // a null mode leaves the key absent.
        payload.put("version", 1);
        payload.put("at", at);
        payload.put("value", value);
        payload.put("extra", extra);
        if (mode != null) {
            payload.put("deviceRingerModeUsedForDecision", mode);
        }
        String scope = AlarmHistoryOutput.scope(fact);
        AlarmHistoryRecorder.settings(this.context, this.intent, scope, payload);
    }
}
