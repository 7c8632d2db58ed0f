/*
 * Static helpers that turn on lights for a notification channel or mark a view focused by default.
 */
package com.braze.ui.inappmessage.views;

import android.app.NotificationChannel;
import android.view.View;

public final class d_2 {
    public static void a(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void b(View view) {
        view.setFocusedByDefault(true);
    }
}
