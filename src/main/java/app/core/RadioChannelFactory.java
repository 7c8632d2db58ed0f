/*
 * Builds the low-importance notification channel for radio, with a fixed id and the given display
 * name.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class RadioChannelFactory {
    public static NotificationChannel createRadioChannel(String name) {
        return new NotificationChannel("com.evsanor.pressreader.android.channel_radio", name, NotificationManager.IMPORTANCE_LOW);
    }
}
