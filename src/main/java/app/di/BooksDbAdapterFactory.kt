/*
 * Builds a new DownloadDao on every get, over whichever DatabaseHelper the stored provider returns
 * at that moment. The result is typed Any, so callers must cast it.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import app.core.DatabaseHelper
import app.db.DownloadDao

class BooksDbAdapterFactory(
    val module: FeatureFlags,
    databaseHelperProvider: AppComponent2.AppComponentImpl.DownloadRepositoryProvider
) : Factory<Any> {
    val databaseHelperProvider: Provider<DatabaseHelper> = databaseHelperProvider

    override fun get(): Any {
        val databaseHelper: DatabaseHelper = databaseHelperProvider.get()
        return DownloadDao(databaseHelper)
    }
}
