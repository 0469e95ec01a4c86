/*
 * Stand-in for Play's ReviewInfo (under the name the shrinker gave it, as
 * app.alarm.ui.ReviewRequestCallback reads it), because Google Play's in-app review library
 * (com.google.android.play:review) is not served from the registries this build reaches: the
 * prepared review that a launch would show. This stand-in never prepares one.
 */
package f3;

public final class a_2 {
}
