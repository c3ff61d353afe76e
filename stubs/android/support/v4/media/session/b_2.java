// Stand-in for Kotlin's closeFinally (minified name).
package android.support.v4.media.session;

import java.io.Closeable;

public final class b_2 {
    public static void k(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
