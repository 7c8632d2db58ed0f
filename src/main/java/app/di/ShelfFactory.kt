package app.di

import android.content.Context
import app.catalog3.ServiceSubscriptions
import app.factory.DependencyProvider
import app.factory.InstanceFactory
import app.provider.ValueProvider
import com.evsanor.pressreader.android.core.ServiceCache

class ShelfFactory(
    val module: ContextModule,
    contextProvider: DependencyProvider<Context>,
    serviceManagerProvider: DependencyProvider<ServiceCache>
) : InstanceFactory {
    val contextProvider: ValueProvider<Context> = contextProvider
    val serviceManagerProvider: ValueProvider<ServiceCache> = serviceManagerProvider

    /**
     * Returns a new ServiceSubscriptions on each call.
     */
    override fun get(): Any {
        val context = contextProvider.get()
        val serviceManager = serviceManagerProvider.get()
        return ServiceSubscriptions(context, serviceManager)
    }
}
