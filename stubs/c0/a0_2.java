// Stand-in for the media player's playback state (PlaybackInfo-shaped, minified name).
package c0;

public final class a0_2 {
    /** Period id. */
    public static final class Id {
        public final Object a; // period uid

        Id(Object a) {
            this.a = a;
        }
    }

    static final Object NONE = new Object(); // period uid while the timeline is empty

    public final T.S_2 a;
    public final Id b;
    public final int e; // 1 idle, 2 buffering, 3 ready, 4 ended
    public final long s; // position in microseconds
    public final m_2 f;

    a0_2(T.S_2 timeline, Object uid, int state, long positionUs, m_2 error) {
        a = timeline;
        b = new Id(uid);
        e = state;
        s = positionUs;
        f = error;
    }

    public a0_2 e(m_2 error) {
        return new a0_2(a, b.a, e, s, error);
    }

    public a0_2 f(int state) {
        return new a0_2(a, b.a, state, s, f);
    }
}
