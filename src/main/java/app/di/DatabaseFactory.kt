/*
 * Builds a new SearchDatabase on each get, over whatever DatabaseHelper the provider returns at
 * that moment, so any sharing of the helper depends on that provider.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import app.core.DatabaseHelper
import app.search.SearchDatabase

class DatabaseFactory(val module: ContextModule, databaseHelperProvider: Provider<DatabaseHelper>) : Factory<SearchDatabase> {
    val databaseHelperProvider: Provider<DatabaseHelper> = databaseHelperProvider

    override fun get(): SearchDatabase {
        val databaseHelper: DatabaseHelper = databaseHelperProvider.get()
        return SearchDatabase(databaseHelper)
    }
}
