/*
 * Dagger factory that creates a new ReaderStatePresenter on each get from four providers, passed
 * in this order: service reachability, hotspot manager, app config and the auto-translation
 * repository.
 */
package app.mirovik.presenter;

import app.core.ServiceReachability;
import app.hotspot.HotspotManager;
import app.settings3.AppConfig;

public final class PresenterProvider implements dagger.internal.Factory<ReaderStatePresenter> {

    public final javax.inject.Provider<ServiceReachability> loaderProvider;
    public final javax.inject.Provider<HotspotManager> statsProvider;
    public final javax.inject.Provider<AppConfig> dataProvider;
    public final javax.inject.Provider<AutoTranslationRepository> viewModelProvider;

    /**
     * Raw provider parameters are stored in typed fields without a check, so a mismatched provider
     * fails only when get calls it.
     */
    public PresenterProvider(javax.inject.Provider loaderProvider, javax.inject.Provider statsProvider, javax.inject.Provider dataProvider, javax.inject.Provider viewModelProvider) {
        this.loaderProvider = loaderProvider;
        this.statsProvider = statsProvider;
        this.dataProvider = dataProvider;
        this.viewModelProvider = viewModelProvider;
    }

    @Override
    public final ReaderStatePresenter get() {
        return new ReaderStatePresenter(this.loaderProvider.get(), this.statsProvider.get(), this.dataProvider.get(), this.viewModelProvider.get());
    }
}
