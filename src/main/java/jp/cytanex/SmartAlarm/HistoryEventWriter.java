/*
 * Records one alarm history event in the history database on whatever thread runs it, then runs an
 * optional completion callback. run skips recording while user storage is locked. It opens a
 * database helper that is closed after use, and it hands the event to AlarmHistoryStore with the
 * app version, the timestamp and the device boot count.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import android.provider.Settings;

public final class HistoryEventWriter implements Runnable {
    public final Context context;

    public final AlarmHistoryEvent event;
    public final long timestamp;

    public final Runnable onDone;

    public HistoryEventWriter(Context appContext, AlarmHistoryEvent event, long timestamp, Runnable onDone) {
        this.context = appContext;
        this.event = event;
        this.timestamp = timestamp;
        this.onDone = onDone;
    }

    // Writes the event to the history database; the completion callback always runs.
    @Override
    public final void run() {
        try {
            try {
                // On API 24+ nothing is recorded while the user's storage is still locked.
                if (Build.VERSION.SDK_INT >= 24) {
                    final UserManager um = (UserManager) context.getSystemService(
                            Context.USER_SERVICE);
                    if (um == null || !um.isUserUnlocked()) {
                        // This early return still passes through the outer finally, so onDone
                        // runs.
                        return;
                    }
                }
                final String v = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
                // try-with-resources closes the helper even when accept throws.
                try (AlarmHistoryDbHelper helper = new AlarmHistoryDbHelper(context)) {
                    // Only REGISTER events receive a context; all other events get null.
                    final Context registerCtx =
                            "REGISTER".equals(event.type) ? context : null;
                    final AlarmHistoryStore store = new AlarmHistoryStore(helper.getWritableDatabase(),
                            v == null ? "" : v);
                    long bootCount = -1L;
                    try {
                        // Stays -1 when the setting is missing or cannot be read.
                        bootCount = Settings.Global.getInt(context.getContentResolver(), "boot_count", -1);
                    } catch (RuntimeException ignored) {
                    }
                    store.accept(event, timestamp, bootCount, registerCtx);
                }
            } catch (Exception | LinkageError ignored) {
                // Failures while recording are ignored.
            }
        } finally {
            if (onDone != null) {
                onDone.run();
            }
        }
    }
}
