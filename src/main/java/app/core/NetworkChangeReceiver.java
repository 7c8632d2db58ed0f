/*
 * On any broadcast it receives, this receiver re-checks connectivity and pushes the result to
 * NetworkUtils.connectedState.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        NetworkUtils.connectedState.onNext((NetworkUtils.isNetworkConnected()));
    }
}
