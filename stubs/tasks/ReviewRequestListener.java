/*
 * Stand-in for Play's OnCompleteListener (under the name the shrinker gave it), because Google
 * Play's in-app review library (com.google.android.play:review) is not served from the registries
 * this build reaches: told once a review task has completed.
 */
package tasks;

public interface ReviewRequestListener {
    void onComplete(ReviewTask task);
}
