/*
 * Immutable record of an app version name and code, an Android ID text and an optional IP text,
 * with field-wise equality, hashing and a readable string form.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfo {
    public final String androidId;
    public final String ip;
    public final String versionName;
    public final int versionCode;

    /**
     * Parameter order differs from field order: versionCode comes before versionName.
     */
    public DeviceInfo(int versionCode, String versionName, String androidId, String ip) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.androidId = androidId;
        this.ip = ip;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo deviceInfo = (DeviceInfo) obj;
        // Intrinsics.areEqual treats two nulls as equal, so an absent ip on both sides matches.
        return Intrinsics.areEqual(this.versionName, deviceInfo.versionName) && this.versionCode == deviceInfo.versionCode && Intrinsics.areEqual(this.androidId, deviceInfo.androidId) && Intrinsics.areEqual(this.ip, deviceInfo.ip);
    }

    @Override
    public final int hashCode() {
        // Combines as ((versionName * 31 + versionCode) * 31 + androidId) * 31, then adds the ip
        // hash, or 0 when ip is null.
        int hash = (this.androidId.hashCode() + (Integer.hashCode(this.versionCode) + (this.versionName.hashCode() * 31)) * 31) * 31;
        return hash + (this.ip == null ? 0 : this.ip.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DeviceInfo(versionName=");
        sb.append(versionName);
        sb.append(", versionCode=");
        sb.append(versionCode);
        sb.append(", androidId=");
        sb.append(androidId);
        sb.append(", ip=");
        sb.append(ip);
        sb.append(")");
        return sb.toString();
    }
}
