package app.player;

import android.content.DialogInterface;
import android.os.CountDownTimer;

/**
 * Cancels the given {@link CountDownTimer} when the dialog is dismissed.
 */
public final class TimerDismissListener implements DialogInterface.OnDismissListener {
    public final CountDownTimer timer;

    public TimerDismissListener(CountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Any dismissal, including back or an outside touch, stops the ticks so none update a
        // closed dialog.
        timer.cancel();
    }
}
