// Stand-in for the media player's data spec (minified name).
package Z;

import android.net.Uri;

public final class l_2 {
    public final Uri uri;
    public final String key; // cache key

    public l_2(Uri uri) {
        this.uri = uri;
        key = uri.toString();
    }
}
