/*
 * Assembles a new OnlineServicesApi on every get(), asking each provider afresh for a Context, a
 * DeviceIdentity and a Gson.
 */
package di.providers

import app.di.AppModule

import dagger.internal.Factory
import dagger.internal.Provider
import android.content.Context
import app.network3.OnlineServicesApi
import com.google.gson.Gson
import app.settings3.DeviceIdentity

class ServiceInfoFactory(
    private val module: AppModule,
    private val contextProvider: Provider<Context>,
    private val generalInfoProvider: Provider<DeviceIdentity>,
    private val gsonProvider: Provider<Gson>
): Factory<OnlineServicesApi> {
    override fun get(): OnlineServicesApi {
        val context = contextProvider.get()
        val generalInfo = generalInfoProvider.get()
        val gson = gsonProvider.get()
        // The argument order is context, gson, identity, which differs from the order of the
        // provider fields.
        return OnlineServicesApi(context, gson, generalInfo)
    }
}
