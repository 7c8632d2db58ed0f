/*
 * Looks up the app's notification channel by its fixed id. The platform returns null when no
 * channel with that id exists.
 */
package app.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannels {
    public static NotificationChannel get(NotificationManager manager) {
        return manager.getNotificationChannel("com.evsanor.pressreader.android.channel");
    }
}
