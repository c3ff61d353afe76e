// Stand-in for AndroidX AlertDialog (minified name).
package i;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

public class g_2 extends AlertDialog {
    public g_2(Context context) {
        super(context);
    }

    public Button d(int which) {
        return getButton(which);
    }
}
