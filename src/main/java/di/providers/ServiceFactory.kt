package di.providers

import dagger.internal.Factory
import dagger.internal.Provider
import app.network3.OnlineServicesApi
import reader.ReaderApi
import s7.c1_2

class ServiceFactory(private val module: AppModule, private val apiProvider: Provider<OnlineServicesApi>) : Factory<Any> {
    override fun get(): Any {
        // Each get() builds a fresh ReaderApi from the current OnlineServicesApi; c1_2.d runs on
        // it before it is returned.
        val api = apiProvider.get().createService(ReaderApi::class.java)
        c1_2.d(api)
        return api
    }
}
