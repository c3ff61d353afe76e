// Stand-in for the media player's internal player (minified name): a thread that keeps the playlist and loads the current item.
package c0;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;

public final class J_2 implements Handler.Callback {
    public final W.u_2 q;
    private final E_2 player;
    private ArrayList<m0.a_2> list = new ArrayList<>();
    private int gen; // moves on the same messages, in the same order, as E_2's

    J_2(E_2 player) {
        this.player = player;
        HandlerThread thread = new HandlerThread("ExoPlayer:Playback");
        thread.start();
        q = new W.u_2(new Handler(thread.getLooper(), this));
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 6 -> gen++; // stop
            case 17 -> { // set sources
                gen++;
                list = (ArrayList<m0.a_2>) msg.obj;
            }
            case 20 -> { // remove sources [arg1, arg2)
                gen++;
                list.subList(msg.arg1, msg.arg2).clear();
            }
            case 29 -> { // prepare
                if (!list.isEmpty()) load(list.get(0));
            }
        }
        return true;
    }

    private void load(m0.a_2 source) {
        int g = gen;
        m_2 error = read(source);
        player.app.post(() -> player.loaded(g, source.endUs, error));
    }

    /** Opens the item's data source at its URI and reads it to the end; gives the failure, if any. */
    private static m_2 read(m0.a_2 source) {
        try {
            Z.h_2 in = source.factory.a();
            try {
                in.d(new Z.l_2(source.item.local.uri));
                byte[] buf = new byte[65536];
                while (in.m(buf, 0, buf.length) != -1) {
                }
            } finally {
                in.close();
            }
            return null;
        } catch (Exception e) {
            return new m_2(e);
        }
    }

    /** Window index in the new timeline of the first period after the old one that is still there; -1 when none. */
    public static int G(T.Q_2 window, Object period, int repeatMode, boolean shuffle, Object uid, T.S_2 old, T.S_2 now) {
        int i = old.b(uid);
        if (i == -1) return -1;
        while (++i < old.o()) {
            int index = now.b(old.m(i, window, 0).uid);
            if (index != -1) return index;
        }
        return -1;
    }
}
