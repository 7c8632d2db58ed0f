/*
 * Dagger factory that builds a new SubscriptionsViewModel from the injected ResourceProvider on
 * every get call.
 */
package app.subscriptions;

import app.core.ResourceProvider;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImageRequestProvider implements Factory {
    public final Provider<ResourceProvider> resourceProvider;

    public ImageRequestProvider(Provider provider2) {
        this.resourceProvider = provider2;
    }

    @Override
    public final Object get() {
        // Resolved on each call, so every view model gets whatever instance the provider supplies
        // at that moment.
        ResourceProvider resourceProvider = this.resourceProvider.get();
        return new SubscriptionsViewModel(resourceProvider);
    }
}
