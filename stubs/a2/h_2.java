// Stand-in for Kotlin's Intrinsics (minified name); hands on to kotlin-stdlib.
package a2;

import kotlin.jvm.internal.Intrinsics;

public final class h_2 {
    public static boolean a(Object x, Object y) {
        return Intrinsics.areEqual(x, y);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    // Written out: Intrinsics would name this wrapper, not the caller, in its message.
    public static void e(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
