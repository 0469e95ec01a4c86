/*
 * The stored state of the in-app review prompt ("in_app_review_preferences"): how many alarms
 * have been saved, when the app was first opened and when a review was last requested (epoch
 * milliseconds, 0 for never).
 */
package app.alarm.ui2;

public final class ReviewRecord {
    public final int saveCount;
    public final long firstOpenedAt;
    public final long lastRequestedAt;

    public ReviewRecord(int saveCount, long firstOpenedAt, long lastRequestedAt) {
        this.saveCount = saveCount;
        this.firstOpenedAt = firstOpenedAt;
        this.lastRequestedAt = lastRequestedAt;
    }
}
