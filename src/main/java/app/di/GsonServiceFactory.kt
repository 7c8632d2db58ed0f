/*
 * Builds a fresh ContentClient on each get from the ServiceCache and Gson that its two providers
 * return at that moment. Any reuse of those two objects comes from the providers, not from this
 * factory.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import app.books4.ContentClient
import com.google.gson.Gson
import com.evsanor.pressreader.android.core.ServiceCache

class GsonServiceFactory(
    val module: FeatureFlags,
    serviceProvider: Provider<ServiceCache>,
    gsonProvider: Provider<Gson>
) : Factory<ContentClient> {
    val serviceProvider: Provider<ServiceCache> = serviceProvider
    val gsonProvider: Provider<Gson> = gsonProvider

    override fun get(): ContentClient {
        val service: ServiceCache = serviceProvider.get()
        val gson: Gson = gsonProvider.get()
        return ContentClient(service, gson)
    }
}
