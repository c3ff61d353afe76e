// Stand-in for the media player's default data source factory (minified name): like o_2, so file URLs work too.
package Z;

import android.content.Context;

public final class m_2 extends o_2 {
    public m_2(Context context) {
    }
}
