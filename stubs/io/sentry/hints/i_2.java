// Stand-in for a Sentry hint object (minified name); the caller makes one and drops it.
package io.sentry.hints;

public final class i_2 {
}
