/*
 * Robolectric tests for the bridge's video calls against a local test server that serves 5000 zero
 * bytes at /a.mp4. They cover precaching, playback completion, cache-only playback, clip end times
 * and error codes. Each is checked through the callback script the bridge last evaluated in the
 * WebView, the texture view's visibility and the offline error log.
 */
package app.player;

import static io.obnotro.player.TestSupport.idle;
import static io.obnotro.player.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import io.obnotro.player.MainActivity;
import io.obnotro.player.TestSupport;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private TestSupport.Server server;
    private MainActivity activity;
    private WebBridge bridge;
    private String url;

    @Before
    public void setUp() throws Exception {
        // Clears the static media cache field so a cache left by an earlier test is not reused.
        ShellHelper.mediaCache = null;
        server = new TestSupport.Server();
        server.files.put("/a.mp4", new byte[5000]);
        url = server.url("/a.mp4");
        activity = TestSupport.launchPlayer().get();
        bridge = (WebBridge) shadowOf(activity.webView).getJavascriptInterface("ObnotroBridge");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private String page() {
        idle();
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    private String cb(String id, String value) {
        // The value goes in unquoted, so string results are passed with their quotes, like the
        // error codes below.
        return "window.obnotroCallback(\"" + id + "\", " + value + ")";
    }

    private void awaitPage(String id, String value) throws Exception {
        waitUntil(() -> cb(id, value).equals(page()), 5000);
    }

    private View texture() {
        return (View) activity.exoPlayerHost.textureView;
    }

    @Test
    public void precacheStoresBytesAndTellsPage() throws Exception {
        bridge.precacheVideo(url, "pc#1");
        // The id sent as pc#1 comes back as pc1, so the bridge drops the '#' from callback ids.
        awaitPage("pc1", "true");
        assertTrue(bridge.isVideoFullyCached(url));
        // 5000 is the whole file, so the cache holds every byte of it.
        assertEquals(5000, bridge.getVideoCacheBytes());
        assertTrue(new File(activity.getFilesDir(), "exoplayer-cache").list().length > 0);

        String missing = server.url("/none.mp4");
        bridge.precacheVideo(missing, "pc2");
        awaitPage("pc2", "false");
        assertFalse(bridge.isVideoFullyCached(missing));
    }

    @Test
    public void playShowsViewOnceAndTellsPageItEnded() throws Exception {
        bridge.playVideo(url, 0, false, "p1");
        awaitPage("p1", "null");
        bridge.playVideo(url, 0, false, "p3");
        awaitPage("p3", "null");
        FrameLayout box = activity.requireViewById(io.obnotro.player.R.id.video_container);
        int views = 0;
        // Two plays must share one TextureView in the container, not add one each.
        for (int i = 0; i < box.getChildCount(); i++) if (box.getChildAt(i) instanceof TextureView) views++;
        assertEquals(1, views);
        assertEquals(View.GONE, texture().getVisibility());
        String log = bridge.getOfflineErrorLog();
        assertTrue(log, log.contains("\"play_called\"") && log.contains("\"playback_state\""));
    }

    @Test
    public void cacheOnlyPlaysFromCacheOnly() throws Exception {
        bridge.precacheVideo(url, "pc");
        awaitPage("pc", "true");
        // Closing the server leaves only the cache to play from.
        server.close();
        bridge.playVideo(url, 0, true, "p2");
        awaitPage("p2", "null");
        bridge.playVideo(server.url("/b.mp4"), 0, true, "p4");
        awaitPage("p4", "\"unknown\"");
        assertTrue(bridge.getOfflineErrorLog().contains("\"play_error\""));
    }

    @Test
    public void clipEndsAtFiveSecondsAndReplaceEndsFirst() throws Exception {
        play("c1");
        // The clip ends 5000 ms after its start: 4500 ms of looper time falls short of that, so
        // the view is still shown, and the further 1000 ms (5500 in all) passes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(View.VISIBLE, texture().getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(cb("c1", "null"), page());
        assertEquals(View.GONE, texture().getVisibility());

        play("c2");
        // Starting c3 while c2 plays reports c2 as ended at once, before any looper time passes.
        bridge.playVideo(url, System.currentTimeMillis() + 5000, false, "c3");
        assertEquals(cb("c2", "null"), page());
    }

    private void play(String id) throws Exception {
        bridge.playVideo(url, System.currentTimeMillis() + 5000, false, id);
        // Waits for the view to be shown so the clip timing is measured from a playing state.
        waitUntil(() -> texture().getVisibility() == View.VISIBLE, 5000);
    }

    @Test
    public void errorsReachThePage() throws Exception {
        bridge.playVideo(server.url("/none.mp4"), 0, false, "e1");
        awaitPage("e1", "\"not_found\"");
        server.close();
        bridge.playVideo(url, 0, false, "e2");
        awaitPage("e2", "\"network\"");
        // With no container the call fails at once by throwing, not through a page callback.
        activity.exoPlayerHost.container = null;
        assertThrows(IllegalStateException.class, () -> bridge.playVideo(url, 0, false, "e3"));
    }
}
