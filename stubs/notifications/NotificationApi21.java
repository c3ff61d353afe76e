// Stand-in for AndroidX NotificationCompat's API 21 builder calls.
package notifications;

import android.app.Notification;
import android.media.AudioAttributes;
import android.net.Uri;

public final class NotificationApi21 {
    public static void setCategory(Notification.Builder b, String category) {
        b.setCategory(category);
    }

    public static void setColor(Notification.Builder b, int color) {
        b.setColor(color);
    }

    public static void setVisibility(Notification.Builder b, int visibility) {
        b.setVisibility(visibility);
    }

    public static void setPublicVersion(Notification.Builder b, Notification publicVersion) {
        b.setPublicVersion(publicVersion);
    }

    public static void setSound(Notification.Builder b, Uri sound, AudioAttributes attributes) {
        b.setSound(sound, attributes);
    }

    public static void addPerson(Notification.Builder b, String person) {
        b.addPerson(person);
    }
}
