// Stand-in for AndroidX NotificationCompat's API 29 builder calls.
package notifications;

import android.app.Notification;

public final class NotificationApi29 {
    public static void setAllowSystemGeneratedContextualActions(Notification.Builder b, boolean allowed) {
        b.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static void setBubbleMetadata(Notification.Builder b, Notification.BubbleMetadata data) {
        b.setBubbleMetadata(data);
    }
}
