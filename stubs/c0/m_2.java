// Stand-in for the media player's playback error (ExoPlaybackException-shaped, minified name).
package c0;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Derives its code from the cause type; the library's is passed one.
 */
public final class m_2 extends Exception {
    public final int j; // error code

    public m_2(Exception cause) {
        super(cause.toString(), cause);
        j = cause instanceof ConnectException || cause instanceof UnknownHostException || cause instanceof NoRouteToHostException ? 2001
                : cause instanceof SocketTimeoutException ? 2002
                : cause instanceof Z.HttpStatusException ? 2004
                : cause instanceof FileNotFoundException ? 2005
                : 2000;
    }
}
