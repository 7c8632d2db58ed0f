package account.ui;

import app.core.ServiceReachability;

import tt.Provider;
import tt.Provider2;

import yu.Lazy;

/**
 * Factory providing ServiceToAccountItemMapper instances built from a ServiceReachability provider.
 */
public final class SessionWrapperProvider implements Provider {

    public final Lazy<ServiceReachability> provider;

    public SessionWrapperProvider(Provider2 provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // Each call builds a new mapper; the lazy provider is read on every call, so the instance
        // it yields depends on how that provider is scoped.
        return new ServiceToAccountItemMapper(this.provider.get());
    }
}
