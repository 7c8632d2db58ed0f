package app.subscriptions;

import app.core.ResourceProvider;
import app.inject.Provider;
import app.inject.Provider2;
import app.lazy.Lazy;

public final class ImageRequestProvider implements Provider {
    public final Lazy<ResourceProvider> resourceProvider;

    public ImageRequestProvider(Provider2 provider2) {
        this.resourceProvider = provider2;
    }

    @Override // app.inject.Provider
    public final Object get() {
        Lazy lazy = this.resourceProvider;
        ResourceProvider resourceProvider = (ResourceProvider) lazy.get();
        return new SubscriptionsViewModel(resourceProvider);
    }
}
