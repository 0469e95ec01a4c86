/*
 * Declares a test of a calendar day against an integer mask.
 */
package app.alarm.ui2;

import java.util.Calendar;

public interface ItemMarker {
    boolean matches(Calendar day, int mask);
}
