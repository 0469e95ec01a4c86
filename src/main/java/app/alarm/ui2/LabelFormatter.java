/*
 * Turns an index into the text label shown for it.
 */
package app.alarm.ui2;

public interface LabelFormatter {
    String formatLabel(int index);
}
