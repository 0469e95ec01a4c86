/*
 * Stand-in for Play's OnSuccessListener (under the name the shrinker gave it, as
 * SmartAlarmActivity$22 implements it), because Google Play's in-app review library
 * (com.google.android.play:review) is not served from the registries this build reaches: called
 * with the result of a successful task.
 */
package h2;

public interface c {
    void onSuccess(Object result);
}
