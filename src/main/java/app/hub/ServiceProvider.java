package app.hub;

import app.core.ResourceProvider;
import app.inject.Provider;
import app.inject.Provider2;
import dagger.Lazy;
import app.settings3.SettingsStore;
import app.wiring.ViewModelFactory;

/**
 * Builds a new PublicationsHubViewModel on every get call.
 */
public final class ServiceProvider implements Provider {
    public final Lazy<ResourceProvider> resourceProvider;
    public final Lazy<app.wiring.NotificationPrompt> notificationPrompt;
    public final Lazy<SettingsStore> settingsStore;

    public ServiceProvider(Provider2 readerService, ViewModelFactory accountService, Provider2 contextService) {
        this.resourceProvider = readerService;
        this.notificationPrompt = accountService;
        this.settingsStore = contextService;
    }

    @Override
    public final Object get() {
        // Each dependency is fetched from its Lazy holder at this point, not when the provider is
        // constructed.
        return new PublicationsHubViewModel(this.resourceProvider.get(), this.notificationPrompt.get(), this.settingsStore.get());
    }
}
