package app.player;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.CheckBox;
import android.widget.TextView;

import io.obnotro.player.MainActivity;
import io.obnotro.player.R;

import app.core.Analytics;

import java.util.Map;

import kotlin.collections.MapsKt;

/**
 * The 20-second countdown timer that runs inside the overlay permission dialog.
 *
 * <p>{@code onTick} updates the Skip-button label; {@code onFinish} stores the
 * "don't ask again" state, logs a timeout, runs the fallback and dismisses the
 * dialog if it is still showing.
 */
public final class OverlayCountdown extends CountDownTimer {
    public final i.g_2 dialog;
    public final MainActivity activity;
    public final CheckBox checkBox;
    public final CurrentVersionProvider fallback;

    public OverlayCountdown(
            i.g_2 dialog,
            MainActivity activity,
            CheckBox checkBox,
            CurrentVersionProvider fallback
    ) {
        // The countdown runs 20 000 ms in total and ticks every 1 000 ms.
        super(20_000L, 1000L);
        this.dialog = dialog;
        this.activity = activity;
        this.checkBox = checkBox;
        this.fallback = fallback;
    }

    @Override
    public final void onFinish() {
        // A timeout honours the checkbox exactly as the Skip button does.
        if (checkBox.isChecked()) {
            activity.getSharedPreferences("obnotro_overlay", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("skipped", true)
                    .apply();
        }
        Map meta = MapsKt.emptyMap();
        try {
            new Analytics(activity, new NetworkMonitor(activity))
                    .logOffline("overlay_gate", "timeout", meta);
        } catch (Exception e) {
            // Logging failures are ignored.
        }
        fallback.showFallback();
        // The dialog may already be closed, so it is dismissed only while showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division floors, so 19 999 ms left shows 19.
        int secondsLeft = (int) (millisUntilFinished / 1000L);
        TextView skipButton = dialog.d(DialogInterface.BUTTON_NEGATIVE);
        // When the negative button is not available, the tick leaves the label unchanged.
        if (skipButton != null) {
            Object[] args = new Object[]{ secondsLeft };
            skipButton.setText(activity.getString(R.string.overlay_skip_countdown, args));
        }
    }
}
