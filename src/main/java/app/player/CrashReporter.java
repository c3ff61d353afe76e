package app.player;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class CrashReporter {
    /**
     * Each instance locks only itself. Writers of one log must share an instance so the
     * read-modify-write of its stored array stays serialized.
     */
    public static final CrashReporter autoStartLog = new CrashReporter();
    public static final CrashReporter crashLog = new CrashReporter();
    public static final CrashReporter defaultInstance = new CrashReporter();

    public final synchronized void logCrash(Context context, Throwable throwable) throws JSONException {
        JSONArray jSONArray;
        try {
            // A corrupt or non-array stored value restarts the log empty instead of failing.
            jSONArray = new JSONArray(context.getSharedPreferences("obnotro_crash_log", 0).getString("events", "[]"));
        } catch (Exception unused) {
            jSONArray = new JSONArray();
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("ts", System.currentTimeMillis());
        jSONObject.put("type", throwable.getClass().getName());
        String message = throwable.getMessage();
        // JSONObject.put with null removes the key, so the empty string keeps "message" always
        // present.
        if (message == null) {
            message = "";
        }
        jSONObject.put("message", message);
        jSONObject.put("thread", Thread.currentThread().getName());
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        String stackTrace = stringWriter.toString();
        jSONObject.put("stack", StringsKt.take(stackTrace, 4000));
        jSONArray.put(jSONObject);
        // Keep only the 10 most recent crashes.
        JSONArray jSONArray2 = new JSONArray();
        // For example, 11 entries give a start of 1; indices 1 to 10 are copied, keeping the 10
        // newest.
        int length = jSONArray.length() - 10;
        if (length < 0) {
            length = 0;
        }
        int length2 = jSONArray.length();
        for (int index = length; index < length2; index++) {
            jSONArray2.put(jSONArray.get(index));
        }
        // commit() writes synchronously, so the entry is on disk before a crashing process exits.
        context.getSharedPreferences("obnotro_crash_log", 0).edit().putString("events", jSONArray2.toString()).commit();
    }

    public final synchronized void logAutoStart(Context context, String trigger, boolean launched, String skipReason) {
        JSONArray jSONArray;
        try {
            try {
                jSONArray = new JSONArray(context.getSharedPreferences("obnotro_autostart_log", 0).getString("events", "[]"));
            } catch (Exception unused) {
                jSONArray = new JSONArray();
            }
            jSONArray.put(new JSONObject().put("ts", System.currentTimeMillis()).put("trigger", trigger).put("launched", launched).put("skip_reason", skipReason));
            // Keep only the 50 most recent events.
            JSONArray jSONArray2 = new JSONArray();
            // For example, 53 entries give a start of 3; the 50 newest are kept.
            int length = jSONArray.length() - 50;
            if (length < 0) {
                length = 0;
            }
            int length2 = jSONArray.length();
            for (int index = length; index < length2; index++) {
                jSONArray2.put(jSONArray.get(index));
            }
            // apply() is asynchronous here, unlike the crash log.
            context.getSharedPreferences("obnotro_autostart_log", 0).edit().putString("events", jSONArray2.toString()).apply();
        } catch (Throwable th) {
            // JSONException and others are rethrown unchanged and unchecked, so callers need no
            // catch.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates. The declared return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
