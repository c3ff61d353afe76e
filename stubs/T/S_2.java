// Stand-in for the media player's timeline (Timeline-shaped, minified name).
package T;

import android.util.Pair;

public abstract class S_2 {
    /** Window count. */
    public abstract int o();

    /** Index of a period uid, -1 when absent. */
    public abstract int b(Object uid);

    /** Fills a window. */
    public abstract Q_2 m(int index, Q_2 window, long defaultPositionProjectionUs);

    public boolean p() {
        return o() == 0;
    }

    /** Period uid and position of a window; an unset position gives the window's default one. */
    public Pair<Object, Long> i(Q_2 window, Object period, int index, long positionUs) {
        m(index, window, 0);
        return Pair.create(window.uid, positionUs == -9223372036854775807L ? window.l : positionUs);
    }
}
