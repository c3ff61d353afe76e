// Stand-in for Kotlin's map builders mapOf and mapCapacity (minified name).
package P1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class r_2 {
    public static Map K(O1.c_2 pair) {
        return Collections.singletonMap(pair.a, pair.b);
    }

    public static Map L(O1.c_2... pairs) {
        Map map = new LinkedHashMap(J(pairs.length));
        for (O1.c_2 p : pairs) {
            map.put(p.a, p.b);
        }
        return map;
    }

    public static int J(int expectedSize) {
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }
}
