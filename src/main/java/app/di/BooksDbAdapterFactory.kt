package app.di

import app.core.DatabaseHelper
import app.db.DownloadDao
import app.factory.InstanceFactory
import app.provider.ValueProvider

class BooksDbAdapterFactory(
    val module: FeatureFlags,
    databaseHelperProvider: AppComponent.AppComponentImpl.DatabaseHelperProvider
) : InstanceFactory {
    val databaseHelperProvider: ValueProvider<DatabaseHelper> = databaseHelperProvider

    /**
     * Builds a new DownloadDao on each call over the shared helper.
     */
    override fun get(): Any {
        val databaseHelper: DatabaseHelper = databaseHelperProvider.get()
        return DownloadDao(databaseHelper)
    }
}
