/*
 * Library internals (androidx.lifecycle's view-model creation extras), reached only from case 1
 * of app.tasks.TaskDispatch: b is the key under which the view model's store key is passed. The
 * least that compiles.
 */
package androidx.lifecycle;

public final class q0_2 {
    public static final Object b = new Object();

    private q0_2() {
    }
}
