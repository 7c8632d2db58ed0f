package connectivity

import app.api.ConnectivityChecker
import app.settings3.AppConfig
import dagger.internal.Factory
import javax.inject.Provider

/** Makes the check of whether the content server can be reached, by the app's configuration. */
class ConnectivityCheckerFactory(val appConfigProvider: Provider<AppConfig>) : Factory<ConnectivityChecker> {

    override fun get(): ConnectivityChecker = ConnectivityChecker(appConfigProvider.get())
}
