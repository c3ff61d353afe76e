// Stand-in for the media player (ExoPlayerImpl-shaped, minified name): playlist, state, volume and surface; no decoding or drawing.
package c0;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

public final class E_2 {
    final Handler app = new Handler(Looper.myLooper());
    public final W.m_2 k = new W.m_2(app.getLooper());
    public final m0.y_2 p;
    public final J_2 j = new J_2(this);
    public final ArrayList<m0.a_2> n = new ArrayList<>();
    public final d_2 x = new d_2();
    public final T.Q_2 a = new T.Q_2();
    public final Object m = new Object(); // period scratch: here each window is one period
    public m0.Y_2 F = new m0.Y_2();
    public a0_2 X = new a0_2(new f0_2(n, F), a0_2.NONE, 1, 0, null);
    public float R = 1f;
    public int B; // pending operation count
    public TextureView M;
    public Surface L; // the surface the player made and must release
    private boolean playWhenReady;
    private int gen; // moves on stop and playlist changes, in step with J_2's; stale results are dropped
    private float volume = 1f;
    private Object output;
    private int surfaceWidth, surfaceHeight;

    public final TextureView.SurfaceTextureListener u = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int w, int h) {
            Surface s = new Surface(texture);
            A(s);
            L = s;
            v(w, h);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int w, int h) {
            v(w, h);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            A(null);
            v(0, 0);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    public E_2(q_2 builder) {
        p = builder.d.a;
    }

    /** Checks that the caller is on the application thread. */
    public void F() {
        if (!app.getLooper().isCurrentThread()) throw new IllegalStateException("Player is accessed on the wrong thread");
    }

    /** Sends a message to the renderers of a track type; only the audio volume (1, 2) is kept. */
    public void y(int trackType, int what, Object payload) {
        if (trackType == 1 && what == 2) volume = (Float) payload;
    }

    /** Stops listening to the texture view. */
    public void x() {
        if (M != null && M.getSurfaceTextureListener() == u) M.setSurfaceTextureListener(null);
        M = null;
    }

    /** Sets the video output; a surface the player owned is released when replaced. */
    public void A(Object out) {
        if (L != null && L != out) {
            L.release();
            L = null;
        }
        output = out;
    }

    public void v(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public boolean q() {
        return playWhenReady;
    }

    public void C(int playerCommand, int reason, boolean play) {
        playWhenReady = play && playerCommand != -1;
    }

    /** Stops: drops what is pending for the current item and goes idle. */
    public void B(m_2 error) {
        gen++;
        j.q.a.sendEmptyMessage(6);
        a0_2 s = X.f(1);
        D(error == null ? s : s.e(error), 0, false, 0, 0);
    }

    public int p(a0_2 s) {
        return Math.max(0, s.a.b(s.b.a));
    }

    public long i(a0_2 s) {
        return W.w_2.U(s.s);
    }

    public long n(a0_2 s) {
        return s.s;
    }

    /** Removes the first count playlist holders (the caller sends message 20 to the internal player). */
    public void w(int count) {
        n.subList(0, count).clear();
        gen++;
    }

    /** Period uid and position for a window (-1: the first), or null when the timeline is empty. */
    public Pair<Object, Long> u(T.S_2 t, int index, long positionMs) {
        if (t.p()) return null;
        if (index < 0) {
            index = 0;
            positionMs = -9223372036854775807L;
        }
        return t.i(a, m, index, W.w_2.K(positionMs));
    }

    public a0_2 t(a0_2 s, T.S_2 t, Pair<Object, Long> position) {
        return position == null ? new a0_2(t, a0_2.NONE, s.e, 0, s.f) : new a0_2(t, position.first, s.e, position.second, s.f);
    }

    /** Sets the state and tells the listeners of a new error and of a new playback state. */
    public void D(a0_2 s, int timelineReason, boolean discontinuity, int discontinuityReason, long positionUs) {
        a0_2 old = X;
        X = s;
        if (s.f != null && s.f != old.f) k.e(10, l -> l.p(s.f));
        if (s.e != old.e) k.e(4, l -> l.c(s.e));
    }

    /** Sets the playlist; a player that is not idle starts loading the new current item. */
    public void z(List<? extends m0.a_2> sources) {
        gen++;
        n.clear();
        n.addAll(sources);
        j.q.a.obtainMessage(17, new ArrayList<>(sources)).sendToTarget();
        f0_2 t = new f0_2(n, F);
        int state = X.e == 1 ? 1 : t.p() ? 4 : 2;
        if (state == 2) j.q.a.sendEmptyMessage(29);
        D(t(X, t, u(t, 0, 0)).f(state), 0, true, 4, 0);
    }

    /** On the app looper, once the internal player has read the current item (or failed to). */
    void loaded(int g, long endUs, m_2 error) {
        if (g != gen) return;
        if (error != null) {
            D(X.e(error).f(1), 0, false, 0, 0);
            return;
        }
        D(X.f(3), 0, false, 0, 0);
        if (endUs == Long.MIN_VALUE) D(X.f(4), 0, false, 0, 0);
        else app.postDelayed(() -> {
            if (g == gen) D(X.f(4), 0, false, 0, 0);
        }, W.w_2.U(endUs));
    }
}
