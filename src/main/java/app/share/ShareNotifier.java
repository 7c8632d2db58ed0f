/*
 * Authorization manager whose credential login forwards the email, password and service id to
 * authorizeService, together with the service name stored in preferences.
 */
package app.share;

import android.content.Context;

import app.di.AppComponent3;

import app.handlers.AuthorizationManager2;

public final class ShareNotifier extends AuthorizationManager2 {
    public ShareNotifier(Context context, boolean skipAuthorization) {
        super(context, skipAuthorization);
    }

    @Override
    public final void authorizeWithCredentials(String email, String password, String serviceUID) {
        authorizeService(email, password, serviceUID, AppComponent3.current().getPreferences().getServiceName());
    }
}
