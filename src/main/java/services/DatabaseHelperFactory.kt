package services

import android.content.Context
import app.core.DatabaseHelper
import app.settings3.AppConfig
import app.settings3.DeviceIdentity
import app.settings3.SettingsStore
import dagger.internal.Factory
import dagger.internal.Provider

/**
 * Makes the app's database helper, on the database named after the app (AppConfig.databaseName,
 * which AppContext sets before anything reads the configuration).
 */
class DatabaseHelperFactory(
    val contextProvider: Provider<Context>,
    val settingsStoreProvider: Provider<SettingsStore>,
    val deviceIdentityProvider: Provider<DeviceIdentity>,
    val appConfigProvider: Provider<AppConfig>
) : Factory<DatabaseHelper> {

    override fun get(): DatabaseHelper {
        return DatabaseHelper(contextProvider.get(), AppConfig.databaseName)
    }
}
