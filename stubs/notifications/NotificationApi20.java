// Stand-in for AndroidX NotificationCompat's API 20 builder calls.
package notifications;

import android.app.Notification;

public final class NotificationApi20 {
    public static void setLocalOnly(Notification.Builder b, boolean localOnly) {
        b.setLocalOnly(localOnly);
    }

    public static void setGroup(Notification.Builder b, String group) {
        b.setGroup(group);
    }

    public static void setSortKey(Notification.Builder b, String sortKey) {
        b.setSortKey(sortKey);
    }

    public static void setGroupSummary(Notification.Builder b, boolean summary) {
        b.setGroupSummary(summary);
    }
}
