// Stand-in for the media source factory's delegate loader (minified name): its data source factory and per-type caches.
package c;

import java.util.HashMap;

public final class n_2 {
    public Z.g_2 e;
    public final HashMap<Object, Object> c_3 = new HashMap<>();
    public final HashMap<Object, Object> d = new HashMap<>();
}
