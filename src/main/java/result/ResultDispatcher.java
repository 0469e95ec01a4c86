/*
 * Library internals (androidx.activity's result dispatch), reached only from case 5 of
 * app.repeat.TaskRunnable, which nothing in the program builds: hands a result Intent and its
 * code on. The least that compiles.
 */
package result;

import android.content.Intent;

public interface ResultDispatcher {
    void dispatch(Intent data, int code);
}
