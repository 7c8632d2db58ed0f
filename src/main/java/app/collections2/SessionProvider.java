/*
 * Dagger factory that builds a new CollectionsViewModel on each get() call, passing the
 * ResourceProvider currently supplied by sessionSource.
 */
package app.collections2;

import app.core.ResourceProvider;

public final class SessionProvider implements dagger.internal.Factory {

    public final javax.inject.Provider<ResourceProvider> sessionSource;

    public SessionProvider(javax.inject.Provider session) {
        sessionSource = session;
    }

    @Override
    public final Object get() {
        return new CollectionsViewModel(sessionSource.get());
    }
}
