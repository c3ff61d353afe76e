package app.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Id 1 opens the help-centre article of an OemHint. Any other id watches the web bundle of a
 * VersionStore: invoke() counts a session served by a version awaiting confirmation and rolls back to
 * the last good version once 3 went unconfirmed; confirm() makes it the last good version.
 */
public final class SessionStarter implements Function0 {
    public static final int MAX_UNCONFIRMED_SESSIONS = 3;

    public final Object target;
    public final int id;
    public final Object payload;

    public SessionStarter(Object target, int id, Object payload) {
        this.target = target;
        this.id = id;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 1:
                ((Activity) target).startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://p.player.example/help#" + ((OemHint) payload).helpcenterAnchor)));
                break;
            default:
                VersionStore store = (VersionStore) target;
                LaunchState state = store.readState();
                if (state.pendingConfirmVersion == null) {
                    break;
                }
                if (state.servedSessions >= MAX_UNCONFIRMED_SESSIONS) {
                    // Never confirmed: back to the last good version, or the bundled assets.
                    store.writeState(new LaunchState(state.lastGoodVersion, state.lastGoodVersion, null, 0));
                    store.pruneVersions();
                } else {
                    state.servedSessions++;
                    store.writeState(state);
                }
                break;
        }
        return Unit.INSTANCE;
    }

    public final void confirm() {
        VersionStore store = (VersionStore) target;
        LaunchState state = store.readState();
        if (state.pendingConfirmVersion != null) {
            state.lastGoodVersion = state.pendingConfirmVersion;
        }
        state.pendingConfirmVersion = null;
        state.servedSessions = 0;
        store.writeState(state);
        store.pruneVersions();
    }
}
