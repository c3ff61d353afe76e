/*
 * Handles the Skip button of the overlay permission dialog. The countdown is cancelled before
 * anything else, so its own timeout handling does not run after the user has already chosen. The
 * rest of the work matches the timeout path, except that the logged event is "skipped" and carries
 * the checkbox state.
 */
package app.player;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;

import io.obnotro.player.MainActivity;

import app.core.Analytics;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * "Skip" action of the overlay permission dialog. Stops the countdown,
 * stores the "don't ask again" state, logs the skip, runs the fallback
 * and dismisses the dialog.
 */
public final class OverlaySkipClick implements View.OnClickListener {
    public final CountDownTimer timer;
    public final CheckBox checkBox;
    public final MainActivity activity;
    public final CurrentVersionProvider fallback;
    public final i.g_2 dialog;

    public OverlaySkipClick(
            CountDownTimer timer,
            CheckBox checkBox,
            MainActivity activity,
            CurrentVersionProvider fallback,
            i.g_2 dialog
    ) {
        this.timer = timer;
        this.checkBox = checkBox;
        this.activity = activity;
        this.fallback = fallback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Must come first; otherwise the timer could still reach onFinish and log a second,
        // timeout event.
        timer.cancel();
        // An unticked box writes nothing, so an opt-out stored earlier is never cleared here.
        if (checkBox.isChecked()) {
            activity.getSharedPreferences("obnotro_overlay", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("skipped", true)
                    .apply();
        }
        Boolean dontAsk = checkBox.isChecked();
        Map meta = MapsKt.mapOf(
                new Pair("dont_ask", dontAsk)
        );
        // A fresh Analytics is built per click; any Exception from building it or from logging is
        // swallowed, so the fallback and the dismiss still run.
        try {
            new Analytics(activity, new NetworkMonitor(activity))
                    .logOffline("overlay_gate", "skipped", meta);
        } catch (Exception e) {
            // Logging failures are ignored.
        }
        fallback.showFallback();
        dialog.dismiss();
    }
}
