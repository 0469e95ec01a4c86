/*
 * Library internals (Kotlin's EmptySet), reached only from the table-invalidation branch of
 * app.log.ImageLoadTask, which reports no changed tables when the database cannot be read.
 */
package sets;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

public final class EmptyIdSet extends AbstractSet<Object> {
    public static final EmptyIdSet INSTANCE = new EmptyIdSet();

    private EmptyIdSet() {
    }

    @Override
    public Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
