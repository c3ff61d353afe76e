// Stand-in for the media player's listener set (minified name): events run on its looper.
package W;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public final class m_2 {
    /** An event, run on each listener. */
    public interface E {
        void a(T.K_2 listener);
    }

    private final CopyOnWriteArrayList<T.K_2> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler;

    public m_2(Looper looper) {
        handler = new Handler(looper);
    }

    public void a(T.K_2 listener) {
        listeners.addIfAbsent(listener);
    }

    public void e(int eventFlag, E event) {
        if (!handler.getLooper().isCurrentThread()) handler.post(() -> e(eventFlag, event));
        else for (T.K_2 l : listeners) event.a(l);
    }
}
