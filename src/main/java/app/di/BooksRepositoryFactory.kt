package app.di

import app.books.BooksCacheReset
import app.db.DownloadDao
import app.factory.DependencyProvider
import app.factory.InstanceFactory
import app.provider.ValueProvider
import app.settings3.AppConfig
import app.settings3.SettingsStore

class BooksRepositoryFactory(
    val module: FeatureFlags,
    appConfigProvider: DependencyProvider<AppConfig>,
    userSettingsProvider: AppComponent.AppComponentImpl.SettingsStoreProvider,
    booksDbAdapterFactory: BooksDbAdapterFactory
) : InstanceFactory {
    val appConfigProvider: ValueProvider<AppConfig> = appConfigProvider
    val userSettingsProvider: ValueProvider<SettingsStore> = userSettingsProvider

    // The factory's get() is untyped, so it is viewed as a provider of the adapter it builds.
    @Suppress("UNCHECKED_CAST")
    val booksDbAdapterProvider: ValueProvider<DownloadDao> = booksDbAdapterFactory as ValueProvider<DownloadDao>

    /**
     * All three dependencies are resolved on every call, producing a new BooksCacheReset.
     */
    override fun get(): Any {
        val appConfig: AppConfig = appConfigProvider.get()
        val userSettings: SettingsStore = userSettingsProvider.get()
        val downloadDao: DownloadDao = booksDbAdapterProvider.get()
        return BooksCacheReset(appConfig, userSettings, downloadDao)
    }
}
