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

    /**
     * Builds AppInfo from the device identity; the name is the placeholder when app mode is
     * enabled and the version name otherwise.
     */
    @NonNull
    @Override
    public final AppInfo get() {
        AppComponent3 appManager = AppComponent3.current();
        DeviceIdentity identity = appManager.deviceIdentity;
        String name = "";
        AppComponent3 appManager2 = AppComponent3.current();
        if (appManager2.getAppConfiguration().appMode.enabled) {
            name = identity.placeholder;
        } else {
            name = identity.versionName;
        }
        String versionName = identity.versionName;
        String version = identity.affiliation;
        String deviceId = identity.hashSource;
        int applicationMode = identity.deviceIdHashCode();
        String apiBaseUrl = identity.serviceName;
        String apiBaseUrl2 = identity.networkOperator;
        String appHashedId = identity.manufacturer;
        String trialScreenId = identity.model;
        // Argument order matters: AppInfo takes manufacturer and model before affiliation, unlike
        // the read order above.
        return new AppInfo(name, versionName, appHashedId, trialScreenId, version, apiBaseUrl, deviceId, apiBaseUrl2, applicationMode);
    }
}
