package foreground;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Starts the playback service in the foreground with the media playback type (API 34+). */
public final class ForegroundStarter {
    public static void start(Service service, Notification notification) {
        service.startForeground(28181, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}
