// Stand-in for Sentry's local-host lookup (minified name).
package io.sentry;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

public final class y_2 implements Callable<InetAddress> {
    // The id told apart the lookups merged into this class; only 0 is used.
    public y_2(int id) {
    }

    @Override
    public InetAddress call() throws UnknownHostException {
        return InetAddress.getLocalHost();
    }
}
