package app.core;

import android.content.Context;
import android.util.Log;

import app.player.NetworkMonitor;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

import org.json.JSONObject;

/**
 * The offline log: every call appends one JSON line, tagged with its kind and whether the device
 * was online, to one file under the app's files folder.
 */
public final class Analytics {
    private static final Object LOCK = new Object();

    public final Context context;
    public final NetworkMonitor network;

    public Analytics(Context context, NetworkMonitor network) {
        this.context = context;
        this.network = network;
    }

    public final File errorLogFile() {
        return new File(context.getFilesDir(), "offline_error_log.jsonl");
    }

    public final void logEvent(String name, String message, Map<String, ?> props) {
        append("event", name, message, props);
    }

    public final void logError(String name, String message, Map<String, ?> props) {
        append("error", name, message, props);
    }

    public final void logOffline(String name, String message, Map<String, ?> props) {
        append("offline", name, message, props);
    }

    public final void logDiagnostic(String name, String message, Map<String, ?> props) {
        append("diagnostic", name, message, props);
    }

    public final void track(String name, String message, Map<String, ?> props) {
        append("track", name, message, props);
    }

    public final void recordEvent(String name, String message, Map<String, ?> props) {
        append("record", name, message, props);
    }

    public final void clear() {
        synchronized (LOCK) {
            errorLogFile().delete();
        }
    }

    private void append(String kind, String name, String message, Map<String, ?> props) {
        try {
            JSONObject line = new JSONObject()
                    .put("ts", System.currentTimeMillis())
                    .put("kind", kind)
                    .put("name", name)
                    .put("message", message)
                    .put("online", network.buildStatusJson().optBoolean("online", false))
                    .put("props", new JSONObject(props));
            synchronized (LOCK) {
                try (FileWriter writer = new FileWriter(errorLogFile(), true)) {
                    writer.write(line + "\n");
                }
            }
        } catch (Exception e) {
            // A full or read-only disk loses the line; logging never fails its caller.
            Log.w("OfflineLog", "append failed", e);
        }
    }
}
