/*
 * Reacts to boot, quick-boot, reboot and own-package-replaced broadcasts by taking three
 * independent steps in order. It passes a PlaybackService intent to c_2.b, enqueues a tagged
 * unique work request for AutoStartWorker with a two-second initial delay, then calls
 * ShellHelper.launchIfAllowed with a short label for the triggering action. A failure while
 * enqueuing is caught and logged, so the direct launch still happens.
 */
package io.obnotro.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.player.ShellHelper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import t.c_2;

import t1.r_2;
import t1.s_2;

import u1.l_2;
import u1.p_2;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action are ignored before any string comparison.
        if (action == null) {
            return;
        }
        // Only these five actions go on; anything else returns without starting or scheduling
        // work.
        if (!action.equals("android.intent.action.BOOT_COMPLETED")
                && !action.equals("android.intent.action.QUICKBOOT_POWERON")
                && !action.equals("com.htc.intent.action.QUICKBOOT_POWERON")
                && !action.equals("android.intent.action.REBOOT")
                && !action.equals("android.intent.action.MY_PACKAGE_REPLACED")) {
            return;
        }
        Log.i("NordvaleBoot", "Boot/replace event (action=" + action + ")");
        c_2.b(context, new Intent(context, PlaybackService.class));
        try {
            r_2 workBuilder = new r_2(AutoStartWorker.class);
            ((C1.o_2)workBuilder.b).g = TimeUnit.SECONDS.toMillis(2);
            // Rejects a delay that would push now plus delay past Long.MAX_VALUE; the exception
            // lands in the catch below.
            if (Long.MAX_VALUE - System.currentTimeMillis() <= ((C1.o_2)workBuilder.b).g) throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
            ((LinkedHashSet)workBuilder.c).add("obnotro_autostart_worker");
            s_2 workRequest = (s_2)workBuilder.b();
            p_2 workManager = p_2.O(context);
            List list = Collections.singletonList(workRequest);
            // Uses the same unique name on every event, with policy value 2, so repeated
            // broadcasts target one named work chain.
            new l_2(workManager, "obnotro_autostart_worker", 2, list).O();
        }
        catch (Throwable ex) {
            // Throwable is caught, so even errors from WorkManager setup do not stop the launch
            // below.
            Log.e("AutostartBackstop", "enqueue failed", ex);
        }
        Context appCtx = context.getApplicationContext();
        PlayerApp app = appCtx instanceof PlayerApp ? (PlayerApp)appCtx : null;
        if (app != null) {
            String source;
            // Both quick-boot actions fall through to the default label "quickboot".
            switch (action) {
                case "android.intent.action.BOOT_COMPLETED":
                    source = "boot";
                    break;
                case "android.intent.action.MY_PACKAGE_REPLACED":
                    source = "pkg_replaced";
                    break;
                case "android.intent.action.REBOOT":
                    source = "reboot";
                    break;
                default:
                    source = "quickboot";
                    break;
            }
            ShellHelper.launchIfAllowed(app, source);
        }
    }
}
