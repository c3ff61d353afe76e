// Stand-in for Kotlin's EmptyMap (minified name).
package P1;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

public final class o_2 extends AbstractMap {
    public static final o_2 j = new o_2();

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
