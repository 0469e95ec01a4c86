/*
 * Applies and saves alarm templates for a SetAlarm screen. The context must be that activity, or
 * the casts throw.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;


public final class SetAlarmTemplateCallbacks
        implements AlarmTemplateDialogs$TemplateApplier, AlarmTemplateDialogs$TemplateSaver {
    public final Context host;

    public SetAlarmTemplateCallbacks(Context context) {
        host = context;
    }

    @Override
    public boolean apply(int id) {
        SetAlarm activity = (SetAlarm) host;
        // Loads the template's settings into the screen, refreshes summaries and static copies,
        // and marks the alarm as changed. The method always returns true.
        activity.loadAlarm(String.valueOf(id), true);
        activity.refreshSummaries();
        activity.copyStateToStatics();
        activity.changed = true;
        return true;
    }

    @Override
    public boolean save(String name, int id) {
        SetAlarm activity = (SetAlarm) host;
        // The save result comes from AlarmTemplateStore.save, using the activity's preferences.
        return AlarmTemplateStore.save(
                activity.prefs, id, name, new TemplateDialogCallbacks(activity));
    }
}
