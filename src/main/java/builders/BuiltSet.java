/*
 * Library internals (Kotlin's SetBuilder), reached only from the table-invalidation branch of
 * app.log.ImageLoadTask, which collects the ids of the changed tables in it. The set keeps its
 * insertion order; once build() is called on the backing set it takes no more ids.
 */
package builders;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class BuiltSet extends AbstractSet<Integer> {
    public static final class Backing extends LinkedHashSet<Integer> {
        private boolean built;

        public Backing build() {
            built = true;
            return this;
        }

        @Override
        public boolean add(Integer value) {
            if (built) {
                throw new UnsupportedOperationException();
            }
            return super.add(value);
        }
    }

    public final Backing backing = new Backing();

    @Override
    public boolean add(Integer value) {
        return backing.add(value);
    }

    @Override
    public Iterator<Integer> iterator() {
        return backing.iterator();
    }

    @Override
    public int size() {
        return backing.size();
    }
}
