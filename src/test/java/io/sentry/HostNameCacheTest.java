/*
 * Checks that a new host-name cache resolves this machine's canonical host name at once and sets
 * its expiry one cache duration later, bounded by clock reads taken before and after construction.
 */
package io.sentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;

import org.junit.Test;

public class HostNameCacheTest {
    @Test
    public void constructionCachesThisMachinesHostNameForFiveHours() throws Exception {
        long before = System.currentTimeMillis();
        HostnameCache cache = new HostnameCache();
        assertEquals(InetAddress.getLocalHost().getCanonicalHostName(), cache.hostname);
        assertTrue(cache.expirationTime >= before + HostnameCache.CACHE_DURATION_MS
                && cache.expirationTime <= System.currentTimeMillis() + HostnameCache.CACHE_DURATION_MS);
    }
}
