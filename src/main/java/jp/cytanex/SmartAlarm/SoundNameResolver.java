/*
 * Resolves an alarm sound's display name on the adapter's executor thread and publishes it to the
 * adapter's shared name cache. QuickTimerAdapter adds the cache key to its pending set before it
 * submits this task. run resolves the name, checks the stored sound again, saves and caches the
 * result, and always clears the pending key.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public final class SoundNameResolver implements Runnable {
    public final QuickTimerAdapter adapter;

    public final Context context;

    public final int alarmId;

    public final String soundUri;

    public final SharedPreferences preferences;

    public final String settingsId;

    public final String cacheKey;

    public SoundNameResolver(QuickTimerAdapter adapter, Context context, int alarmId, String soundUri,
            SharedPreferences preferences, String settingsId, String cacheKey) {
        this.adapter = adapter;
        this.context = context;
        this.alarmId = alarmId;
        this.soundUri = soundUri;
        this.preferences = preferences;
        this.settingsId = settingsId;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void run() {
        final Context context = this.context;
        final int alarmId = this.alarmId;
        final String soundUri = this.soundUri;
        final SharedPreferences preferences = this.preferences;
        final String settingsId = this.settingsId;
        final String cacheKey = this.cacheKey;
        final QuickTimerAdapter adapter = this.adapter;
        final Set<String> pending = adapter.pendingKeys;
        try {
            String resolved = AlarmSupport.resolveDisplayName(alarmId, context, soundUri);
            int currentId = preferences.getInt("keyalarmsoundid" + settingsId, 0);
            String currentUri = preferences.getString("keyalarm" + settingsId, "default");
            // The name is only stored when the sound has not been changed in the meantime.
            if (currentId != alarmId
                    || (soundUri == null ? currentUri != null : !soundUri.equals(currentUri))) {
                return;
            }
            // A name that cannot be resolved is cached as the unknown text but never saved to
            // preferences.
            if (resolved == null) {
                resolved = context.getString(R.string.unknown);
            } else {
                SharedPreferences.Editor editor = preferences.edit();
                AlarmSupport.putSavedName(context, editor, settingsId, alarmId, soundUri, resolved);
                editor.apply();
            }
            adapter.nameCache.put(cacheKey, resolved);
        } finally {
            // Runs on every exit, including the early return and exceptions, so a later bind can
            // submit the same key again.
            pending.remove(cacheKey);
        }
    }
}
