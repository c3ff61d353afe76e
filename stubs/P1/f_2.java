// Stand-in for Kotlin's toCollection (minified name).
package P1;

import java.util.Collection;

public final class f_2 {
    public static Collection S(Iterable source, Collection target) {
        return kotlin.collections.CollectionsKt.toCollection(source, target);
    }
}
