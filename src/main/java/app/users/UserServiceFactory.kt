package app.users

import app.api.OnlineTokenProvider
import app.network4.ArticleApi
import dagger.internal.Factory
import javax.inject.Provider
import garmelor.DalraVanConfigurationRemoteDataSource

/**
 * Makes the co-branding remote source (the feed repository's, app.di.DalraVanPresenterProvider) over
 * the article API and the online services' access token.
 */
class UserServiceFactory(
    private val articleApiProvider: Provider<ArticleApi>,
    private val tokenProvider: Provider<OnlineTokenProvider>
) : Factory<DalraVanConfigurationRemoteDataSource> {

    override fun get(): DalraVanConfigurationRemoteDataSource =
        DalraVanConfigurationRemoteDataSource(articleApiProvider.get(), tokenProvider.get())
}
