/*
 * How the three text blocks of a next-alarm widget were fitted: the alarm text on top (target),
 * the time (time) and the day line at the bottom (day), each a TextLayoutResult or null when the
 * widget has no such block. kind tells which layout made it.
 */
package app.alarm.layout;

public final class LayoutResult {
    public final Object target;
    public final Object time;
    public final Object day;
    public final int kind;

    public LayoutResult(Object target, Object time, Object day, int kind) {
        this.target = target;
        this.time = time;
        this.day = day;
        this.kind = kind;
    }
}
