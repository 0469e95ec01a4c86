/*
 * Handed to AlarmUpdateDiagnostics.execute by Alarms.updateAllalarms. When the update task fails,
 * execute takes this handler's context to queue the run's diagnostic record for the update
 * failure log.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;

public final class AlarmErrorHandler {
    public final Context context;

    public AlarmErrorHandler(Context context) {
        this.context = context;
    }
}
