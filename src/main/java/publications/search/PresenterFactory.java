/*
 * Dagger factory that builds a new publications search view model on every get call, taking the
 * search model and app config from their providers at that moment rather than at construction, so
 * provider lookups happen once per created view model.
 */
package publications.search;

import app.search2.PublicationSearchModel;
import app.settings3.AppConfig;

public final class PresenterFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<PublicationSearchModel> pageSourceProvider;
    public final javax.inject.Provider<AppConfig> configProvider;

    public PresenterFactory(javax.inject.Provider pageSourceProvider,
                            javax.inject.Provider configProvider) {
        this.pageSourceProvider = pageSourceProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        return new PublicationsSearchViewModel(pageSourceProvider.get(), configProvider.get());
    }
}
