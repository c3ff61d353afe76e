// Stand-in for Guava's ImmutableList as the media player uses it (minified name).
package I1;

import java.util.List;

public final class Y_2 {
    public static final Y_2 n = new Y_2(List.of());
    public final int m; // size
    private final List<?> items;

    Y_2(List<?> items) {
        this.items = items;
        m = items.size();
    }

    public Object get(int index) {
        return items.get(index);
    }
}
