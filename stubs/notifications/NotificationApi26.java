// Stand-in for AndroidX NotificationCompat's API 26 builder calls.
package notifications;

import android.app.Notification;
import android.content.Context;

public final class NotificationApi26 {
    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static void setBadgeIconType(Notification.Builder b, int type) {
        b.setBadgeIconType(type);
    }

    public static void setSettingsText(Notification.Builder b, CharSequence text) {
        b.setSettingsText(text);
    }

    public static void setShortcutId(Notification.Builder b, String id) {
        b.setShortcutId(id);
    }

    public static void setTimeoutAfter(Notification.Builder b, long durationMs) {
        b.setTimeoutAfter(durationMs);
    }

    public static void setGroupAlertBehavior(Notification.Builder b, int behavior) {
        b.setGroupAlertBehavior(behavior);
    }
}
