/*
 * Broadcast receiver that ignores the intent's contents and has StorageUtils re-read the external
 * storage state and notify its listeners.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class StorageStateReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        StorageUtils.onStorageStateChanged();
    }
}
