// Stand-in for AndroidX NotificationCompat's API 23 builder calls.
package notifications;

import android.app.Notification;
import android.graphics.drawable.Icon;

public final class NotificationApi23 {
    public static void setLargeIcon(Notification.Builder b, Icon icon) {
        b.setLargeIcon(icon);
    }
}
