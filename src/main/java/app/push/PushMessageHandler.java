/*
 * Contract for push handling: recognizing a Firebase message as its own and receiving refreshed
 * tokens.
 */
package app.push;

import com.google.firebase.messaging.RemoteMessage;

public interface PushMessageHandler {
    public boolean isPushMessage(RemoteMessage remoteMessage);

    public void onNewToken(String token);
}
