/*
 * Library internals (collection's SimpleArrayMap), reached only from the spring frame branch of
 * app.listener.TaskRunnable, which keeps the delayed start time of each spring in it. The least
 * that compiles: a plain hash map.
 */
package collection;

import java.util.HashMap;

public class LiteMap extends HashMap<Object, Object> {
}
