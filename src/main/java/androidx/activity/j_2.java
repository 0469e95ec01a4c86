/*
 * A piece of androidx.activity's own internals that the shrinker merged into the program: the
 * holder of a runnable that runs once (app.listener.TaskRunnable case 2 runs it and clears it).
 * It is reached only from that library branch, so it has the least that compiles: the runnable c.
 */
package androidx.activity;

public final class j_2 {
    public Runnable c;
}
