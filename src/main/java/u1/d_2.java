/*
 * Library internals (WorkManager's broadcast-receiver constraint tracker), reached only from the
 * default branch of app.alarm.ui2.ClockReceiver, which nothing in the program builds: the tracker
 * is handed each broadcast the receiver gets. The least that compiles.
 */
package u1;

import android.content.Intent;

public abstract class d_2 {
    public abstract void f(Intent intent);
}
