/*
 * Declares how to register listeners for incoming remote messages, directly or on a given
 * executor, and how to deliver a received message.
 */
package events;

import com.google.firebase.messaging.a0_2;

import java.util.concurrent.Executor;

public interface MessageListener {
    void addListener(AccountDetailsEvent messageListener);

    void onMessageReceived(a0_2 remoteMessage);

    void addListenerOn(Executor executor, AccountDetailsEvent messageListener);
}
