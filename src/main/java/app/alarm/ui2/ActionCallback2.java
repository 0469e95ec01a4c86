/*
 * Declares an empty public interface with no methods or constants of its own.
 */
package app.alarm.ui2;

public interface ActionCallback2 {
}
