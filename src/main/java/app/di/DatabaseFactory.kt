package app.di

import app.core.DatabaseHelper
import app.factory.DependencyProvider
import app.factory.InstanceFactory
import app.provider.ValueProvider
import app.search.SearchDatabase

class DatabaseFactory(val module: ContextModule, databaseHelperProvider: DependencyProvider<DatabaseHelper>) : InstanceFactory {
    val databaseHelperProvider: ValueProvider<DatabaseHelper> = databaseHelperProvider

    /**
     * Builds a new SearchDatabase on each call.
     */
    override fun get(): Any {
        val databaseHelper: DatabaseHelper = databaseHelperProvider.get()
        return SearchDatabase(databaseHelper)
    }
}
