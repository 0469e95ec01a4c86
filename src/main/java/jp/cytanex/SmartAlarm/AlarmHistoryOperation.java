package jp.cytanex.SmartAlarm;

/**
 * Where a user action on a ringing alarm came from (SCREEN, NOTIFICATION, SNOOZE_TIME_DIALOG) and
 * how it was made (TAP, CONFIRM, LONG_PRESS, SLIDE, DIALOG_TIMEOUT). While run executes an action,
 * the history events that the action records carry this source and method.
 */
public final class AlarmHistoryOperation {

    public static final AlarmHistoryOperation UNKNOWN = new AlarmHistoryOperation("UNKNOWN", "UNKNOWN");

    private static final ThreadLocal<AlarmHistoryOperation> CURRENT = new ThreadLocal<>();

    public final String actionSource;
    public final String operationMethod;

    public AlarmHistoryOperation(String actionSource, String operationMethod) {
        this.actionSource = actionSource;
        this.operationMethod = operationMethod;
    }

    /** The operation of an action on the alarm screen that ended with the given cause. */
    public static AlarmHistoryOperation forCause(String cause) {
        return new AlarmHistoryOperation("SCREEN",
                "DIALOG_TIMEOUT".equals(cause) ? "DIALOG_TIMEOUT" : "TAP");
    }

    /** Runs an action tapped in the given place. */
    public static void from(String actionSource, Runnable action) {
        run(new AlarmHistoryOperation(actionSource, "TAP"), action);
    }

    public static void run(AlarmHistoryOperation operation, Runnable action) {
        AlarmHistoryOperation previous = CURRENT.get();
        CURRENT.set(operation == null ? UNKNOWN : operation);
        try {
            action.run();
        } finally {
            if (previous == null) {
                CURRENT.remove();
            } else {
                CURRENT.set(previous);
            }
        }
    }

    /** The operation running in this thread, or null outside of run. */
    public static AlarmHistoryOperation current() {
        return CURRENT.get();
    }
}
