// Stand-in for the media player's playlist timeline (minified name): one window and one period per playlist entry.
package c0;

import java.util.ArrayList;
import java.util.List;

public final class f0_2 extends T.S_2 {
    private final List<Object> uids;

    public f0_2(List<?> holders, m0.Y_2 shuffleOrder) {
        uids = new ArrayList<>(holders);
    }

    @Override
    public int o() {
        return uids.size();
    }

    @Override
    public int b(Object uid) {
        return uids.indexOf(uid);
    }

    @Override
    public T.Q_2 m(int index, T.Q_2 window, long defaultPositionProjectionUs) {
        window.uid = uids.get(index);
        window.l = 0;
        return window;
    }
}
