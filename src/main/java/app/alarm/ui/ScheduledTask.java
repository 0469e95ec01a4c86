/*
 * Immutable pair holding a PreferenceCardSpec owner together with the Runnable to run for it.
 */
package app.alarm.ui;

/**
 * 所有オブジェクトと実行する処理の組を保持する。
 */
public final class ScheduledTask {
    public final PreferenceCardSpec owner;
    public final Runnable task;

    public ScheduledTask(PreferenceCardSpec owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }
}
