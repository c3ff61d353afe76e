// Stand-in for the media player's handler wrapper (minified name).
package W;

import android.os.Handler;

public final class u_2 {
    public final Handler a;

    public u_2(Handler handler) {
        a = handler;
    }

    public static t_2 b() {
        return new t_2();
    }
}
