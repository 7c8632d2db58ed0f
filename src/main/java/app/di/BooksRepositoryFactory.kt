/*
 * Builds a new BooksCacheReset on every get from the current AppConfig, the SettingsStore and a
 * DownloadDao. The DAO comes from a BooksDbAdapterFactory that is viewed as a provider of
 * DownloadDao.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import app.books.BooksCacheReset
import app.db.DownloadDao
import app.settings3.AppConfig
import app.settings3.SettingsStore

class BooksRepositoryFactory(
    val module: FeatureFlags,
    appConfigProvider: Provider<AppConfig>,
    userSettingsProvider: AppComponent2.AppComponentImpl.SettingsStoreProvider,
    booksDbAdapterFactory: BooksDbAdapterFactory
) : Factory<Any> {
    val appConfigProvider: Provider<AppConfig> = appConfigProvider
    val userSettingsProvider: Provider<SettingsStore> = userSettingsProvider

    // The factory's get() is untyped, so it is viewed as a provider of the adapter it builds.
    @Suppress("UNCHECKED_CAST")
    val booksDbAdapterProvider: Provider<DownloadDao> = booksDbAdapterFactory as Provider<DownloadDao>

    override fun get(): Any {
        val appConfig: AppConfig = appConfigProvider.get()
        val userSettings: SettingsStore = userSettingsProvider.get()
        // The unchecked view is only checked here, where the Any from BooksDbAdapterFactory.get is
        // cast to DownloadDao. The cast holds because that factory builds a DownloadDao on every
        // call.
        val downloadDao: DownloadDao = booksDbAdapterProvider.get()
        return BooksCacheReset(appConfig, userSettings, downloadDao)
    }
}
