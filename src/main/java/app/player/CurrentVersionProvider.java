package app.player;

import io.obnotro.player.MainActivity;

/**
 * Id 0 gives the bundled web version to VersionStore; any other id goes on with the start by
 * loading the web app.
 */
public final class CurrentVersionProvider {
    public static final String START_URL = "https://p.player.example/web/index.html";

    public final MainActivity activity;
    public final int id;

    public CurrentVersionProvider(MainActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    public final Object bundledVersion() {
        return ShellHelper.readBundledVersion(activity);
    }

    public final void showFallback() {
        activity.webView.loadUrl(START_URL);
    }
}
