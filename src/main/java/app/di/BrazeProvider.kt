package app.di

import android.content.Context
import checks.ProvisionChecks
import com.braze.Braze
import inject.Provider
import inject.Provider2
import provision.Lazy

class BrazeProvider(module: AppModule, contextProvider: Provider2<Context>) : Provider<Braze> {
    val module: AppModule = module
    val contextProvider: Lazy<Context> = contextProvider

    override fun get(): Braze {
        val context: Context = contextProvider.get()
        val instance = Braze.getInstance(context)
        // Fails fast if Braze returned no instance rather than handing out a null.
        ProvisionChecks.checkProvided(instance)
        return instance
    }
}
