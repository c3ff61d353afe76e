// Stand-in for a Sentry protocol class (minified name); only its type is used.
package io.sentry.protocol;

public final class s_2 {
}
