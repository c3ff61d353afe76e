// Stand-in for Kotlin's EmptySet (minified name).
package P1;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

public final class p_2 extends AbstractSet {
    public static final p_2 j = new p_2();

    @Override
    public Iterator iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
