/*
 * Looks up the download notification channel by its fixed id. The manager returns null when that
 * channel has not been created.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class DownloadChannelQuery {
    public static NotificationChannel findDownloadChannel(NotificationManager mgr) {
        return mgr.getNotificationChannel("com.evsanor.pressreader.android.channel_download");
    }
}
