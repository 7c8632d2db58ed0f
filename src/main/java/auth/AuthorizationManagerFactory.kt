/*
 * Builds an AuthorizationManager for Dagger from three providers and a ServiceObjectProvider, and
 * asks each of them for its value only when get is called.
 */
package auth

import app.di.ServiceObjectProvider
import app.handlers.AuthorizationManager
import app.settings3.DeviceIdentity
import app.settings3.SettingsStore
import com.evsanor.pressreader.android.core.ServiceCache
import dagger.internal.Factory
import dagger.internal.Provider

/** Makes the device authorization manager over the settings, the device identity and the services. */
class AuthorizationManagerFactory(
    val settingsStoreProvider: Provider<SettingsStore>,
    val deviceIdentityProvider: Provider<DeviceIdentity>,
    val serviceCacheProvider: Provider<ServiceCache>,
    val contextFactory: ServiceObjectProvider
) : Factory<AuthorizationManager> {

    /**
     * Each call asks every provider again and builds a new manager, so whether the parts are
     * shared depends on the providers passed in.
     */
    override fun get(): AuthorizationManager = AuthorizationManager(
        settingsStoreProvider.get(),
        deviceIdentityProvider.get(),
        serviceCacheProvider.get(),
        contextFactory.get()
    )
}
