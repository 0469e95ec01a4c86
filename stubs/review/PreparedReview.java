/*
 * Stand-in for Play's ReviewInfo (under the name the shrinker gave it), because Google Play's in-
 * app review library (com.google.android.play:review) is not served from the registries this build
 * reaches: the prepared review that a launch would show. This stand-in never prepares one.
 */
package review;

public final class PreparedReview {
}
