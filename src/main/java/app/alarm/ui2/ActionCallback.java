/*
 * Single-method callback for an action that takes no arguments and returns nothing.
 */
package app.alarm.ui2;

public interface ActionCallback {
   void perform();
}
