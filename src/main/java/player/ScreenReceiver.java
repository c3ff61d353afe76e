package player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.player.ShellHelper;

import io.obnotro.player.PlayerApp;

/** Brings the player back when the screen comes on, under the autostart rules. */
public final class ScreenReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Context appCtx = context.getApplicationContext();
        if (appCtx instanceof PlayerApp) {
            ShellHelper.launchIfAllowed((PlayerApp) appCtx, "screen_on");
        }
    }
}
