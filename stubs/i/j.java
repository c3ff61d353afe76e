// Stand-in for AndroidX AppCompatActivity (minified name).
package i;

import android.app.Activity;
import android.os.Bundle;

public class j extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
