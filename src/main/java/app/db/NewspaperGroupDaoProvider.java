/*
 * Dagger factory that builds a new NewspaperGroupDao on each get(), taking its DatabaseHelper from
 * the injected provider at that moment and not at construction.
 */
package app.db;

import app.core.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;


public final class NewspaperGroupDaoProvider implements Factory<NewspaperGroupDao> {
    public final javax.inject.Provider<DatabaseHelper> databaseProvider;

    public NewspaperGroupDaoProvider(Provider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public final NewspaperGroupDao get() {
        return new NewspaperGroupDao(databaseProvider.get());
    }
}
