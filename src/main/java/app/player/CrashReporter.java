/*
 * Appends crash and autostart events as JSON arrays kept in two preference files, trimming each
 * array to its newest entries. Each call reads the whole stored array, appends one object and
 * writes the trimmed array back. Both methods are synchronized on the instance, so calls through
 * the same one of the three shared instances run one at a time, but calls through different
 * instances do not wait for each other.
 */
package app.player;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class CrashReporter {
    public static final CrashReporter autoStartLog = new CrashReporter();
    public static final CrashReporter crashLog = new CrashReporter();
    public static final CrashReporter defaultInstance = new CrashReporter();

    public final synchronized void logCrash(Context context, Throwable throwable) throws JSONException {
        JSONArray events;
        try {
            // Missing data reads as an empty array; stored text that fails to parse is dropped and
            // replaced by a fresh array, so logging still goes ahead.
            events = new JSONArray(context.getSharedPreferences("obnotro_crash_log", Context.MODE_PRIVATE).getString("events", "[]"));
        } catch (Exception unused) {
            events = new JSONArray();
        }
        JSONObject entry = new JSONObject();
        entry.put("ts", System.currentTimeMillis());
        entry.put("type", throwable.getClass().getName());
        String message = throwable.getMessage();
        if (message == null) {
            message = "";
        }
        entry.put("message", message);
        entry.put("thread", Thread.currentThread().getName());
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        String stackTrace = stringWriter.toString();
        // The stack trace is cut to its first 4000 characters to bound the stored size.
        entry.put("stack", StringsKt.take(stackTrace, 4000));
        events.put(entry);
        // Keep only the 10 most recent crashes.
        JSONArray kept = new JSONArray();
        // Copies only the tail. With 12 events, start is 2 and indices 2 to 11 are kept; with 3
        // events, start clamps to 0 and all are kept.
        int start = events.length() - 10;
        if (start < 0) {
            start = 0;
        }
        int end = events.length();
        for (int index = start; index < end; index++) {
            kept.put(events.get(index));
        }
        // commit writes synchronously before returning, unlike the apply used for autostart
        // events.
        context.getSharedPreferences("obnotro_crash_log", Context.MODE_PRIVATE).edit().putString("events", kept.toString()).commit();
    }

    public final synchronized void logAutoStart(Context context, String trigger, boolean launched, String skipReason) {
        JSONArray events;
        try {
            try {
                events = new JSONArray(context.getSharedPreferences("obnotro_autostart_log", Context.MODE_PRIVATE).getString("events", "[]"));
            } catch (Exception unused) {
                events = new JSONArray();
            }
            // JSONObject.put declares the checked JSONException, which the outer catch rethrows
            // unchanged through sneakyThrow.
            events.put(new JSONObject().put("ts", System.currentTimeMillis()).put("trigger", trigger).put("launched", launched).put("skip_reason", skipReason));
            // Keep only the 50 most recent events.
            JSONArray kept = new JSONArray();
            // Same tail copy as logCrash but with a cap of 50, so 53 events give a start of 3.
            int start = events.length() - 50;
            if (start < 0) {
                start = 0;
            }
            int end = events.length();
            for (int index = start; index < end; index++) {
                kept.put(events.get(index));
            }
            context.getSharedPreferences("obnotro_autostart_log", Context.MODE_PRIVATE).edit().putString("events", kept.toString()).apply();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
