/*
 * Callback that receives an entered string through accept, or is told of a cancel.
 */
package app.alarm.ui2;

public interface TextCallback {
    void accept(String t);
    void cancel();
}
