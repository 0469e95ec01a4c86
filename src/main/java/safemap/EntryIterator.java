/*
 * Library internals (arch core's SafeIterableMap iterator), reached only from the
 * table-invalidation branch of app.log.ImageLoadTask, which walks the observer map's entries with
 * it. The least that compiles: it walks the entries it is given.
 */
package safemap;

import java.util.Iterator;

public class EntryIterator implements Iterator<Object> {
    private final Iterator<?> entries;

    public EntryIterator(Iterator<?> entries) {
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Object next() {
        return entries.next();
    }
}
