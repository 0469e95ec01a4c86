/*
 * Plain mutable holder of an enabled flag, a count and a visibility flag.
 */
package app.alarm.ui2;

public final class ViewState {
    public boolean enabled;
    public int count;
    public boolean visible;
}
