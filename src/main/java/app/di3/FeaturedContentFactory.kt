/*
 * A Dagger-style Factory that reads its three providers on every get() and assembles a new
 * FeaturedContentRepository from their values.
 */
package app.di3

import app.featured.FeaturedContentRepository
import app.hotspot.HotspotManager
import app.settings3.AppConfig
import dagger.internal.Factory
import dagger.internal.Provider
import featured.data.remote.FeaturedContentRemoteDataSource
import featured.data.remote.FeaturedRemoteSource as FeaturedContentRemoteDataSourceProvider

/**
 * Builds a FeaturedContentRepository from the remote source, config and hotspot manager, plus a
 * fresh CompositeDisposable.
 */
class FeaturedContentFactory(val module: ObjectFactories, featuredContentDataSourceProvider: FeaturedContentRemoteDataSourceProvider, appConfigProvider: Provider<AppConfig>, hotspotControllerProvider: AppComponents.AppComponent.SessionProvider) : Factory<Any> {
    /**
     * The narrower provider types from the constructor are kept as javax.inject.Provider, so get()
     * relies only on that interface.
     */
    val featuredContentDataSourceProvider: javax.inject.Provider<FeaturedContentRemoteDataSource> = featuredContentDataSourceProvider
    val appConfigProvider: javax.inject.Provider<AppConfig> = appConfigProvider
    val hotspotControllerProvider: javax.inject.Provider<HotspotManager> = hotspotControllerProvider

    /**
     * No instance is cached: each call returns a new repository with its own CompositeDisposable.
     */
    public override fun get(): Any {
        val featuredContentRemoteDataSource = featuredContentDataSourceProvider.get()
        val appConfig = appConfigProvider.get()
        val hotspotController = hotspotControllerProvider.get()
        return FeaturedContentRepository(featuredContentRemoteDataSource, appConfig, hotspotController, io.reactivex.disposables.CompositeDisposable())
    }
}
