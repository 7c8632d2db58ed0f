/*
 * Builds a new ServiceSubscriptions on each get from the Context and ServiceCache that its
 * providers return at that moment. This factory keeps no instance, so each call yields a distinct
 * object.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import android.content.Context
import app.catalog3.ServiceSubscriptions
import com.evsanor.pressreader.android.core.ServiceCache

class ShelfFactory(
    val module: ContextModule,
    contextProvider: Provider<Context>,
    serviceManagerProvider: Provider<ServiceCache>
) : Factory<ServiceSubscriptions> {
    val contextProvider: Provider<Context> = contextProvider
    val serviceManagerProvider: Provider<ServiceCache> = serviceManagerProvider

    override fun get(): ServiceSubscriptions {
        val context = contextProvider.get()
        val serviceManager = serviceManagerProvider.get()
        return ServiceSubscriptions(context, serviceManager)
    }
}
