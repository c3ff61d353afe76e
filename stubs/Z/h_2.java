// Stand-in for the media player's data source interface (DataSource-shaped, minified name).
package Z;

import android.net.Uri;

import java.io.IOException;

public interface h_2 {
    void c(G_2 transferListener);

    /** Opens; gives the length, or -1 when unknown. */
    long d(l_2 dataSpec) throws IOException;

    /** Reads; -1 at the end. */
    int m(byte[] buffer, int offset, int length) throws IOException;

    Uri g();

    void close() throws IOException;
}
