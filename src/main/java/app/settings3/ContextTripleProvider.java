/*
 * Dagger factory that assembles a new SettingsStore from a context, an AppConfig and a
 * DeviceIdentity, asking each provider once per get().
 */
package app.settings3;

import android.content.Context;

import dagger.internal.Factory;



public final class ContextTripleProvider implements Factory<SettingsStore> {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<AppConfig> helperProvider;
    public final javax.inject.Provider<DeviceIdentity> storeProvider;

    /**
     * The providers are raw and unchecked, so one of the wrong type surfaces as ClassCastException
     * only when get() runs.
     */
    public ContextTripleProvider(dagger.internal.Provider provider2, dagger.internal.Provider provider22, dagger.internal.Provider provider23) {
        this.contextProvider = provider2;
        this.helperProvider = provider22;
        this.storeProvider = provider23;
    }

    @Override
    public final SettingsStore get() {
        Context context = this.contextProvider.get();
        AppConfig helper = this.helperProvider.get();
        DeviceIdentity store = this.storeProvider.get();
        return new SettingsStore(context, helper, store);
    }
}
