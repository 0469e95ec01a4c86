/*
 * A test on a float and an int that returns whether the pair is accepted.
 */
package app.alarm.ui;

public interface FloatIntPredicate {
	boolean accept(float x, int i);
}
