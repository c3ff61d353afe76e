// Stand-in for Sentry's host-name cache thread factory (minified name).
package io.sentry;

import java.util.concurrent.ThreadFactory;

public final class z_2 implements ThreadFactory {
    // The id told apart the factories merged into this class; only 0 is used.
    public z_2(int id) {
    }

    @Override
    public Thread newThread(Runnable task) {
        Thread thread = new Thread(task, "HostnameCache");
        thread.setDaemon(true);
        return thread;
    }
}
