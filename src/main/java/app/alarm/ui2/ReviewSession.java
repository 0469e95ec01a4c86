/*
 * The review request of the current main-screen session: whether a request may still be shown
 * (enabled) and the id of the latest request, so a late result of an older request is dropped.
 */
package app.alarm.ui2;

public final class ReviewSession {
    public boolean enabled = true;
    public int currentRequestId;

    /** Starts a new request and returns its id. */
    public final int nextRequestId() {
        return ++currentRequestId;
    }
}
