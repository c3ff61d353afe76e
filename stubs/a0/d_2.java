// Stand-in for the media player's cache data source factory (CacheDataSource.Factory-shaped, minified name).
package a0;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class d_2 implements Z.g_2 {
    public v_2 a; // the cache
    public Z.g_2 c; // upstream
    public int d; // flags; none changes how this stand-in reads

    @Override
    public Z.h_2 a() {
        return new Source(a, c.a());
    }

    /** Reads a key from the cache when it is whole there; otherwise reads upstream and keeps what it reads. */
    static final class Source implements Z.h_2 {
        private final v_2 cache;
        private final Z.h_2 upstream;
        private InputStream cached;
        private OutputStream out;
        private File tmp;
        private String key;
        private Uri uri;

        Source(v_2 cache, Z.h_2 upstream) {
            this.cache = cache;
            this.upstream = upstream;
        }

        @Override
        public void c(Z.G_2 transferListener) {
            upstream.c(transferListener);
        }

        @Override
        public long d(Z.l_2 spec) throws IOException {
            uri = spec.uri;
            key = spec.key;
            long len = cache.h(key).b();
            if (len > 0 && cache.g(0, len, key) == len) {
                cached = new FileInputStream(cache.file(key, ".data"));
                return len;
            }
            long upstreamLen = upstream.d(spec);
            tmp = File.createTempFile("part", ".tmp", cache.dir);
            out = new FileOutputStream(tmp);
            return upstreamLen;
        }

        @Override
        public int m(byte[] buffer, int offset, int length) throws IOException {
            if (cached != null) return cached.read(buffer, offset, length);
            int n = upstream.m(buffer, offset, length);
            if (n > 0) out.write(buffer, offset, n);
            if (n == -1 && out != null) { // read to the end: commit
                out.close();
                out = null;
                cache.commit(key, tmp);
                tmp = null;
            }
            return n;
        }

        @Override
        public Uri g() {
            return uri;
        }

        @Override
        public void close() throws IOException {
            if (cached != null) cached.close();
            if (out != null) out.close();
            if (tmp != null) tmp.delete(); // not read to the end: keep nothing
            cached = null;
            out = null;
            tmp = null;
            upstream.close();
        }
    }
}
