package app.di

import app.books4.ContentClient
import app.factory.DependencyProvider
import app.factory.InstanceFactory
import app.provider.ValueProvider
import com.google.gson.Gson
import com.evsanor.pressreader.android.core.ServiceCache

class GsonServiceFactory(
    val module: FeatureFlags,
    serviceProvider: DependencyProvider<ServiceCache>,
    gsonProvider: DependencyProvider<Gson>
) : InstanceFactory {
    val serviceProvider: ValueProvider<ServiceCache> = serviceProvider
    val gsonProvider: ValueProvider<Gson> = gsonProvider

    /**
     * Creates a new ContentClient per call from the service and Gson providers.
     */
    override fun get(): Any {
        val service: ServiceCache = serviceProvider.get()
        val gson: Gson = gsonProvider.get()
        return ContentClient(service, gson)
    }
}
