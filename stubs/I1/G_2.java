// Stand-in for Guava's ImmutableList factory as the media player uses it (minified name).
package I1;

import java.util.List;

public final class G_2 {
    /** A list of one item. */
    public static Y_2 p(Object item) {
        return new Y_2(List.of(item));
    }
}
