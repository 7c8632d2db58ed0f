package di.providers

import dagger.internal.Factory
import dagger.internal.Provider
import app.network3.OnlineServicesApi
import app.network4.ArticleApi
import s7.c1_2

class SecondaryServiceFactory(private val module: AppModule, private val apiProvider: Provider<OnlineServicesApi>) : Factory<Any> {
    override fun get(): Any {
        // Same as the reader factory, but builds ArticleApi from the shared OnlineServicesApi.
        val api = apiProvider.get().createService(ArticleApi::class.java)
        c1_2.d(api)
        return api
    }
}
