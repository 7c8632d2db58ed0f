package featured.data.remote

import app.api.OnlineTokenProvider
import app.featured.api.FeaturedContentServices
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Builds the featured content's remote source over the featured services and the online token
 * provider; each call makes a new source.
 */
class FeaturedRemoteSource(
    private val featuredContentServicesProvider: Provider<out FeaturedContentServices>,
    private val accessTokenProvider: Provider<*>,
) : Factory<FeaturedContentRemoteDataSource> {

    override fun get(): FeaturedContentRemoteDataSource =
        FeaturedContentRemoteDataSource(featuredContentServicesProvider.get(), accessTokenProvider.get() as OnlineTokenProvider)
}
