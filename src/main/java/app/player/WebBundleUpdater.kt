package app.player

import android.util.Log
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.zip.ZipInputStream

/**
 * Web bundle updater: fetches the bundle manifest and downloads,
 * hashes and unpacks the bundle archive.
 */
class WebBundleUpdater(
    private val store: VersionStore,
    @Suppress("UnusedPrivateProperty") private val intervalMs: Long,
) {
    // The system property points the check at another server, such as one on this machine.
    private val manifestUrl: String =
        System.getProperty("obnotro.manifest_url") ?: "https://cdn.player.example/player/web/latest.json"

    /**
     * One update check: a manifest version newer than the active and the bundled one, for this
     * app version, is downloaded, checked against its SHA-256 and unpacked into versions/<version>,
     * then made active and pending confirmation. The last good version stays the one the page last
     * confirmed: the old active one unless it was itself awaiting confirmation, else the old last
     * good one. Staging and other versions are pruned either way. Returns whether a new version was
     * installed.
     */
    fun checkForUpdate(): Boolean {
        val manifest = fetchText(manifestUrl)?.let { ShellHelper.parseRemoteVersion(it) } ?: return false
        val state = store.readState()
        val current = maxOf(state.activeVersion ?: -1L, (store.config.bundledVersion() as Number).toLong())
        var installed = false
        if (manifest.version > current && manifest.minAppVersionCode <= APP_VERSION_CODE) {
            val zip = File(store.stagingDir, "${manifest.version}.zip")
            installed = downloadBundle(zip, manifest.tarballUrl) &&
                sha256Hex(zip).equals(manifest.sha256, ignoreCase = true) &&
                unzipSafely(zip, File(store.versionsDir, manifest.version.toString()))
            if (installed) {
                val lastGood = if (state.pendingConfirmVersion == null) state.activeVersion else state.lastGoodVersion
                store.writeState(LaunchState(manifest.version, lastGood, manifest.version, 0))
            }
        }
        store.pruneVersions()
        return installed
    }

    /**
     * Download the ZIP bundle pointed at by [url] into [destination].
     * Returns `true` on HTTP 200 and a successful stream copy;
     * `false` on any other status code or stream failure. Emits a
     * warning log and returns `false` if the declared `Content-Length`
     * exceeds [MAX_BUNDLE_BYTES]; deletes the partial file as well if
     * the bytes actually read exceed it.
     */
    fun downloadBundle(destination: File, url: String): Boolean {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 10_000
        conn.readTimeout = 30_000
        conn.requestMethod = "GET"
        return try {
            // The early return still runs the finally block, so the connection is disconnected. An
            // existing destination file is left untouched.
            if (conn.responseCode != HttpURLConnection.HTTP_OK) return false
            // This is -1 when the server sends no Content-Length, which passes the check. The
            // mid-stream cap then enforces the limit.
            val declared = conn.contentLengthLong
            if (declared > MAX_BUNDLE_BYTES) {
                Log.w(TAG, "declared bundle size $declared exceeds cap; skipping")
                return false
            }
            conn.inputStream.use { input ->
                destination.outputStream().use { output ->
                    val buf = ByteArray(64 * 1024)
                    var total = 0L
                    while (true) {
                        val n = input.read(buf)
                        if (n < 0) break
                        total += n.toLong()
                        // The check runs before the write, so no bytes past the 64 MiB (67108864
                        // B) cap are written. The partial file is deleted.
                        if (total > MAX_BUNDLE_BYTES) {
                            Log.w(TAG, "bundle exceeded ${MAX_BUNDLE_BYTES}B mid-stream; aborting")
                            destination.delete()
                            return false
                        }
                        output.write(buf, 0, n)
                    }
                }
            }
            true
        } catch (t: Throwable) {
            // Any failure, including a timeout or a write error, removes the partial file so it is
            // not mistaken for a complete bundle.
            destination.delete()
            false
        } finally {
            conn.disconnect()
        }
    }

    /**
     * Manifest fetch, SHA-256 and unzip helpers.
     */
    companion object {
        private const val TAG = "WebBundleUpdater"

        /** This app's version code, which a bundle's min_app_version_code must not exceed. */
        private const val APP_VERSION_CODE = 20516

        /** Upper bound for a downloaded bundle (64 MiB). */
        private const val MAX_BUNDLE_BYTES: Long = 64L * 1024L * 1024L

        /**
         * Do an HTTP GET against [url] and return the response body as a
         * UTF-8 [String], or `null` on any non-200 status or I/O error.
         * Connect timeout 10 s, read timeout 15 s (manifest is tiny).
         */
        fun fetchText(url: String): String? {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 10_000
            conn.readTimeout = 15_000
            conn.requestMethod = "GET"
            return try {
                if (conn.responseCode != HttpURLConnection.HTTP_OK) return null
                // The whole body is read into memory; that is acceptable only because the manifest
                // is small.
                conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } catch (t: Throwable) {
                null
            } finally {
                conn.disconnect()
            }
        }

        /**
         * Compute the SHA-256 digest of [file] and return it as a
         * lowercase hex string (64 chars). Streams the file in 64 KB
         * chunks to avoid loading a large bundle into heap.
         */
        fun sha256Hex(file: File): String {
            val digest = MessageDigest.getInstance("SHA-256")
            file.inputStream().use { input ->
                val buf = ByteArray(64 * 1024)
                while (true) {
                    val n = input.read(buf)
                    if (n < 0) break
                    digest.update(buf, 0, n)
                }
            }
            // %02x on a negative Byte prints its unsigned value, for example -1 becomes "ff". 32
            // bytes give 64 hex chars.
            return digest.digest().joinToString(separator = "") { "%02x".format(it) }
        }

        /**
         * Extract [zip] into [destDir], validating that every entry's
         * canonical path is a descendant of [destDir]. Returns `false`
         * if any zip-slip entry is detected (`../` traversal) or if
         * reading or writing fails.
         *
         * Each entry is copied through a 64 KB buffer.
         */
        fun unzipSafely(zip: File, destDir: File): Boolean {
            destDir.mkdirs()
            // The trailing separator stops a sibling such as "web2" from passing a prefix check
            // against "web".
            val destCanonical = destDir.canonicalPath + File.separator
            return try {
                ZipInputStream(zip.inputStream().buffered()).use { zin ->
                    var entry = zin.nextEntry
                    while (entry != null) {
                        val outFile = File(destDir, entry.name)
                        // Zip-slip guard: canonical path must stay under destDir.
                        if (!outFile.canonicalPath.startsWith(destCanonical)) {
                            // Entries extracted before the rejected one stay on disk.
                            return false
                        }
                        if (entry.isDirectory) {
                            outFile.mkdirs()
                        } else {
                            outFile.parentFile?.mkdirs()
                            outFile.outputStream().use { out ->
                                zin.copyTo(out, 64 * 1024)
                            }
                        }
                        // Each entry is closed before the next is read, so the stream is
                        // positioned at the next entry header.
                        zin.closeEntry()
                        entry = zin.nextEntry
                    }
                }
                true
            } catch (t: Throwable) {
                false
            }
        }
    }
}
