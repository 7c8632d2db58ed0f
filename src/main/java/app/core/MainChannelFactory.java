/*
 * Builds the default-importance general notification channel, with a fixed id and the given
 * display name.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class MainChannelFactory {
    public static NotificationChannel createMainChannel(String name) {
        return new NotificationChannel("com.evsanor.pressreader.android.channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
