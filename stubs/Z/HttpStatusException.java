// Stand-in for the media player's invalid HTTP response code error.
package Z;

import android.net.Uri;

import java.io.IOException;

public final class HttpStatusException extends IOException {
    public HttpStatusException(int code, Uri uri) {
        super("Response code: " + code + " for " + uri);
    }
}
