// Stand-in for AndroidX ActivityResultLauncher (minified name).
package e;

import android.app.Activity;
import android.content.Intent;

public final class d_2 {
    private final Activity activity;
    private final int requestCode;

    public d_2(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * Starts through startActivityForResult, not AndroidX's activity result registry.
     */
    public void O(Intent intent) {
        activity.startActivityForResult(intent, requestCode);
    }
}
