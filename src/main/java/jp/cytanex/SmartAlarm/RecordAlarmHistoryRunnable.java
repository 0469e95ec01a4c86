/*
 * Records one alarm-history event into the history database through AlarmHistoryStore, along with
 * its time, the device boot count and the app's version name. Any failure is swallowed. onDone,
 * when non-null, runs in every case, including the early return for a locked user.
 */
package jp.cytanex.SmartAlarm;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import android.provider.Settings;

public final class RecordAlarmHistoryRunnable implements Runnable {
    public final Context context;
    public final AlarmHistoryEvent event;
    public final long eventTime;
    public final Runnable onDone;

    public RecordAlarmHistoryRunnable(Context context, AlarmHistoryEvent event, long eventTime,
            Runnable onDone) {
        this.context = context;
        this.event = event;
        this.eventTime = eventTime;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        try {
            // From API 24 the user can be locked until the first unlock after boot, when
            // credential-protected storage is unavailable. A missing UserManager is treated the
            // same way, and nothing is recorded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                UserManager userManager = (UserManager) this.context.getSystemService("user");
                if (userManager == null || !userManager.isUserUnlocked()) {
                    return;
                }
            }
            String version = this.context.getPackageManager()
                    .getPackageInfo(this.context.getPackageName(), 0).versionName;
            try (AlarmHistoryDbHelper helper = new AlarmHistoryDbHelper(this.context)) {
                AlarmHistoryStore store = new AlarmHistoryStore(helper.getWritableDatabase(),
                        version != null ? version : "");
                // -1 marks an unknown boot count. It is the default when the setting is absent and
                // is kept when reading the setting throws.
                long bootCount = -1L;
                try {
                    bootCount = Settings.Global.getInt(this.context.getContentResolver(), "boot_count", -1);
                } catch (RuntimeException e) {}
                store.accept(this.event, this.eventTime, bootCount);
            }
        } catch (Exception | LinkageError e) {
            // Failures while recording are ignored.
        } finally {
            if (this.onDone != null) {
                this.onDone.run();
            }
        }
    }
}
