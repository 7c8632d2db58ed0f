/*
 * Handles a failed Google API client connection for a GoogleAuthProvider, and updates the
 * signingIn and resultPending flags it shares with that provider. It takes one of three branches.
 * It tears down when the provider no longer has an activity, reports an error when a resolution is
 * already running or none is offered, and otherwise launches the resolution the connection result
 * supplies.
 */
package app.actions;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;

import logging.Logger2;

public final class GoogleConnectionFailedListener implements com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {
    public final GoogleAuthProvider owner;
    public final Activity activity;

    public GoogleConnectionFailedListener(GoogleAuthProvider googleAuthProvider, Activity activity) {
        this.owner = googleAuthProvider;
        this.activity = activity;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Activity activity2 = this.activity;
        GoogleAuthProvider owner = this.owner;
        // With no activity left, the client is disconnected and both flags are cleared. A failure
        // to disconnect is only logged, so the flags are still reset.
        if (owner.getActivity() == null) {
            owner.activityRef = null;
            if (owner.apiClient != null) {
                try {
                    owner.apiClient.disconnect();
                } catch (Throwable th) {
                    Logger2.error(th);
                }
            }
            owner.signingIn = false;
            owner.resultPending = false;
        } else if (owner.resultPending || !connectionResult.hasResolution()) {
            owner.showError(connectionResult.getErrorMessage());
            owner.signingIn = false;
        } else {
            try {
                // The flag is set before launching, so a failure reported while the resolution
                // screen is open takes the error branch above. The result returns to the activity
                // under request code 3215.
                owner.resultPending = true;
                activity2.startIntentSenderForResult(connectionResult.getResolution().getIntentSender(), 3215, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                Logger2.error(e);
                owner.resultPending = false;
                // If the intent cannot be sent, the flag is cleared and the client tries to
                // connect again, which can call this listener again.
                owner.apiClient.connect();
            } catch (Throwable th2) {
                owner.resultPending = false;
                Logger2.error(th2);
            }
        }
    }
}
