/*
 * Keeps downloaded web bundles in root/versions/<version>, uses root/staging as scratch space, and
 * records the version to launch in root/state.json. readState and writeState convert a LaunchState
 * to and from JSON, and activeBundleDir and pruneVersions both work from readState. LOCK is
 * static, so pruning is serialized across every VersionStore instance in the process.
 */
package app.player;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/** Stores downloaded web bundle versions and the launch state that selects between them. */
public final class VersionStore {

    public final File root;
    public final File versionsDir;
    public final File stagingDir;
    public final File stateFile;
    public final CurrentVersionProvider config;

    public static final Object LOCK = new Object();

    public VersionStore(File root, CurrentVersionProvider config) {
        this.root = root;
        this.config = config;
        File versions = new File(root, "versions");
        // The result of mkdirs is not checked; it is false when the directory already exists.
        versions.mkdirs();
        versionsDir = versions;
        File staging = new File(root, "staging");
        staging.mkdirs();
        stagingDir = staging;
        stateFile = new File(root, "state.json");
    }

    /** Returns the long stored under the key, or null when it is missing or JSON null. */
    public static Long readLong(JSONObject json, String key) throws JSONException {
        // For example, {"active":7} gives 7 for "active" and null for "lastGood", and
        // {"active":null} also gives null; a non-numeric value throws JSONException.
        return json.has(key) && !json.isNull(key) ? Long.valueOf(json.getLong(key)) : null;
    }

    /**
     * Directory of the active version when it is newer than the configured version
     * and contains an index.html; otherwise null.
     */
    public final File activeBundleDir() {
        Long active = readState().activeVersion;
        File result = null;
        if (active != null) {
            long version = active;
            // Only versions strictly newer than the bundled one are used. With bundled version 10,
            // for example, active 10 returns null and active 11 returns versions/11 if it holds an
            // index.html.
            if (version <= ((Number) config.bundledVersion()).longValue()) {
                return null;
            }
            File dir = new File(versionsDir, String.valueOf(version));
            // A version directory without an index.html file gives null.
            if (new File(dir, "index.html").isFile()) {
                result = dir;
            }
        }
        return result;
    }

    /** Deletes every version except the active and last-good ones, and empties staging. */
    public final void pruneVersions() {
        synchronized (LOCK) {
            Long[] kept = new Long[2];
            LaunchState state = readState();
            kept[0] = state.activeVersion;
            kept[1] = state.lastGoodVersion;
            // The set drops the duplicate when active and last-good are the same version.
            LinkedHashSet<Long> keptVersions = new LinkedHashSet<>();
            for (int i = 0; i < 2; i++) {
                Long version = kept[i];
                if (version != null) {
                    keptVersions.add(version);
                }
            }
            // Kept versions are compared as decimal strings against directory names, so a
            // directory named "007" is deleted even when version 7 is kept.
            ArrayList<String> keptNames = new ArrayList<>(keptVersions.size());
            for (Long version : keptVersions) {
                keptNames.add(String.valueOf(version.longValue()));
            }
            Set keep = SetsKt.emptySet();
            int size = keptNames.size();
            if (size != 0) {
                if (size != 1) {
                    LinkedHashSet<String> names = new LinkedHashSet<>(MapsKt.mapCapacity(keptNames.size()));
                    keep = names;
                    CollectionsKt.toCollection(keptNames, names);
                } else {
                    keep = Collections.singleton(keptNames.get(0));
                }
            }
            // listFiles returns null when the directory is missing or unreadable, and then nothing
            // is deleted.
            File[] versionDirs = versionsDir.listFiles();
            if (versionDirs != null) {
                for (File dir : versionDirs) {
                    if (!keep.contains(dir.getName())) {
                        FilesKt.deleteRecursively(dir);
                    }
                }
            }
            // Staging is emptied whatever the state holds, so anything being written there at that
            // moment is removed.
            File[] staged = stagingDir.listFiles();
            if (staged != null) {
                for (File file : staged) {
                    FilesKt.deleteRecursively(file);
                }
            }
        }
    }

    /** Reads state.json; a missing or unreadable file yields an empty state. */
    public final LaunchState readState() {
        // A missing file gives an empty LaunchState, as does any read or parse error below;
        // servedSessions defaults to 0 when absent.
        if (!stateFile.exists()) {
            return new LaunchState();
        }
        LaunchState state;
        try {
            JSONObject json = new JSONObject(FilesKt.readText(stateFile, Charsets.UTF_8));
            state = new LaunchState(readLong(json, "active"), readLong(json, "lastGood"),
                    readLong(json, "pendingConfirm"), json.optInt("servedSessions", 0));
        } catch (Throwable t) {
            state = new LaunchState();
        }
        return state;
    }

    /** Writes the state to a temporary file, syncs it, then renames it over state.json. */
    public final void writeState(LaunchState state) {
        try {
            JSONObject json = new JSONObject();
            Long active = state.activeVersion;
            if (active != null) {
                // Null fields are left out instead of written as JSON null; readLong treats both
                // the same way.
                json.put("active", active.longValue());
            }
            Long lastGood = state.lastGoodVersion;
            if (lastGood != null) {
                json.put("lastGood", lastGood.longValue());
            }
            Long pendingConfirm = state.pendingConfirmVersion;
            if (pendingConfirm != null) {
                json.put("pendingConfirm", pendingConfirm.longValue());
            }
            json.put("servedSessions", state.servedSessions);
            // Writing a temporary file, syncing it to disk and then renaming it means readers
            // never see a half-written state.json.
            File tmp = new File(root, "state.json.tmp");
            try (FileOutputStream stream = new FileOutputStream(tmp)) {
                byte[] bytes = json.toString().getBytes(Charsets.UTF_8);
                stream.write(bytes);
                stream.flush();
                stream.getFD().sync();
            }
            tmp.renameTo(stateFile);
        } catch (Throwable t) {
            // Any failure, including an IOException from the write, reaches the caller unchanged,
            // so callers may get checked exceptions from a method that declares none.
            throw sneakyThrow(t);
        }
    }

    // Rethrows without wrapping, so checked exceptions reach the caller unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
