/*
 * Adds no behaviour: the constructor passes the context and XML attributes straight to the
 * superclass.
 */
package app.player;

import android.content.Context;
import android.util.AttributeSet;

public final class ShellView extends m.a0_2 {
    public ShellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
