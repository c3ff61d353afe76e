/*
 * Mirrors MainActivity's resumed state into playerApp.mainActivityResumed. onActivityResumed sets
 * the flag true, onActivityPaused sets it false, and every other lifecycle callback does nothing.
 * Activities that are not MainActivity never touch the flag, so a different activity opened on top
 * leaves it false from MainActivity's pause until MainActivity resumes again.
 */
package app.player;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.obnotro.player.MainActivity;
import io.obnotro.player.PlayerApp;

// Tracks whether MainActivity is currently in the foreground.
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * The application object whose mainActivityResumed flag these callbacks write; the tracker
     * keeps no state of its own.
     */
    public final PlayerApp playerApp;

    public ActivityLifecycleTracker(PlayerApp playerApp) {
        this.playerApp = playerApp;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        // The instanceof test also rejects null, so a null activity leaves the flag unchanged.
        if (activity instanceof MainActivity) {
            this.playerApp.mainActivityResumed.set(false);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        if (activity instanceof MainActivity) {
            this.playerApp.mainActivityResumed.set(true);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }
}
