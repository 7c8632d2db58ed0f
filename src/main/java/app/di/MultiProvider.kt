/*
 * One provider class serves two bindings, picked by id. Id 0 yields a BookService from a
 * ServiceCache and a DeviceIdentity. Any other id yields a RadioRepository from a ServiceClient
 * and a NewspaperProviderHolder.
 */
package app.di

import dagger.internal.Provider
import app.books4.BookService
import app.network.client.ServiceClient
import app.radio.RadioRepository
import app.settings3.DeviceIdentity
import com.evsanor.pressreader.android.core.ServiceCache
import provider.NewspaperProviderHolder

class MultiProvider(module: Any,
                    firstDelegate: Provider<*>,
                    secondDelegate: Provider<*>,
                    id: Int) : Provider<Any> {
    /**
     * The caller must pair id with delegates of matching types. get casts their results with as,
     * so a mismatch throws ClassCastException only when get runs.
     */
    val id: Int = id
    val module: Any = module
    val firstDelegate: Provider<*> = firstDelegate
    val secondDelegate: Provider<*> = secondDelegate

    override fun get(): Any {
        return when(id) {
            0 -> {
                BookService(firstDelegate.get() as ServiceCache,
                        secondDelegate.get() as DeviceIdentity)
            }
            else -> {
                RadioRepository(firstDelegate.get() as ServiceClient,
                        secondDelegate.get() as NewspaperProviderHolder)
            }
        }
    }
}
