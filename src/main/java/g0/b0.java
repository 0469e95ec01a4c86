/*
 * Library internals (core's ViewCompat: its reflective field lookup a), reached only from the
 * insets check of the music picker's layout listeners, which read the field and do not use it.
 * The least that compiles: no field is looked up.
 */
package g0;

import java.lang.reflect.Field;

public final class b0 {
    public static Field a;

    private b0() {
    }
}
