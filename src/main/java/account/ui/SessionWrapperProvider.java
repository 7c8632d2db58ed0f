/*
 * Reads the ServiceReachability provider on every get() call and wraps the result in a new
 * ServiceToAccountItemMapper, keeping nothing between calls.
 */
package account.ui;

import app.core.ServiceReachability;

import dagger.internal.Factory;
import dagger.internal.Provider;


/**
 * Factory providing ServiceToAccountItemMapper instances built from a ServiceReachability provider.
 */
public final class SessionWrapperProvider implements Factory {

    public final Provider<ServiceReachability> provider;

    public SessionWrapperProvider(Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // A provider that yields another type fails here with ClassCastException, because the raw
        // constructor argument is never checked.
        return new ServiceToAccountItemMapper(this.provider.get());
    }
}
