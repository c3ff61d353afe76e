/*
 * A stateless h_2 implementation whose methods do nothing, return null or throw, so no bytes are
 * ever produced through it. Both d and m throw only after their parameter passes the Kotlin null
 * check.
 */
package app.player;

import android.net.Uri;

import java.io.IOException;

import Z.h_2;
import Z.G_2;
import Z.l_2;

import kotlin.jvm.internal.Intrinsics;

/** Data source for cache-only playback: opening or reading from upstream always fails. */
public final class CacheOnlyDataSource implements h_2 {
    @Override // Z.h_2
    public final void c(G_2 transferListener) {
        Intrinsics.checkNotNullParameter(transferListener, "transferListener");
    }

    @Override // Z.h_2
    public final void close() {
    }

    @Override // Z.h_2
    public final long d(l_2 dataSpec) throws IOException {
        Intrinsics.checkNotNullParameter(dataSpec, "dataSpec");
        // Any non-null dataSpec reaches this throw, so every caller of d gets an IOException.
        throw new IOException("cache-only play mode: upstream forbidden");
    }

    @Override // Z.h_2
    public final Uri g() {
        return null;
    }

    @Override
    public final int m(byte[] buffer, int offset, int length) {
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        // Reads fail with IllegalStateException rather than IOException.
        throw new IllegalStateException("cache-only play mode");
    }
}
