/*
 * Checks the app's uncaught-exception handling. A crash on a background thread is written to the
 * crash log in shared preferences, which is capped at 10 entries, and is then handed on to the
 * handler that was installed before.
 */
package io.obnotro.player;

import static io.obnotro.player.TestSupport.app;
import static org.junit.Assert.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    private final Throwable[] passedOn = new Throwable[1];

    private JSONObject crash(RuntimeException e) throws Exception {
        Thread t = new Thread(() -> { throw e; }, "crasher");
        t.start();
        t.join();
        // The same exception must reach the handler that was the default before the app's.
        assertSame(e, passedOn[0]);
        JSONArray log = new JSONArray(app().getSharedPreferences("obnotro_crash_log", 0).getString("events", "[]"));
        assertEquals(10, log.length());
        return log.getJSONObject(9);
    }

    @Test
    public void crashIsLoggedThenPassedOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before onCreate so the app's handler finds it as the one to pass crashes on
        // to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        try {
            app().onCreate();
            JSONArray old = new JSONArray();
            for (int i = 0; i < 10; i++) old.put(new JSONObject().put("type", "old"));
            app().getSharedPreferences("obnotro_crash_log", 0).edit().putString("events", old.toString()).commit();
            JSONObject e = crash(new IllegalStateException("boom"));
            assertEquals("java.lang.IllegalStateException", e.getString("type"));
            assertEquals("boom", e.getString("message"));
            assertEquals("crasher", e.getString("thread"));
            // A null message is stored as an empty string, and the 5000-character cause makes the
            // stack long enough to be cut to 4000 characters.
            e = crash(new RuntimeException(null, new Error(new String(new char[5000]))));
            assertEquals("", e.getString("message"));
            assertEquals(4000, e.getString("stack").length());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
