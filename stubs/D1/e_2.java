// Stand-in for Sentry's host-name cache refresh task (minified name).
package D1;

import io.sentry.A_2;
import java.util.concurrent.Callable;

public final class e_2 implements Callable<Void> {
    private final A_2 cache;

    // The id told apart the tasks merged into this class; only the refresh (1) is used.
    public e_2(A_2 cache, int id) {
        this.cache = cache;
    }

    @Override
    public Void call() throws Exception {
        cache.b = cache.e.call().getCanonicalHostName();
        cache.c = System.currentTimeMillis() + cache.a;
        return null;
    }
}
