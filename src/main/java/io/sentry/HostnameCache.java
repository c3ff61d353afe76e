package io.sentry;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HostnameCache {
    public static HostnameCache i;
    public static final long CACHE_DURATION_MS;
    public static final long LOOKUP_TIMEOUT_MS;
    public volatile String hostname;
    public volatile long expirationTime;
    public final AtomicBoolean d;
    public final ExecutorService executor;
    public final long cacheDuration;
    public final y_2 localHostLookup;
    static {
        // Five hours, which is 18,000,000 ms.
        CACHE_DURATION_MS = TimeUnit.HOURS.toMillis(5);
        LOOKUP_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(1);
    }

    public HostnameCache() {
        y_2 lookup = new y_2(0);
        d = new AtomicBoolean(false);
        executor = Executors.newSingleThreadExecutor(new z_2(0));
        this.cacheDuration = CACHE_DURATION_MS;
        this.localHostLookup = lookup;
        // Runs at construction, so building this object can wait up to a second.
        this.updateCache();
    }

    public final void updateCache() {
        long now;
        D1.e_2 task = new D1.e_2(this, 1);
        try {
            // Blocks the caller for at most LOOKUP_TIMEOUT_MS, which is 1000 ms.
            executor.submit(task).get(LOOKUP_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException ex) {
            // Restores the interrupt flag that get() cleared.
            Thread.currentThread().interrupt();
            now = System.currentTimeMillis();
            // On any failure, expirationTime is set one second ahead, for example now plus 1000 ms.
            this.expirationTime = now + TimeUnit.SECONDS.toMillis(1);
        }
        catch (ExecutionException | TimeoutException | RuntimeException ex) {
            now = System.currentTimeMillis();
            this.expirationTime = now + TimeUnit.SECONDS.toMillis(1);
        }
    }
}
