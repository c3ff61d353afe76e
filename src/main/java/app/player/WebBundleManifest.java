/*
 * Immutable record of a bundle version number, an archive URL, a SHA-256 text and a minimum app
 * version code, with field-wise equality, hashing and a string form.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class WebBundleManifest {
    public final int minAppVersionCode;
    public final String sha256;
    public final String tarballUrl;
    public final long version;

    /**
     * No validation is done: any version, URL, digest text or code is stored as given.
     */
    public WebBundleManifest(long version, String tarballUrl, String sha256, int minAppVersionCode) {
        this.version = version;
        this.tarballUrl = tarballUrl;
        this.sha256 = sha256;
        this.minAppVersionCode = minAppVersionCode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WebBundleManifest)) {
            return false;
        }
        WebBundleManifest webBundleManifest = (WebBundleManifest) obj;
        // version and minAppVersionCode compare as primitives, while the two strings go through
        // null-safe Intrinsics.areEqual.
        return this.version == webBundleManifest.version && Intrinsics.areEqual(this.tarballUrl, webBundleManifest.tarballUrl) && Intrinsics.areEqual(this.sha256, webBundleManifest.sha256) && this.minAppVersionCode == webBundleManifest.minAppVersionCode;
    }

    @Override
    public final int hashCode() {
        // Combines as ((version * 31 + tarballUrl) * 31 + sha256) * 31 + minAppVersionCode, where
        // Long.hashCode folds the high and low 32 bits of version together.
        return Integer.hashCode(this.minAppVersionCode) + (this.sha256.hashCode() + (this.tarballUrl.hashCode() + Long.hashCode(this.version) * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("WebBundleManifest(version=");
        sb.append(version);
        sb.append(", tarballUrl=");
        sb.append(tarballUrl);
        sb.append(", sha256=");
        sb.append(sha256);
        sb.append(", minAppVersionCode=");
        sb.append(minAppVersionCode);
        sb.append(")");
        return sb.toString();
    }
}
