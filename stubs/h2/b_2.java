/*
 * Stand-in for Play's OnCompleteListener (under the name the shrinker gave it, as
 * app.alarm.ui.ReviewRequestCallback implements it), because Google Play's in-app review library
 * (com.google.android.play:review) is not served from the registries this build reaches: a(task)
 * is called once the task is complete.
 */
package h2;

public interface b_2 {
    void a(h_2 task);
}
