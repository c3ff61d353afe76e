package io.sentry;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class A_2 {
    public static A_2 i;
    public static final long g;
    public static final long h;
    public volatile String b;
    public volatile long c;
    public final AtomicBoolean d;
    public final ExecutorService f;
    public final long a;
    public final y_2 e;
    static {
        // Five hours, which is 18,000,000 ms.
        g = TimeUnit.HOURS.toMillis(5);
        h = TimeUnit.SECONDS.toMillis(1);
    }

    public A_2() {
        y_2 store = new y_2(0);
        d = new AtomicBoolean(false);
        f = Executors.newSingleThreadExecutor(new z_2(0));
        this.a = g;
        this.e = store;
        // Runs at construction, so building this object can wait up to a second.
        this.a();
    }

    public final void a() {
        long now;
        D1.e_2 task = new D1.e_2(this, 1);
        try {
            // Blocks the caller for at most h, which is 1000 ms.
            f.submit(task).get(h, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException ex) {
            // Restores the interrupt flag that get() cleared.
            Thread.currentThread().interrupt();
            now = System.currentTimeMillis();
            // On any failure, c is set one second ahead, for example now plus 1000 ms.
            this.c = now + TimeUnit.SECONDS.toMillis(1);
        }
        catch (ExecutionException | TimeoutException | RuntimeException ex) {
            now = System.currentTimeMillis();
            this.c = now + TimeUnit.SECONDS.toMillis(1);
        }
    }
}
