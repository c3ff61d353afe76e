// Stand-in for the media player's handler message holder (minified name).
package W;

import android.os.Message;

public final class t_2 {
    public Message a;

    /** Sends the message. */
    public void b() {
        a.sendToTarget();
        a = null;
    }
}
