/*
 * Robolectric tests of web bundle updates. A local server hosts the manifest at /latest.json and
 * zips at /b.zip, and a VersionStore over files/web is checked after launches for installed
 * versions, served index.html content and the saved LaunchState. As the tests use it, LaunchState
 * holds the active version, the last good version, the version still on trial and that version's
 * launch count. Launches install newer bundles, serve the active one, and either confirm it
 * through markBundleHealthy or roll back after repeated unconfirmed launches. WebBundleUpdater
 * rejects bad offers without touching state.
 */
package app.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import com.sun.net.httpserver.HttpServer;

import io.obnotro.player.MainActivity;
import io.obnotro.player.TestSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebBundleUpdateTest {
    private TestSupport.Server server;
    private VersionStore store;

    @Before
    public void setUp() throws Exception {
        server = new TestSupport.Server();
        // Points the app's update check at this server.
        System.setProperty("obnotro.manifest_url", server.url("/latest.json"));
        store = new VersionStore(new File(TestSupport.app().getFilesDir(), "web"),
                new CurrentVersionProvider(Robolectric.buildActivity(MainActivity.class).get(), 0));
    }

    @After
    public void tearDown() {
        // Puts back the NO_UPDATES value so tests after this one do not reach this closed server.
        System.setProperty("obnotro.manifest_url", TestSupport.NO_UPDATES);
        server.close();
    }

    @Test
    public void launchInstallsNewerBundle() throws Exception {
        put(99);
        put(101);
        // A stale file in staging, which the install must clear as well.
        new File(store.stagingDir, "old.zip").createNewFile();
        store.writeState(new LaunchState(101L, 99L, null, 0));
        // minApp 20516 equals the version code getAppInfo reports, so it is allowed; 20517 is
        // rejected below.
        offer(102, server.url("/b.zip"), bundle(zip("index.html", "js/app.js")), 20516);
        TestSupport.launchPlayer();
        TestSupport.waitUntil(() -> store.stagingDir.list().length == 0, 10_000);
        // 101 becomes the last good version and 102 goes on trial with no launches counted.
        assertEquals(new LaunchState(102L, 101L, 102L, 0), store.readState());
        assertEquals("index.html", Files.readString(new File(store.versionsDir, "102/index.html").toPath()));
        assertEquals("js/app.js", Files.readString(new File(store.versionsDir, "102/js/app.js").toPath()));
        // 99 is pruned, leaving the previous and new versions.
        assertEquals(Set.of("101", "102"), Set.of(store.versionsDir.list()));
    }

    @Test
    public void servesConfirmsAndRollsBack() throws Exception {
        put(101);
        put(102);
        store.writeState(new LaunchState(102L, 101L, 102L, 2));
        // With a count of 2 this launch still serves 102; the next one rolls back to 101 and
        // deletes 102.
        assertEquals("v102", served(launch()));
        assertEquals("v101", served(launch()));
        assertEquals(new LaunchState(101L, 101L, null, 0), store.readState());
        assertArrayEquals(new String[] {"101"}, store.versionsDir.list());

        put(102);
        store.writeState(new LaunchState(102L, 101L, 102L, 0));
        // Confirming makes 102 the last good version and prunes 101.
        launch().getBridge().markBundleHealthy();
        assertEquals(new LaunchState(102L, 102L, null, 0), store.readState());
        assertArrayEquals(new String[] {"102"}, store.versionsDir.list());

        store.writeState(new LaunchState(102L, null, 102L, 3));
        String bundled = new String(TestSupport.app().getAssets().open("web/index.html").readAllBytes());
        // At count 3 with no last good version, the assets bundled in the app are served and state
        // resets.
        assertEquals(bundled, served(launch()));
        assertEquals(new LaunchState(), store.readState());

        // An update over an unconfirmed version keeps the confirmed one as last good.
        put(103);
        store.writeState(new LaunchState(103L, 103L, null, 0));
        for (long version : new long[] {104, 106}) {
            offer(version, server.url("/b.zip"), bundle(zip("index.html")), 0);
            launch();
            TestSupport.waitUntil(() -> Long.valueOf(version).equals(store.readState().activeVersion)
                    && store.stagingDir.list().length == 0, 10_000);
        }
        // 104 was never confirmed, so after 106 installs the last good version is still 103, and
        // 104 is deleted.
        assertEquals(new LaunchState(106L, 103L, 106L, 0), store.readState());
        assertEquals(Set.of("103", "106"), Set.of(store.versionsDir.list()));
        // Without a manifest, no new update can arrive while the launches are being counted.
        server.files.remove("/latest.json");
        // Three more launches serve 106, whose index.html holds its own name; the fourth rolls
        // back to 103.
        for (int i = 0; i < 3; i++) {
            assertEquals("index.html", served(launch()));
        }
        assertEquals("v103", served(launch()));
    }

    @Test
    public void rejectsBadBundles() throws Exception {
        put(101);
        store.writeState(new LaunchState(101L, null, null, 0));
        byte[] good = zip("index.html");
        String sha = bundle(good);
        String url = server.url("/b.zip");
        // A server that declares 64 MiB plus one byte (67,108,865) but sends only the small zip.
        HttpServer big = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        big.createContext("/", x -> {
            x.sendResponseHeaders(200, (64L << 20) + 1);
            x.getResponseBody().write(good);
            x.getResponseBody().flush();
            x.close();
        });
        big.start();
        try {
            // The cases in order are a wrong hash, an app too old for the bundle, a version not
            // newer than 101, the oversized response, a zip entry climbing out with ../, a
            // malformed manifest and no manifest at all.
            offer(102, url, "00", 0);
            assertRejected();
            offer(102, url, sha, 20517);
            assertRejected();
            offer(101, url, sha, 0);
            assertRejected();
            offer(102, "http://127.0.0.1:" + big.getAddress().getPort() + "/b.zip", sha, 0);
            assertRejected();
            offer(102, url, bundle(zip("index.html", "../x")), 0);
            assertRejected();
            server.files.put("/latest.json", "{".getBytes());
            assertRejected();
            server.files.remove("/latest.json");
            assertRejected();
        } finally {
            big.stop(0);
        }
    }

    private void assertRejected() {
        // Every rejection must leave state, versions and staging as they were.
        assertFalse(new WebBundleUpdater(store, 0).checkForUpdate());
        assertEquals(new LaunchState(101L, null, null, 0), store.readState());
        assertArrayEquals(new String[] {"101"}, store.versionsDir.list());
        assertEquals(0, store.stagingDir.list().length);
    }

    private static MainActivity launch() {
        return TestSupport.launchPlayer().get();
    }

    private static String served(MainActivity activity) throws Exception {
        Uri url = Uri.parse(CurrentVersionProvider.START_URL);
        // A proxy whose every method returns the start URL, so getUrl yields it.
        WebResourceRequest request = (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> url);
        return new String(shadowOf(activity.webView).getWebViewClient()
                .shouldInterceptRequest(activity.webView, request).getData().readAllBytes());
    }

    private void put(long version) throws Exception {
        File dir = new File(store.versionsDir, String.valueOf(version));
        dir.mkdirs();
        // Each stored version's index.html holds v and its number, such as v101, which served()
        // compares against.
        Files.writeString(new File(dir, "index.html").toPath(), "v" + version);
    }

    private void offer(long version, String url, String sha, int minApp) {
        server.files.put("/latest.json", String.format(
                "{\"version\":%d,\"tarball_url\":\"%s\",\"sha256\":\"%s\",\"min_app_version_code\":%d}",
                version, url, sha, minApp).getBytes());
    }

    /** Serves the zip at /b.zip and returns its SHA-256. */
    private String bundle(byte[] zip) throws Exception {
        server.files.put("/b.zip", zip);
        // Zero-padded to 64 lowercase hex digits; signum 1 keeps the digest positive.
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(zip)));
    }

    /** A zip whose entries each hold their own name. */
    private static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
        return bytes.toByteArray();
    }
}
