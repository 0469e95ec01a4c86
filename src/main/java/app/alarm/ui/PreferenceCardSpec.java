package app.alarm.ui;

/**
 * The owner a ScheduledTask runs its action for. Nothing in the program builds one or reads
 * anything from it; ScheduledTask only keeps it beside its Runnable.
 */
public final class PreferenceCardSpec {
}
