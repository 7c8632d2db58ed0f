/*
 * Looks up the radio notification channel by its fixed id, which gives null when it was never
 * created.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class RadioChannelQuery {
    public static NotificationChannel findRadioChannel(NotificationManager mgr) {
        return mgr.getNotificationChannel("com.evsanor.pressreader.android.channel_radio");
    }
}
