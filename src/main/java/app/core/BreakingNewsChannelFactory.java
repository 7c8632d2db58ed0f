/*
 * Builds the high-importance notification channel for breaking news, under a fixed channel id and
 * the given display name.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class BreakingNewsChannelFactory {
    public static NotificationChannel createBreakingNewsChannel(String name) {
        return new NotificationChannel("com.evsanor.pressreader.android.channel_breaking_news", name, NotificationManager.IMPORTANCE_HIGH);
    }
}
