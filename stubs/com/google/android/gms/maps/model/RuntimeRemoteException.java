// Stand-in for the Google Maps SDK (play-services-maps, not served here): the unchecked exception
// that the SDK's calls rethrow a RemoteException of its map service as.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(RemoteException e) {
        super(e);
    }
}
