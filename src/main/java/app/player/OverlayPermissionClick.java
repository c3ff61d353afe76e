package app.player;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import io.obnotro.player.MainActivity;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * "Open settings" action of the overlay permission dialog.
 *
 * <p>On click: stops the countdown, stores the "don't ask again" checkbox
 * state into {@code obnotro_overlay.skipped}, logs the choice, dismisses the
 * dialog and launches {@code ACTION_MANAGE_OVERLAY_PERMISSION} for this
 * package. If no settings activity handles the intent, or launching it
 * fails, the failure is logged and the fallback runs.
 */
public final class OverlayPermissionClick implements View.OnClickListener {
    public final CountDownTimer timer;
    public final CheckBox checkBox;
    public final MainActivity activity;
    public final i.g_2 dialog;
    public final e.d_2 launcher;
    public final CurrentVersionProvider fallback;

    public OverlayPermissionClick(
            CountDownTimer timer,
            CheckBox checkBox,
            MainActivity activity,
            i.g_2 dialog,
            e.d_2 launcher,
            CurrentVersionProvider fallback
    ) {
        this.timer = timer;
        this.checkBox = checkBox;
        this.activity = activity;
        this.dialog = dialog;
        this.launcher = launcher;
        this.fallback = fallback;
    }

    @Override
    public final void onClick(View view) {
        // The timer is cancelled first so that its onFinish cannot also run the fallback and log a
        // timeout.
        timer.cancel();
        // A checked box only ever sets skipped to true; an unchecked box never clears an earlier
        // true.
        if (checkBox.isChecked()) {
            activity.getSharedPreferences("obnotro_overlay", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("skipped", true)
                    .apply();
        }
        Boolean dontAsk = checkBox.isChecked();
        ShellHelper.reportOverlayGate(
                activity,
                "open_settings",
                MapsKt.mapOf(new Pair("dont_ask", dontAsk))
        );
        // The dialog is dismissed before launching settings, whether or not the launch succeeds.
        dialog.dismiss();

        Intent intent = new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())
        );
        // A null result means no activity handles the intent, so the fallback runs without trying
        // to launch.
        ComponentName resolved = intent.resolveActivity(activity.getPackageManager());
        if (resolved != null) {
            try {
                // A resolved component can still fail to start, and only ActivityNotFoundException
                // is caught.
                launcher.O(intent);
            } catch (ActivityNotFoundException e) {
                String errorName = e.getMessage();
                // A failure without a message is reported as "unknown".
                if (errorName == null) errorName = "unknown";
                ShellHelper.reportOverlayGate(activity, "settings_failed", MapsKt.mapOf(new Pair("error", errorName)));
                fallback.showFallback();
            }
        } else {
            ShellHelper.reportOverlayGate(activity, "settings_unavailable", MapsKt.emptyMap());
            fallback.showFallback();
        }
    }
}
