package app.collections.viewmodel;

import app.core.ResourceProvider;
import app.settings3.AppConfig;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The collections screen's view model factory: builds a new CollectionsViewModel on each get()
 * from the resources and the app configuration.
 */
public final class CollectionsFactory implements Factory<CollectionsViewModel> {
    public final Provider<ResourceProvider> resourcesManagerProvider;
    public final Provider<AppConfig> appConfigurationProvider;

    public CollectionsFactory(Provider resourcesManagerProvider, Provider appConfigurationProvider) {
        this.resourcesManagerProvider = resourcesManagerProvider;
        this.appConfigurationProvider = appConfigurationProvider;
    }

    @Override
    public CollectionsViewModel get() {
        return new CollectionsViewModel(resourcesManagerProvider.get(), appConfigurationProvider.get());
    }
}
