package app.di

import app.featured.FeaturedContentRepository
import app.hotspot.HotspotManager
import app.settings3.AppConfig
import disposal.DisposableContainer
import featured.data.remote.FeaturedContentRemoteDataSource
import inject.Provider
import inject.Provider2
import provision.Lazy

class FeaturedContentProvider(module: AppModule,
                              featuredContentRemoteDataSourceProvider: Provider2<FeaturedContentRemoteDataSource>,
                              appConfigurationProvider: Provider2<AppConfig>,
                              hotspotControllerProvider: Provider2<HotspotManager>) : Provider<FeaturedContentRepository> {
    val module: AppModule = module
    val featuredContentRemoteDataSourceProvider: Lazy<FeaturedContentRemoteDataSource> = featuredContentRemoteDataSourceProvider
    val appConfigurationProvider: Lazy<AppConfig> = appConfigurationProvider
    val hotspotControllerProvider: Lazy<HotspotManager> = hotspotControllerProvider

    override fun get(): FeaturedContentRepository {
        // Each repository gets its own fresh DisposableContainer, so subscriptions are not shared
        // between repositories.
        return FeaturedContentRepository(featuredContentRemoteDataSourceProvider.get(),
                appConfigurationProvider.get(),
                hotspotControllerProvider.get(),
                DisposableContainer())
    }
}
