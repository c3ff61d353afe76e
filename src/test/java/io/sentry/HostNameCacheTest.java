package io.sentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;

import org.junit.Test;

public class HostNameCacheTest {
    @Test
    public void constructionCachesThisMachinesHostNameForFiveHours() throws Exception {
        long before = System.currentTimeMillis();
        A_2 cache = new A_2();
        assertEquals(InetAddress.getLocalHost().getCanonicalHostName(), cache.b);
        assertTrue(cache.c >= before + A_2.g && cache.c <= System.currentTimeMillis() + A_2.g);
    }
}
