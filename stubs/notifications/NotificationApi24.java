// Stand-in for AndroidX NotificationCompat's API 24 builder calls.
package notifications;

import android.app.Notification;

public final class NotificationApi24 {
    public static void setRemoteInputHistory(Notification.Builder b, CharSequence[] history) {
        b.setRemoteInputHistory(history);
    }
}
