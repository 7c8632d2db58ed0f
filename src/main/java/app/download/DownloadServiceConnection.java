/*
 * Stores the service's Messenger on the client when DownloadService connects and clears it when
 * the service disconnects.
 */
package app.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import logging.Logger2;

public final class DownloadServiceConnection implements ServiceConnection {

    @NonNull
    public final DownloadServiceClient client;

    public DownloadServiceConnection(@NonNull DownloadServiceClient client) {
        this.client = client;
    }

    @Override
    public final void onServiceConnected(@NonNull ComponentName name, @NonNull IBinder service) {
        Messenger messenger = new Messenger(service);
        client.serviceMessenger = messenger;
        try {
            // Code 1 carries the client's replyMessenger, so the service can send messages such as
            // code 5 back to the client's IncomingHandler.
            Message msg = Message.obtain(null, 1);
            msg.replyTo = client.replyMessenger;
            client.serviceMessenger.send(msg);
        } catch (RemoteException e) {
            Logger2.report(e);
        }

    }

    @Override
    public final void onServiceDisconnected(@NonNull ComponentName name) {
        // bound stays true, so the client's startDownload keeps retrying every second without
        // binding again until the connection returns.
        client.serviceMessenger = null;
    }
}
