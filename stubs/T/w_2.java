// Stand-in for the media player's media item local configuration (minified name).
package T;

import android.net.Uri;

import java.util.List;

public final class w_2 {
    public final Uri uri;

    public w_2(Uri uri, Object mimeType, Object drm, List<?> streamKeys, I1.Y_2 subtitles, long imageDurationMs) {
        this.uri = uri;
    }
}
