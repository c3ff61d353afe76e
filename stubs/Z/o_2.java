// Stand-in for the media player's HTTP data source factory (minified name): reads URLs through URLConnection.
package Z;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class o_2 implements g_2 {
    @Override
    public h_2 a() {
        return new Source();
    }

    static final class Source implements h_2 {
        private URLConnection conn;
        private InputStream in;
        private Uri uri;

        /**
         * The transfer listener is ignored here, unlike the library's data sources, which report
         * transfers to it.
         */
        @Override
        public void c(G_2 transferListener) {
        }

        @Override
        public long d(l_2 spec) throws IOException {
            uri = spec.uri;
            conn = new URL(uri.toString()).openConnection();
            // Timeouts are 10 and 15 seconds here; the library's HTTP source defaults to 8 seconds
            // each.
            conn.setConnectTimeout(10_000);
            conn.setReadTimeout(15_000);
            conn.setRequestProperty("Accept-Encoding", "identity");
            // Checked first: getInputStream throws FileNotFoundException on 404.
            if (conn instanceof HttpURLConnection http && http.getResponseCode() / 100 != 2) {
                throw new HttpStatusException(http.getResponseCode(), uri);
            }
            in = conn.getInputStream();
            return conn.getContentLengthLong();
        }

        @Override
        public int m(byte[] buffer, int offset, int length) throws IOException {
            return in.read(buffer, offset, length);
        }

        @Override
        public Uri g() {
            return uri;
        }

        @Override
        public void close() throws IOException {
            if (in != null) in.close();
            if (conn instanceof HttpURLConnection http) http.disconnect();
            in = null;
            conn = null;
        }
    }
}
