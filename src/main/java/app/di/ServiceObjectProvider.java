/*
 * Makes a new MigrationContext on each get; the module is only checked for null, which throws
 * NullPointerException, and is otherwise unused.
 */
package app.di;

import dagger.internal.Factory;
import java.util.Objects;

import app.accounts.migration.MigrationContext;


public final class ServiceObjectProvider implements Factory {
    public final ContextModule module;

    public ServiceObjectProvider(ContextModule module) {
        this.module = module;
    }

    @Override
    public final MigrationContext get() {
        Objects.requireNonNull(this.module);
        return new MigrationContext();
    }
}
