package scheduling;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Calls of platform API 23 and later, kept apart from the callers that check the API level:
 * exact alarms that may fire while the device is idle, runtime permissions, the notification
 * service, and StaticLayout builders set up like the legacy StaticLayout constructor
 * (spacing multiplier 1, no extra spacing, no font padding, simple line breaking).
 */
public final class AlarmScheduler {

    /** Request code of the calendar permission asked for by the holiday import. */
    public static final int REQUEST_CALENDAR_PERMISSION = 701;

    private AlarmScheduler() {
    }

    /** Schedules pendingIntent at triggerAtMillis (wall clock), also in Doze. */
    public static void scheduleCompat(AlarmManager alarmManager, long triggerAtMillis,
                                      PendingIntent pendingIntent) {
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
    }

    /** PackageManager.PERMISSION_GRANTED (0) when notifications may be posted. */
    public static int checkNotificationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS);
    }

    public static Object getNotificationService(Context context) {
        return context.getSystemService(NotificationManager.class);
    }

    public static Object getNotificationManager(Context context) {
        return context.getSystemService(NotificationManager.class);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, REQUEST_CALENDAR_PERMISSION);
    }

    public static StaticLayout.Builder createBuilder(CharSequence text, int end, TextPaint paint, int width) {
        return StaticLayout.Builder.obtain(text, 0, end, paint, width);
    }

    public static StaticLayout.Builder obtainBuilder(CharSequence text, int end, TextPaint paint, int width) {
        return StaticLayout.Builder.obtain(text, 0, end, paint, width);
    }

    /** Left (normal) alignment. */
    public static StaticLayout.Builder applyFirst(StaticLayout.Builder builder) {
        return builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
    }

    /** Centred alignment. */
    public static StaticLayout.Builder applyAlignment(StaticLayout.Builder builder) {
        return builder.setAlignment(Layout.Alignment.ALIGN_CENTER);
    }

    public static StaticLayout.Builder applySecond(StaticLayout.Builder builder) {
        return builder.setLineSpacing(0f, 1f);
    }

    public static StaticLayout.Builder applyLineSpacing(StaticLayout.Builder builder) {
        return builder.setLineSpacing(0f, 1f);
    }

    public static StaticLayout.Builder applyThird(StaticLayout.Builder builder) {
        return builder.setIncludePad(false);
    }

    public static StaticLayout.Builder applyIncludePad(StaticLayout.Builder builder) {
        return builder.setIncludePad(false);
    }

    public static StaticLayout.Builder applyFourth(StaticLayout.Builder builder) {
        return builder.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
    }

    public static StaticLayout.Builder applyDefaults(StaticLayout.Builder builder) {
        return builder.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
    }
}
