// Stand-in for kotlinx-coroutines' main-thread HandlerContext (minified name).
package i2;

import android.os.Handler;

public final class d_2 {
    public final Handler handler;

    public d_2(Handler handler) {
        this.handler = handler;
    }
}
