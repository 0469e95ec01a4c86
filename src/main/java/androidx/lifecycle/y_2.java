/*
 * Library internals (androidx.lifecycle's LiveData value posting), reached only from case 4 of
 * app.log.ImageLoadTask: the lock a, the posted value f (k while none is pending) and h, which
 * sets the value. The least that compiles: h keeps the value.
 */
package androidx.lifecycle;

public class y_2 {
    public static final Object k = new Object();

    public final Object a = new Object();
    public volatile Object f = k;
    public Object value;

    public void h(Object newValue) {
        this.value = newValue;
    }
}
