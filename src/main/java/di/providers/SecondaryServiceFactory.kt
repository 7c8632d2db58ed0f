/*
 * Creates a new ArticleApi service from the current OnlineServicesApi on every get(), and the
 * provides null-check fails if creation yields null.
 */
package di.providers

import app.di.AppModule

import dagger.internal.Factory
import dagger.internal.Provider
import app.network3.OnlineServicesApi
import app.network4.ArticleApi
import dagger.internal.Preconditions

class SecondaryServiceFactory(private val module: AppModule, private val apiProvider: Provider<OnlineServicesApi>) : Factory<ArticleApi> {
    override fun get(): ArticleApi {
        val api = apiProvider.get().createService(ArticleApi::class.java)
        Preconditions.checkNotNullFromProvides(api)
        return api
    }
}
