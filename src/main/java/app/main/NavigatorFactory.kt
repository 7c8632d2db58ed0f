package app.main

import app.handlers.AuthorizationManager
import app.settings3.AppConfig
import app.settings3.SettingsStore
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.oem.SplashViewModel
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Makes the splash's view model (the start's steps: sign-in, onboarding, the first screen) from the
 * app's configuration, settings, services and device authorization; a new one each time.
 */
class NavigatorFactory(
    private val appConfigProvider: Provider<AppConfig>,
    private val settingsStoreProvider: Provider<SettingsStore>,
    private val serviceCacheProvider: Provider<ServiceCache>,
    private val authorizationManagerProvider: Provider<AuthorizationManager>
) : Factory<SplashViewModel> {

    override fun get(): SplashViewModel = SplashViewModel(
        appConfigProvider.get(), settingsStoreProvider.get(), serviceCacheProvider.get(), authorizationManagerProvider.get()
    )
}
