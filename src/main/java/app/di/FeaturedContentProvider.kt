/*
 * A provider that assembles a FeaturedContentRepository from the remote data source, the app
 * configuration and the HotspotManager. Each of these is resolved from its own provider at get
 * time, so each call yields a separate repository.
 */
package app.di

import dagger.internal.Provider
import app.featured.FeaturedContentRepository
import app.hotspot.HotspotManager
import app.settings3.AppConfig
import io.reactivex.disposables.CompositeDisposable as DisposableContainer
import featured.data.remote.FeaturedContentRemoteDataSource

class FeaturedContentProvider(module: AppModule,
                              featuredContentRemoteDataSourceProvider: Provider<FeaturedContentRemoteDataSource>,
                              appConfigurationProvider: Provider<AppConfig>,
                              hotspotControllerProvider: Provider<HotspotManager>) : Provider<FeaturedContentRepository> {
    val module: AppModule = module
    val featuredContentRemoteDataSourceProvider: Provider<FeaturedContentRemoteDataSource> = featuredContentRemoteDataSourceProvider
    val appConfigurationProvider: Provider<AppConfig> = appConfigurationProvider
    val hotspotControllerProvider: Provider<HotspotManager> = hotspotControllerProvider

    override fun get(): FeaturedContentRepository {
        // A new CompositeDisposable is created for each repository rather than injected, so every
        // instance owns its own subscription container. Clearing one repository's disposables
        // leaves the others untouched.
        return FeaturedContentRepository(featuredContentRemoteDataSourceProvider.get(),
                appConfigurationProvider.get(),
                hotspotControllerProvider.get(),
                DisposableContainer())
    }
}
