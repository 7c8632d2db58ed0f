/*
 * Reports busy when the current service exists and its user is registered, or when either the app
 * build or the app mode configuration flag is enabled. A null service falls through to those two
 * flags.
 */
package app.files;

import app.di.AppComponent3;
import app.settings3.AppConfig;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceUtils
{
    public static boolean isServiceBusy(Service currentService)
    {
        AppConfig appConfig = AppComponent3.current().getAppConfiguration();
        return (currentService != null && currentService.isRegisteredUser()) || appConfig.getAppBuild().getEnabled() || appConfig.getAppMode().getEnabled();
    }

}
