// Stand-in for the media player's builder (minified name).
package c0;

import android.content.Context;

public final class q_2 {
    public boolean q; // built
    public n_2 d; // media source factory supplier

    public q_2(Context context) {
    }
}
