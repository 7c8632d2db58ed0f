package app.di

import app.hotspot.HotspotManager
import garmelor.DalraVanRemoteDataSource
import garmelor.DalraVanRemoteDataSourceFactory
import dalravan.DefaultDalraVanRepository
import inject.Provider
import provision.Lazy

/**
 * The hotspot provider is the concrete generated type, but is only used through Lazy.
 */
class DalraVanPresenterProvider(module: AppModule,
                                  dalraVanRemoteDataSourceProvider: DalraVanRemoteDataSourceFactory,
                                  hotspotControllerProvider: AppComponent2.AppComponentImpl.HotspotManagerProvider) : Provider<DefaultDalraVanRepository> {
    val module: AppModule = module
    val dalraVanRemoteDataSourceProvider: Lazy<DalraVanRemoteDataSource> = dalraVanRemoteDataSourceProvider
    val hotspotControllerProvider: Lazy<HotspotManager> = hotspotControllerProvider

    override fun get(): DefaultDalraVanRepository {
        // Resolves both lazy dependencies on each call, so every call returns a new repository.
        return DefaultDalraVanRepository(dalraVanRemoteDataSourceProvider.get(), hotspotControllerProvider.get())
    }
}
