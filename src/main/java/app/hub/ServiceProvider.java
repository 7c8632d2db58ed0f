/*
 * Dagger factory that builds a new PublicationsHubViewModel on each get, from three providers
 * wrapped in DoubleCheck.lazy. Each wrapper resolves its dependency on first use and reuses that
 * instance on later gets of this factory. The view model itself is created fresh every time.
 */
package app.hub;

import app.core.ResourceProvider;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.Lazy;
import app.settings3.SettingsStore;

public final class ServiceProvider implements Factory {
    public final Lazy<ResourceProvider> resourceProvider;
    public final Lazy<app.wiring.NotificationPrompt> notificationPrompt;
    public final Lazy<SettingsStore> settingsStore;

    public ServiceProvider(dagger.internal.Provider readerService, dagger.internal.Provider accountService, dagger.internal.Provider contextService) {
        this.resourceProvider = DoubleCheck.lazy(readerService);
        this.notificationPrompt = DoubleCheck.lazy(accountService);
        this.settingsStore = DoubleCheck.lazy(contextService);
    }

    @Override
    public final Object get() {
        // The argument order must match the view model constructor: resources, notification
        // prompt, then settings.
        return new PublicationsHubViewModel(this.resourceProvider.get(), this.notificationPrompt.get(), this.settingsStore.get());
    }
}
