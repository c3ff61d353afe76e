/*
 * Plain mutable holder: two Doubles, two copy-on-write sets, one protocol object.
 */
package io.sentry;

import java.util.concurrent.CopyOnWriteArraySet;

public final class B1_2 {
    public Double a;
    public Double b;
    public CopyOnWriteArraySet c;
    public CopyOnWriteArraySet d;
    public io.sentry.protocol.s_2 e;
}
