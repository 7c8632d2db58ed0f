/*
 * A Dagger factory that supplies the Braze SDK instance for the context taken from its provider.
 * It passes the result through Dagger's provides null check.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import android.content.Context
import com.braze.Braze

class BrazeProvider(module: AppModule, contextProvider: Provider<Context>) : Factory<Braze> {
    val module: AppModule = module
    val contextProvider: Provider<Context> = contextProvider

    override fun get(): Braze {
        val context: Context = contextProvider.get()
        val instance = Braze.getInstance(context)
        Preconditions.checkNotNullFromProvides(instance)
        return instance
    }
}
