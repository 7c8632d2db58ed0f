/*
 * Builds a new AppInfo on each get from the DeviceIdentity of the current AppComponent3.
 */
package app.di;

import dagger.internal.Factory;
import androidx.annotation.NonNull;

import app.settings3.DeviceIdentity;
import app.task.AppInfo;

public final class ConfigProvider implements Factory<AppInfo> {
    @NonNull
    public final ContextModule module;

    public ConfigProvider(@NonNull ContextModule module) {
        this.module = module;
    }

    @NonNull
    @Override
    public final AppInfo get() {
        AppComponent3 appManager = AppComponent3.current();
        DeviceIdentity identity = appManager.deviceIdentity;
        String name = "";
        AppComponent3 appManager2 = AppComponent3.current();
        // When the app mode is enabled, the first argument is the identity's placeholder;
        // otherwise it is the version name, which is then passed twice.
        if (appManager2.getAppConfiguration().getAppMode().getEnabled()) {
            name = identity.getPlaceholder();
        } else {
            name = identity.getVersionName();
        }
        String versionName = identity.getVersionName();
        String version = identity.getAffiliation();
        String deviceId = identity.getHashSource();
        int applicationMode = identity.deviceIdHashCode();
        String apiBaseUrl = identity.getServiceName();
        String apiBaseUrl2 = identity.getNetworkOperator();
        String appHashedId = identity.getManufacturer();
        String trialScreenId = identity.getModel();
        // The constructor takes nine values in this order; several local names do not match the
        // getters whose values they hold, so follow the getter calls above.
        return new AppInfo(name, versionName, appHashedId, trialScreenId, version, apiBaseUrl, deviceId, apiBaseUrl2, applicationMode);
    }
}
