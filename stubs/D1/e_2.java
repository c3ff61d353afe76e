// Stand-in for Sentry's host-name cache refresh task (minified name).
package D1;

import io.sentry.HostnameCache;
import java.util.concurrent.Callable;

public final class e_2 implements Callable<Void> {
    private final HostnameCache cache;

    // The id told apart the tasks merged into this class; only the refresh (1) is used.
    public e_2(HostnameCache cache, int id) {
        this.cache = cache;
    }

    @Override
    public Void call() throws Exception {
        cache.hostname = cache.localHostLookup.call().getCanonicalHostName();
        cache.expirationTime = System.currentTimeMillis() + cache.cacheDuration;
        return null;
    }
}
