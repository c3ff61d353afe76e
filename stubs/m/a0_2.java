// Stand-in for AndroidX AppCompatTextView (minified name).
package m;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class a0_2 extends TextView {
    public a0_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
