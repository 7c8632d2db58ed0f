package app.db;

import app.core.DatabaseHelper;

import app.inject.Provider;
import app.inject.Provider2;

import app.lazy.Lazy;

/**
 * Builds a NewspaperGroupDao on each get(), resolving the database helper lazily.
 */
public final class NewspaperGroupDaoProvider implements Provider {
    public final Lazy<DatabaseHelper> databaseProvider;

    public NewspaperGroupDaoProvider(Provider2 databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public final Object get() {
        return new NewspaperGroupDao(databaseProvider.get());
    }
}
