/*
 * Builds the low-importance notification channel for downloads, with a fixed id and the given
 * display name.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class DownloadChannelFactory {
    public static NotificationChannel createDownloadChannel(String name) {
        return new NotificationChannel("com.evsanor.pressreader.android.channel_download", name, NotificationManager.IMPORTANCE_LOW);
    }
}
