package jp.cytanex.SmartAlarm;

/**
 * What was recorded in "alarm_presentation_diagnostics" about how the last alarm was put on
 * screen: the alarm and its scheduled time, when it was recorded, whether it went the activity or
 * the notification route, the notification and full-screen permissions and channel importance at
 * the time, whether the device was locked, which steps completed, and the failure text if any.
 */
final class AlarmPresentationDiagnostics$Snapshot {
    public final String alarmId;
    public final long scheduledAt;
    public final long recordedAt;
    public final String route;
    public final boolean overlayAllowed;
    public final boolean notificationsEnabled;
    public final int alarmChannelImportance;
    public final boolean fullScreenAllowed;
    public final boolean deviceLocked;
    public final boolean notificationRequestCompleted;
    public final boolean activityStarted;
    public final boolean screenShown;
    public final String failure;

    public AlarmPresentationDiagnostics$Snapshot(String alarmId, long scheduledAt, long recordedAt,
            String route, boolean overlayAllowed, boolean notificationsEnabled,
            int alarmChannelImportance, boolean fullScreenAllowed, boolean deviceLocked,
            boolean notificationRequestCompleted, boolean activityStarted, boolean screenShown,
            String failure) {
        this.alarmId = alarmId;
        this.scheduledAt = scheduledAt;
        this.recordedAt = recordedAt;
        this.route = route;
        this.overlayAllowed = overlayAllowed;
        this.notificationsEnabled = notificationsEnabled;
        this.alarmChannelImportance = alarmChannelImportance;
        this.fullScreenAllowed = fullScreenAllowed;
        this.deviceLocked = deviceLocked;
        this.notificationRequestCompleted = notificationRequestCompleted;
        this.activityStarted = activityStarted;
        this.screenShown = screenShown;
        this.failure = failure;
    }
}
