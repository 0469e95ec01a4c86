/*
 * Resolves a sound's display name and keeps it only if preferences still hold the same sound id
 * and sound for idSuffix, so a result for a sound changed meanwhile is dropped. A kept name goes
 * into the owner's labelCache under nameKey. The finally block removes nameKey from pendingKeys on
 * every exit, even when resolution throws, so the key can be requested again.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;

public final class SoundNameResolveTask implements Runnable {
    public final QuickTimerAdapter owner;
    public final Context context;
    public final int alarmId;
    public final String soundName;
    public final SharedPreferences prefs;
    public final String idSuffix;
    public final String nameKey;

    public SoundNameResolveTask(QuickTimerAdapter owner, Context context, int alarmId, String soundName,
            SharedPreferences prefs, String idSuffix, String nameKey) {
        this.owner = owner;
        this.context = context;
        this.alarmId = alarmId;
        this.soundName = soundName;
        this.prefs = prefs;
        this.idSuffix = idSuffix;
        this.nameKey = nameKey;
    }

    @Override
    public final void run() {
        try {
            String resolveddisplay = AlarmSupport.resolveDisplayName(alarmId, context, soundName);
            int savedId = prefs.getInt("keyalarmsoundid" + idSuffix, 0);
            String savedSound = prefs.getString("keyalarm" + idSuffix, "default");
            // Missing entries read as 0 and "default"; the sound comparison treats two nulls as
            // equal.
            if (savedId == alarmId && (soundName == null ? savedSound == null : soundName.equals(savedSound))) {
                if (resolveddisplay == null) {
                    // An unresolved name is cached as the unknown string but never written to
                    // preferences.
                    resolveddisplay = context.getString(R.string.unknown);
                } else {
                    SharedPreferences.Editor edit = prefs.edit();
                    AlarmSupport.putSavedName(context, edit, idSuffix, alarmId, soundName, resolveddisplay);
                    edit.apply();
                }
                owner.labelCache.put(nameKey, resolveddisplay);
            }
        } finally {
            owner.pendingKeys.remove(nameKey);
        }
    }
}
