/*
 * Wraps one ClockFaceContainer in a final field set once by the constructor.
 */
package app.listener;

public final class ClockFaceHolder {
    public final ClockFaceContainer clockView;

    public ClockFaceHolder(ClockFaceContainer clockFaceContainer) {
        this.clockView = clockFaceContainer;
    }
}
