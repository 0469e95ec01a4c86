/*
 * Answers whether text fits at a given size and int argument.
 */
package app.alarm.ui2;

public interface LineFitCheck {
        boolean fits(float textSize, int lineIndex);
    }
