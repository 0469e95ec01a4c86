package jp.cytanex.SmartAlarm;

/**
 * The alarm screen's timers as they stood when the snooze-time selection paused them: the time
 * left before the alarm stops by itself and before the stabilization step (-1 when that timer was
 * not running), and whether the music-end poll was running. Cancelling the selection re-arms them.
 */
public final class PausedAlarmTimers {
    public final long silencingRemaining;
    public final long stabilizationRemaining;
    public final boolean repeatRunning;

    public PausedAlarmTimers(long silencingRemaining, long stabilizationRemaining, boolean repeatRunning) {
        this.silencingRemaining = silencingRemaining;
        this.stabilizationRemaining = stabilizationRemaining;
        this.repeatRunning = repeatRunning;
    }
}
