/*
 * Background worker that, when run, asks ShellHelper to launch the player with source "worker" if
 * the application object is a PlayerApp, then returns an m_2 built from f_2.c.
 */
package io.obnotro.player;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.player.ShellHelper;

import t1.f_2;
import t1.m_2;

public final class AutoStartWorker extends Worker {
    public AutoStartWorker(Context ctx, WorkerParameters params) {
        super(ctx, params);
    }

    @Override
    public final m_2 doWork() {
        Context appCtx = getApplicationContext();
        // Any other application class means the launch is skipped, yet the same result is still
        // returned.
        PlayerApp app = appCtx instanceof PlayerApp ? (PlayerApp)appCtx : null;
        if (app != null) {
            ShellHelper.launchIfAllowed(app, "worker");
        }
        return new m_2(f_2.c);
    }
}
