// Stand-in for the media player's database provider (minified name); this cache keeps no database.
package Y;

import android.content.Context;

public final class b_2 {
    public b_2(Context context, String name, Object factory, int version) {
    }
}
