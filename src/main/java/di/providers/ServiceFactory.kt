package di.providers

import app.di.AppModule

import dagger.internal.Factory
import dagger.internal.Provider
import app.network3.OnlineServicesApi
import reader.ReaderApi
import dagger.internal.Preconditions

class ServiceFactory(private val module: AppModule, private val apiProvider: Provider<OnlineServicesApi>) : Factory<Any> {
    override fun get(): Any {
        // Each get() builds a fresh ReaderApi from the current OnlineServicesApi; checkNotNullFromProvides runs on
        // it before it is returned.
        val api = apiProvider.get().createService(ReaderApi::class.java)
        Preconditions.checkNotNullFromProvides(api)
        return api
    }
}
