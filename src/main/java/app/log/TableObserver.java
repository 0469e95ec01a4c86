/*
 * Library internals (Room's invalidation observer), reached only from case 0 of ImageLoadTask:
 * told which tables changed.
 */
package app.log;

import java.util.Set;

public interface TableObserver {
    void onTablesInvalidated(Set tableIds);
}
